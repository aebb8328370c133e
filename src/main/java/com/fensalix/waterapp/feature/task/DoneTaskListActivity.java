/*
 * Screen listing completed tasks, with grouping, text search and a multi-select edit mode whose
 * selection can be restored, deleted or retagged. setupViews wires each control to the view model
 * or to local search state, then subscribes four observers, so tasks, sort mode, the editing flag
 * and the selection flow back from the view model into the adapter and the toolbar. Editing and
 * selection are held only by the view model: the activity reads them from LiveData values and
 * changes them only through view model calls. The layout must be set before setupViews, because
 * every view lookup goes through a per-activity cache filled on first use.
 */
package com.fensalix.waterapp.feature.task;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.CornerRadius;
import com.fensalix.waterapp.feature.payment.DoneTaskListViewModel;
import com.fensalix.waterapp.feature.payment.FocusHelper;
import com.fensalix.waterapp.feature.payment.IconToast;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.Reflection;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import com.fensalix.waterapp.feature.payment.TagPickerDialog;
import com.fensalix.waterapp.feature.payment.TaskListAdapter;
import com.fensalix.waterapp.feature.payment.TaskSorter;
import com.fensalix.waterapp.feature.payment.TaskViewHolder;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;
import com.fensalix.waterapp.ui.TextImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class DoneTaskListActivity extends LocalizedActivity implements TaskViewHolder.TaskItemListener, TagPickerDialog.Listener {
    /**
     * Kotlin reflection metadata for the lazily created viewModel property; getViewModel reads
     * entry 0.
     */
    public static final KProperty[] PROPERTIES;

    static {
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(DoneTaskListActivity.class), "viewModel", "getViewModel()Lcom/fensalix/waterapp/feature/task/DoneTaskListViewModel;");
        Reflection.property1(viewModelProperty);
        PROPERTIES = new KProperty[]{viewModelProperty};
    }

    /**
     * Lookup cache for findViewCached, keyed by boxed view id and created on the first lookup.
     */
    public HashMap viewCache;

    /**
     * Created on first access without locking, so it must be read only from the main thread;
     * ViewModelProviders scopes the instance to this activity, so the same view model is returned
     * across configuration changes.
     */
    public final Lazy viewModel = LazyKt.lazy(LazyThreadSafetyMode.NONE, new ValueSupplier<DoneTaskListViewModel>() {
        @Override
        public final DoneTaskListViewModel invoke() {
            return (DoneTaskListViewModel)ViewModelProviders.of(DoneTaskListActivity.this).get(DoneTaskListViewModel.class);
        }
    });
    /**
     * Built once and reused for the activity's lifetime; filters, sort order, selection mode,
     * selected tasks and task pages are all pushed into it by the listeners and observers below.
     */
    public final TaskListAdapter adapter = new TaskListAdapter(this, this);
    /**
     * Holds the stored "is_coach_mark_group_by_shown" preference as read in onCreate; dismissing
     * the tutorial writes the preference but does not update this field.
     */
    public boolean coachMarkGroupByShown;

    // Moves the edit button below the bottom edge of the screen
    public final void animateEditButtonIn() {
        ViewPropertyAnimator animator = ((TextImageView)this.findViewCached(ViewIds.editTiv)).animate();
        float screenHeight = ScreenUtils.Density.getScreenSize(this).y;
        // Offsetting an empty rect into the content view's coordinates leaves the button's top
        // edge, in that view, in rect.top.
        Rect rect = new Rect();
        TextImageView editTiv = (TextImageView)this.findViewCached(ViewIds.editTiv);
        ((ViewGroup)editTiv.getRootView().findViewById(android.R.id.content)).offsetDescendantRectToMyCoords((TextImageView)this.findViewCached(ViewIds.editTiv), rect);
        // Translation is screen height minus that top plus 50 times the density factor: with a
        // 1920-pixel screen, a top of 1700 and a factor of 3, the button moves 1920 - 1700 + 150 =
        // 370 pixels down over 500 ms.
        animator.translationY(screenHeight - rect.top + ScreenUtils.Density.dpToPx(this) * 50.0F).setDuration(500L).start();
    }

    /**
     * Returns the edit button to its laid-out position over the same 500 ms, undoing
     * animateEditButtonIn.
     */
    public final void animateEditButtonOut() {
        ((TextImageView)this.findViewCached(ViewIds.editTiv)).animate().translationY(0.0F).setDuration(500L).start();
    }

    /**
     * Resolves the lazy view model, creating it on the first call.
     */
    public final DoneTaskListViewModel getViewModel() {
        Lazy lz = this.viewModel;
        KProperty p = PROPERTIES[0];
        return (DoneTaskListViewModel)lz.getValue();
    }

    /**
     * Called from EditingObserver whenever the view model's editing flag changes. Entering hides
     * the search button, moves the edit button off screen and slides the edit bar in; leaving
     * reverses each step.
     */
    public final void setEditMode(boolean editing) {
        if (editing) {
            ImageButton searchIb = (ImageButton)this.findViewCached(ViewIds.searchIb);
            searchIb.setVisibility(View.GONE);
            animateEditButtonIn();
            ConstraintLayout editLo = (ConstraintLayout)this.findViewCached(ViewIds.editLo);
            // The slide-in runs only when the bar is not already visible, so a repeated true value
            // does not restart it.
            if (editLo.getVisibility() != View.VISIBLE) {
                ConstraintLayout lo = (ConstraintLayout)this.findViewCached(ViewIds.editLo);
                lo.setVisibility(View.VISIBLE);
                // Type 1 is RELATIVE_TO_SELF: Y goes from one full bar height below its place
                // (1.0) to its place (0.0).
                TranslateAnimation animate = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
                animate.setDuration(500L);
                ((ConstraintLayout)this.findViewCached(ViewIds.editLo)).startAnimation(animate);
            }
        } else {
            ImageButton searchIb = (ImageButton)this.findViewCached(ViewIds.searchIb);
            searchIb.setVisibility(View.VISIBLE);
            this.animateEditButtonOut();
            // Only a visible bar is slid out, so a repeated false value leaves it alone.
            if (((ConstraintLayout)this.findViewCached(ViewIds.editLo)).getVisibility() == View.VISIBLE) {
                // Reverse of the entry slide: from its place down by one of its own heights.
                TranslateAnimation animate = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, 1.0F);
                animate.setDuration(500L);
                ((ConstraintLayout)this.findViewCached(ViewIds.editLo)).startAnimation(animate);
                ConstraintLayout lo = (ConstraintLayout)this.findViewCached(ViewIds.editLo);
                lo.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The search field and cancel control replace the search button while searching. Leaving
     * search hides them and clears the typed text, which also removes the adapter's filter.
     */
    public final void setSearchMode(boolean searching) {
        if (searching) {
            ImageButton searchIb = (ImageButton)this.findViewCached(ViewIds.searchIb);
            searchIb.setVisibility(View.GONE);
            LinearLayout searchLo = (LinearLayout)this.findViewCached(ViewIds.searchLo);
            searchLo.setVisibility(View.VISIBLE);
            TextView searchCancelIb = (TextView)this.findViewCached(ViewIds.searchCancelIb);
            searchCancelIb.setVisibility(View.VISIBLE);
        } else {
            ImageButton searchIb = (ImageButton)this.findViewCached(ViewIds.searchIb);
            searchIb.setVisibility(View.VISIBLE);
            LinearLayout searchLo = (LinearLayout)this.findViewCached(ViewIds.searchLo);
            searchLo.setVisibility(View.GONE);
            TextView searchCancelIb = (TextView)this.findViewCached(ViewIds.searchCancelIb);
            searchCancelIb.setVisibility(View.GONE);
            ((EditText)this.findViewCached(ViewIds.searchEdt)).setText("");
            // Hides the soft keyboard for the currently focused view once the text is cleared.
            FocusHelper.INSTANCE.hideKeyboard(this, this.getCurrentFocus());
        }

    }

    /**
     * Runs once from onCreate after the layout is set. Each control either calls the view model
     * directly or, for restore and delete, goes through a confirmation dialog first; the observers
     * registered at the end feed view model state back into the screen.
     */
    public final void setupViews() {
        RecyclerView taskRv = (RecyclerView)this.findViewCached(ViewIds.taskRv);
        // A vertical linear list backed by the shared adapter.
        taskRv.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this)));
        RecyclerView taskRv1 = (RecyclerView)this.findViewCached(ViewIds.taskRv);
        taskRv1.setAdapter((RecyclerView.Adapter)this.adapter);
        ((ImageButton)this.findViewCached(ViewIds.dismissIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DoneTaskListActivity.this.finish();
            }
        });
        // Grouping buttons only ask the view model to change the sort mode; GroupByObserver then
        // updates the adapter and the checked states.
        SoundViewExtensionsKt.setOnClickListenerWithSound((TextImageView)this.findViewCached(ViewIds.groupByDateTiv), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.getViewModel().groupByDate();
            }
        }));
        SoundViewExtensionsKt.setOnClickListenerWithSound((TextImageView)this.findViewCached(ViewIds.groupByTagTiv), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.getViewModel().groupByTag();
            }
        }));
        SoundViewExtensionsKt.setOnClickListenerWithSound((TextImageView)this.findViewCached(ViewIds.groupByImportanceTiv), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.getViewModel().groupByImportance();
            }
        }));
        SoundViewExtensionsKt.setOnClickListenerWithSound((TextImageView)this.findViewCached(ViewIds.editTiv), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Reads the current page list directly; if the LiveData has not emitted yet,
                // throwNpe raises a NullPointerException.
                PagedList<TaskWithTag> tasks = DoneTaskListActivity.this.getViewModel().getTasksLiveData().getValue();
                if (tasks == null) {
                    Intrinsics.throwNpe();
                }

                // Edit mode is refused on an empty list, and a toast is shown instead.
                if (tasks.isEmpty()) {
                    DoneTaskListActivity.this.showEmptyToast();
                } else {
                    DoneTaskListActivity.this.getViewModel().enterEditMode();
                }

            }
        }));
        SoundViewExtensionsKt.setOnClickListenerWithSound((ImageButton)this.findViewCached(ViewIds.editEndIb), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.getViewModel().exitEditMode();
            }
        }));
        ((ImageButton)this.findViewCached(ViewIds.editUndoIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // On confirm, UndoSelectedTasksRef calls undoSelectedTasks on the view model with
                // a callback that exits edit mode; Cancel or dismissing the dialog leaves the
                // selection and edit mode unchanged.
                DoneTaskListActivity.this.showConfirmDialog((Function1) (new UndoSelectedTasksRef(DoneTaskListActivity.this.getViewModel())), R.string.alert_restore_task_confirm_title, R.string.donelist_btn_restore,
                        R.string.common_btn_cancel, (ValueSupplier) (new ValueSupplier() {
                                              @Override
                                              public Object invoke() {
                                                  this.execute();
                                                  return Unit.INSTANCE;
                                              }

                                              public final void execute() {
                                                  DoneTaskListActivity.this.getViewModel().exitEditMode();
                                              }
                                          }));
            }
        });
        SoundViewExtensionsKt.setOnClickListenerWithSound((ImageButton)this.findViewCached(ViewIds.editTagIb), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.showTagDialog();
            }
        }));
        ((ImageButton)this.findViewCached(ViewIds.editDeleteIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Same confirmation flow as restore, but the reference calls deleteSelectedTasks.
                DoneTaskListActivity.this.showConfirmDialog((Function1) (new DeleteSelectedTasksRef(DoneTaskListActivity.this.getViewModel())), R.string.alert_delete_task_confirm_title,
                        R.string.common_btn_delete, R.string.common_btn_cancel, (ValueSupplier) (new ValueSupplier() {
                                              @Override
                                              public Object invoke() {
                                                  this.execute();
                                                  return Unit.INSTANCE;
                                              }

                                              public final void execute() {
                                                  DoneTaskListActivity.this.getViewModel().exitEditMode();
                                              }
                                          }));
            }
        });
        SoundViewExtensionsKt.setOnClickListenerWithSound((ImageButton)this.findViewCached(ViewIds.searchIb), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.setSearchMode(true);
            }
        }));
        SoundViewExtensionsKt.setOnClickListenerWithSound((TextView)this.findViewCached(ViewIds.searchCancelIb), Analytics.AnalyticsLogger.instance, (Function1)(new Function1() {
            @Override
            public Object invoke(Object view) {
                this.onClick((View)view);
                return Unit.INSTANCE;
            }

            public final void onClick(View it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                DoneTaskListActivity.this.setSearchMode(false);
            }
        }));
        ((EditText)this.findViewCached(ViewIds.searchEdt)).addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable p1) {
            }

            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
            }

            // Runs on every edit; a non-empty keyword installs a new TaskSearchFilter for the
            // whole text, so typing "ab" installs filters for "a" and then "ab", and deleting back
            // to empty removes filtering.
            public void onTextChanged(CharSequence searchKeyword, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(searchKeyword, "searchKeyword");
                if (searchKeyword.length() > 0) {
                    DoneTaskListActivity.this.adapter.setSearchFilter((Function1)(new TaskSearchFilter(searchKeyword)));
                } else {
                    DoneTaskListActivity.this.adapter.clearSearchFilter();
                }
            }
        });
        // Registered last, after every control exists; each observer is bound with this activity
        // as its lifecycle owner.
        LiveDataObserver.observe(this.getViewModel().getTasksLiveData(), this, new DoneTaskListActivity.TasksObserver());
        LiveDataObserver.observe(this.getViewModel().getSortOrderLiveData(), this, new DoneTaskListActivity.GroupByObserver());
        LiveDataObserver.observe(this.getViewModel().isEditingLiveData(), this, new DoneTaskListActivity.EditingObserver());
        LiveDataObserver.observe(this.getViewModel().getSelectedTasksLiveData(), this, new DoneTaskListActivity.SelectionObserver());
    }

    public final void showCoachMark() {
        // Waits 500 ms, then runs CoachMarkDismiss on the main thread; the subscription goes into
        // the activity's composite disposable and any error goes to ErrorLogger.
        this.getCompositeDisposable().add(Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer)(new DoneTaskListActivity.CoachMarkDismiss()), (Consumer)ErrorLogger.INSTANCE));
    }

    /**
     * Builds a cancelable dialog whose positive button, through ConfirmClickListener, passes
     * onCancel to onConfirm as its argument; the negative button has no listener, so it and a back
     * press only close the dialog without running either function.
     */
    public final void showConfirmDialog(Function1<? super ValueSupplier<Unit>, Unit> onConfirm, int messageRes, int positiveRes, int negativeRes, ValueSupplier<Unit> onCancel) {
        AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setMessage(messageRes).setPositiveButton(positiveRes, new ConfirmClickListener(onConfirm, onCancel)).setNegativeButton(negativeRes, null).setCancelable(true);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(this…     .setCancelable(true)");
        SoundViewExtensionsKt.withSound(builder);
        builder.show();
    }

    /**
     * Shown instead of entering edit mode when the list has no tasks.
     */
    public final void showEmptyToast() {
        (new IconToast(this, R.string.toast_waterball_empty, R.drawable.common_toast_notification)).show();
    }

    public final void showTagDialog() {
        // Throws a NullPointerException through throwNpe if the selection LiveData has no value.
        Object selectedTasks = this.getViewModel().getSelectedTasksLiveData().getValue();
        if (selectedTasks == null) {
            Intrinsics.throwNpe();
        }
        TagWithColor common = null;

        // Preselect the tag of the selected tasks; a differing tag clears it
        for (TaskWithTag task : (Set<TaskWithTag>)selectedTasks) {
            // For tags [A, A] the result is A and for [A, B] it is null; a null tag on an early
            // task leaves common null, so [null, B] yields B, while a later null, as in [A, null],
            // clears it; an empty selection yields null.
            if (common == null) {
                common = task.getTag();
                continue;
            }

            if (!Intrinsics.areEqual(common, task.getTag())) {
                common = null;
                break;
            }
        }

        // With no common tag the picker opens with nothing preselected.
        TagPickerDialog dialog = TagPickerDialog.Companion.newInstance(common != null ? common.getId() : null, null, TagPickerDialog.Mode.SELECTION);
        dialog.show(this.getSupportFragmentManager(), (String)null);
    }

    /**
     * Returns the view for id, looking it up once and caching it; a null result is stored, but
     * since a cached null reads as a miss it is looked up again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        if ((view = (View)this.viewCache.get(id)) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        // Throws a NullPointerException through throwNpe if the editing LiveData has no value.
        Object editing = this.getViewModel().isEditingLiveData().getValue();
        if (editing == null) {
            Intrinsics.throwNpe();
        }

        Intrinsics.checkExpressionValueIsNotNull(editing, "viewModel.isEditingLiveData.value!!");
        // In edit mode back leaves edit mode and keeps the screen open; otherwise the default back
        // behavior runs.
        if ((Boolean)editing) {
            this.getViewModel().exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setupViews, since findViewCached would otherwise find no views.
        this.setContentView(R.layout.activity_donelist);
        // Read before the coach-mark check below; the preference is written true only when the
        // tutorial calls back.
        this.coachMarkGroupByShown = this.getPreferenceManager().getBoolean("is_coach_mark_group_by_shown", false);
        this.setupViews();
        // The coach mark is scheduled on each creation until that preference has been saved.
        if (!this.coachMarkGroupByShown) {
            this.showCoachMark();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Logs an analytics event each time the screen is destroyed.
        Analytics.AnalyticsLogger.log(Analytics.DrawerSlideEvent.instance);
    }

    @Override
    public void onTagSelected(TagWithColor tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // Applies the chosen tag to the selection, giving the view model a callback that exits
        // edit mode.
        this.getViewModel().applyTag(tag, (ValueSupplier)(new ValueSupplier() {
            @Override
            public Object invoke() {
                this.execute();
                return Unit.INSTANCE;
            }

            public final void execute() {
                DoneTaskListActivity.this.getViewModel().exitEditMode();
            }
        }));
    }

    @Override
    public void onClick2(int position, TaskWithTag task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Opens the edit screen for the tapped task's id and logs an analytics event.
        this.startActivity(TaskEditActivity.Companion.createIntent(this, task.getId()));
        Analytics.AnalyticsLogger.log(Analytics.SetupEvent.instance);
    }

    @Override
    public void onChecked(int position, TaskWithTag task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Selection changes go only to the view model; SelectionObserver pushes the new set back
        // into the adapter.
        this.getViewModel().selectTask(task);
    }

    @Override
    public void onUnchecked(int position, TaskWithTag task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        this.getViewModel().deselectTask(task);
    }

    @Override
    public void onLongClick2(int position, TaskWithTag task) {
        Intrinsics.checkParameterIsNotNull(task, "task");
        // Selects the pressed task before entering edit mode, so a long press opens edit mode with
        // that task already selected.
        this.getViewModel().selectTask(task);
        this.getViewModel().enterEditMode();
    }

    @Override
    public void onTagSaved(TagWithColor tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // A newly saved tag is applied to the selection the same way as a picked one.
        this.onTagSelected(tag);
    }

    /**
     * Timer consumer from showCoachMark: spotlights the group-by row under a dimmed overlay and
     * shows the sort tutorial on top of it.
     */
    private final class CoachMarkDismiss implements Consumer<Long> {
        @Override
        public final void accept(Long tick) {
            final OverlayConfig.Builder config = new OverlayConfig.Builder();
            LinearLayout groupByLo = (LinearLayout)findViewCached(ViewIds.groupByLo);
            config.setTarget(groupByLo);
            // Corner radii of 10 and 8 scaled by the density factor; with a factor of 3 they
            // become 30 and 24 pixels.
            config.setCornerRadius(new CornerRadius(10.0F * ScreenUtils.Density.dpToPx(DoneTaskListActivity.this), 8.0F * ScreenUtils.Density.dpToPx(DoneTaskListActivity.this)));
            config.setColor(ContextCompat.getColor(DoneTaskListActivity.this, R.color.dim));
            config.setTargetShape(OverlayConfig.SpotlightTarget.Block);
            final CoachMarkOverlay overlay = new CoachMarkOverlay(config.build());
            overlay.show(DoneTaskListActivity.this);
            Object tutorialCompanion = TutorialDialog.Companion;
            String message = getString(R.string.tutorial_tasklist_sortby);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.tutorial_tasklist_sortby)");
            // When the tutorial calls back, the overlay is removed and the preference is saved, so
            // later creations skip showCoachMark.
            new TutorialDialog(message, null, false).show(DoneTaskListActivity.this, 0L, (ValueSupplier)(new ValueSupplier() {
                @Override
                public Object invoke() {
                    this.execute();
                    return Unit.INSTANCE;
                }

                public final void execute() {
                    overlay.dismiss();
                    DoneTaskListActivity.this.getPreferenceManager().putBoolean("is_coach_mark_group_by_shown", true);
                }
            }));
        }
    }

    /**
     * Applies the view model's sort mode to the adapter and updates the three group buttons to
     * match.
     */
    private final class GroupByObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object mode) {
            this.onSortModeChanged((TaskSorter.SortMode)mode);
            return Unit.INSTANCE;
        }

        GroupByObserver() {
            super(1);
        }

        public final void onSortModeChanged(TaskSorter.SortMode it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            adapter.setSortOrder(it);
            TextImageView dateTiv = (TextImageView)findViewCached(ViewIds.groupByDateTiv);
            // Each button is checked only for its own mode, so for DATE, TAG or IMPORTANCE exactly
            // one of the three is checked.
            dateTiv.setChecked(it == TaskSorter.SortMode.DATE);
            TextImageView tagTiv = (TextImageView)findViewCached(ViewIds.groupByTagTiv);
            tagTiv.setChecked(it == TaskSorter.SortMode.TAG);
            TextImageView importanceTiv = (TextImageView)findViewCached(ViewIds.groupByImportanceTiv);
            importanceTiv.setChecked(it == TaskSorter.SortMode.IMPORTANCE);
        }
    }

    private final class EditingObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object editing) {
            this.onEditingChanged(((Boolean)editing).booleanValue());
            return Unit.INSTANCE;
        }

        EditingObserver() {
            super(1);
        }

        /**
         * Switches the adapter's selection mode, rebinds every row so each redraws in the new
         * mode, then shows or hides the edit chrome.
         */
        public final void onEditingChanged(boolean enabled) {
            adapter.setSelectionMode(enabled);
            adapter.notifyDataSetChanged();
            DoneTaskListActivity.this.setEditMode(enabled);
        }
    }

    private final class SelectionObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object selection) {
            this.onSelectionChanged((Set)selection);
            return Unit.INSTANCE;
        }

        SelectionObserver() {
            super(1);
        }

        public final void onSelectionChanged(Set selectedTasks) {
            Intrinsics.checkParameterIsNotNull(selectedTasks, "selectedTasks");
            adapter.setSelectedTasks(selectedTasks);
            adapter.notifyDataSetChanged();
            Pair state;
            // An empty selection disables the delete, restore and tag buttons and dims them to
            // half opacity; any selected task enables them at full opacity.
            if (selectedTasks.isEmpty()) {
                state = new Pair(false, 0.5F);
            } else {
                state = new Pair(true, 1.0F);
            }

            ImageButton[] buttons = new ImageButton[]{(ImageButton)findViewCached(ViewIds.editDeleteIb), (ImageButton)findViewCached(ViewIds.editUndoIb), (ImageButton)findViewCached(ViewIds.editTagIb)};
            Collection destination = (Collection)(new ArrayList(buttons.length));

            for(int index = 0; index < buttons.length; ++index) {
                ImageButton current = buttons[index];
                ImageButton button = current;
                Intrinsics.checkExpressionValueIsNotNull(button, "ib");
                button.setEnabled((Boolean)state.getFirst());
                button.setAlpha(((Number)state.getSecond()).floatValue());
                destination.add(Unit.INSTANCE);
            }

        }
    }

    private final class TasksObserver extends Lambda implements Function1 {
        @Override
        public Object invoke(Object tasks) {
            this.onTasksChanged((PagedList<TaskWithTag>)tasks);
            return Unit.INSTANCE;
        }

        TasksObserver() {
            super(1);
        }

        public final void onTasksChanged(PagedList<TaskWithTag> it) {
            Intrinsics.checkParameterIsNotNull(it, "it");
            // Only an adapter that was empty before the new pages arrive gets a full rebind here;
            // otherwise no extra notify is issued after setTasks.
            boolean wasEmpty = adapter.isEmpty();
            adapter.setTasks(it);
            if (wasEmpty) {
                adapter.notifyDataSetChanged();
            }

        }
    }
}
