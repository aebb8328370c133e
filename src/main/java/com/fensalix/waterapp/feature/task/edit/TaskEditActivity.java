/*
 * Lets the user create or edit one task: its title, due date with reminder and repeat, tag,
 * importance, memo and checklist items. The view model is built lazily from the launching intent's
 * extras. onCreate wires the views first and then subscribes to the view model's LiveData, so each
 * task emission fills the form and sets taskToEdit. Choices stay in the views, in currentDateValue
 * and in taskToEdit until saveTask or saveAndExit read them back and pass them to the view model.
 * The screen's own close actions (save, discard, complete, undo, delete and the onboarding end)
 * all go through the overridden finish.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.ITask;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.ChecklistAdapter;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import com.fensalix.waterapp.feature.payment.CornerRadius;
import com.fensalix.waterapp.feature.payment.DateDialogFragment;
import com.fensalix.waterapp.feature.payment.DateEditViewModel;
import com.fensalix.waterapp.feature.payment.ExitConfirmDialog;
import com.fensalix.waterapp.feature.payment.Features;
import com.fensalix.waterapp.feature.payment.FocusHelper;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.PremiumActivity;
import com.fensalix.waterapp.feature.payment.Reflection;
import com.fensalix.waterapp.feature.payment.ReminderFormatter;
import com.fensalix.waterapp.feature.payment.RepeatRule;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.Event;
import com.fensalix.waterapp.feature.payment.SoundViewExtensionsKt;
import com.fensalix.waterapp.feature.payment.TagPickerDialog;
import com.fensalix.waterapp.feature.payment.TaskEditViewModel;
import com.fensalix.waterapp.feature.payment.TaskEditViewModelFactory;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.ui.ImportanceView;
import com.fensalix.waterapp.ui.TextImageView;
import com.fensalix.waterapp.ui.TopCropImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Receives dialog results through three callbacks: picked dates arrive in onValueSelected, picked
 * tags in onTagSelected and newly saved tags in onTagSaved. Each one only rebinds the form and
 * does not save anything.
 */
public final class TaskEditActivity extends LocalizedActivity implements
        DateDialogFragment.OnValueSelectedListener,
        TagPickerDialog.Listener {
    public static final Companion Companion;
    /**
     * Holds one reflective entry for the viewModel property, built once in the static initializer;
     * getViewModel reads entry 0 next to the Lazy.
     */
    public static final KProperty[] viewModelProperties;
    /**
     * Created in setupViews. The task observer and both save paths use it, so it must exist before
     * the first task emission is handled.
     */
    public ChecklistAdapter checklistAdapter;
    /**
     * Starts as true and is overwritten in onCreate from the stored preference. While it is false
     * and the feature flag is off, onCreate schedules the importance tutorial and the new-task
     * observer does not focus the title.
     */
    public boolean isCoachMarkShown;
    public final Lazy viewModel;
    /**
     * The pending schedule shown on the form. Only bindDateValue sets it, so it stays null until
     * the first task emission or a date pick, and the save paths throw while it is still null.
     */
    public DateEditViewModel.DateValueHolder currentDateValue;
    /**
     * The last task emitted by the view model. applyTagColor changes its tag in place, and both
     * save paths read the tag back from here.
     */
    public TaskWithTag taskToEdit;
    /**
     * True when the launching intent carries no positive task_id. It is returned to the caller as
     * the is_new extra after a successful save.
     */
    public boolean isNewTask;
    /**
     * Holds only the snooze icon animation, so updateSnoozeIcon can clear it without touching the
     * activity's other subscriptions.
     */
    public final CompositeDisposable snoozeDisposables;
    /**
     * Backing map for findViewCached, keyed by view id and created on first lookup.
     */
    public HashMap _$_findViewCache;

    public TaskEditActivity() {
        super();
        // Runs on the first getViewModel call, which happens inside onCreate, so the intent and
        // application are available by then. The factory receives the application, the task id,
        // the importance level and the reminder flag read below.
        final class ViewModelInitializer extends Lambda<TaskEditViewModel> implements ValueSupplier<TaskEditViewModel> {
            @Override
            public final TaskEditViewModel invoke() {
                Application application = TaskEditActivity.this.getApplication();
                Intrinsics.checkExpressionValueIsNotNull(application, "application");
                // -1 and 1 are the defaults used when the launching intent lacks these extras, as
                // with createIntent(context).
                long taskId = TaskEditActivity.this.getIntent().getLongExtra("task_id", -1L);
                int importanceLevel = TaskEditActivity.this.getIntent().getIntExtra("importance_level", 1);
                // Only reminderIntent sets this flag; every other launch reads the false default.
                boolean fromReminder = TaskEditActivity.this.getIntent().getBooleanExtra("is_from_reminder", false);
                return new TaskEditViewModelFactory(application, taskId, importanceLevel, fromReminder).create(TaskEditViewModel.class);
            }

            public ViewModelInitializer() {
                super(0);
            }
        }
        // Only a Lazy is stored here, because getIntent and getApplication are not yet usable
        // while the activity is being constructed.
        this.viewModel = LazyKt.lazy(new ViewModelInitializer());
        this.isCoachMarkShown = true;
        this.snoozeDisposables = new CompositeDisposable();
    }

    static {
        // Runs at class load and builds the single KProperty entry for the viewModel delegate,
        // then the Companion instance.
        KProperty[] properties = new KProperty[1];
        PropertyReference1Impl property = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskEditActivity.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/feature/task/edit/TaskEditViewModel;");
        Reflection.property1(property);
        properties[0] = property;
        viewModelProperties = properties;
        Companion = new Companion(null);
    }

    @Override
    public void onBackPressed() {
        // While the view model's feature flag is on, back does nothing. Otherwise saveTask runs
        // the unsaved-changes check. super is never called, so the screen closes only through
        // finish in that check's callbacks.
        if (this.getViewModel().isFeatureUnlocked()) {
            return;
        }
        this.saveTask();
    }

    @Override
    public void finish() {
        // The keyboard is hidden while the focused view is still attached. The fade transition is
        // set right after super.finish so that it replaces the default exit animation.
        FocusHelper.INSTANCE.hideKeyboard(this, this.getCurrentFocus());
        super.finish();
        this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        Analytics.AnalyticsLogger.logEvent(Analytics.DrawerSlideEvent.DEFAULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_task_edit);
        // Read before setupViews and the observers, because both the new-task observer and the
        // tutorial choice below depend on it.
        this.isCoachMarkShown = this.getPreferenceManager().getBoolean("is_coach_mark_edit_task_shown", false);
        // A missing task_id reads as -1, so launches from createIntent(context) and
        // createIntent(context, importanceLevel) both count as new tasks; task_id 42 gives false.
        this.isNewTask = this.getIntent().getLongExtra("task_id", -1L) <= 0L;
        // setupViews must run before observeViewModel, because the task observer uses
        // checklistAdapter and setupViews is what creates it.
        this.setupViews();
        this.observeViewModel();
        // The onboarding flow and the importance tutorial exclude each other. Onboarding runs only
        // with the flag on; the tutorial runs only with the flag off and the coach mark not yet
        // recorded as shown.
        if (this.getViewModel().isFeatureUnlocked()) {
            this.showCreateTaskOnboarding();
        }

        if (!this.getViewModel().isFeatureUnlocked() && !this.isCoachMarkShown) {
            this.showImportanceTutorial();
        }

        // Puts the snooze subscriptions into the activity's composite disposable, next to its
        // other subscriptions.
        this.getCompositeDisposable().add(this.snoozeDisposables);
    }

    public final void showImportanceTutorial() {
        // Waits 500 ms and moves to the main thread before touching any views. The timer
        // subscription is held in the composite disposable.
        this.getCompositeDisposable().add(Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                OverlayConfig.SpotlightConfigBuilder builder = new OverlayConfig.SpotlightConfigBuilder();
                ImportanceView importanceView = (ImportanceView) TaskEditActivity.this.findViewCached(ViewIds.importanceView);
                Intrinsics.checkExpressionValueIsNotNull(importanceView, "importanceView");
                builder.setTarget(importanceView);
                // Both sizes convert dp to pixels by the display scale; at a scale of 2.0 the
                // spotlight gets 20 px and 16 px.
                float radius = ScreenUtils.Density.getScale(TaskEditActivity.this) * 10.0F;
                float padding = ScreenUtils.Density.getScale(TaskEditActivity.this) * 8.0F;
                builder.setCornerRadius(new CornerRadius(radius, padding));
                builder.setColor(ContextCompat.getColor(TaskEditActivity.this, R.color.dim));
                builder.setTargetShape(OverlayConfig.SpotlightTarget.Block);
                OverlayConfig config = builder.build();
                final CoachMarkOverlay overlay = new CoachMarkOverlay(config);
                // The block-shaped coach mark is shown first and the tutorial dialog on top of it.
                // Closing the dialog runs DismissCoachMark, which removes the overlay.
                overlay.show(TaskEditActivity.this);
                Object tutorialCompanion = TutorialDialog.Companion;
                String message = TaskEditActivity.this.getString(R.string.tutorial_addtask_importance);
                Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.tutorial_addtask_importance)");
                final class DismissCoachMark extends Lambda implements ValueSupplier {
                    @Override
                    public Object invoke() {
                        doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        overlay.dismiss();
                        // Storing this flag makes the next onCreate read true, so the tutorial is
                        // not shown again.
                        TaskEditActivity.this.getPreferenceManager().putBoolean("is_coach_mark_edit_task_shown", true);
                    }

                    public DismissCoachMark() {
                        super(0);
                    }
                }
                new TutorialDialog(message, null, false).show(TaskEditActivity.this, 0L, new DismissCoachMark());
            }
        }));
    }

    public final void showCreateTaskOnboarding() {
        // Registers the handler with "TaskEditActivity" as its source and then triggers
        // "create_task", the only scene its handleScene acts on. That handler shows the overlay,
        // then the tutorial dialog, then the save-button tip.
        Features.INSTANCE.registerHandler(new CreateTaskOnboardingHandler(this, "TaskEditActivity"));
        Features.INSTANCE.trigger("create_task");
    }

    public final void observeViewModel() {
        // Fills every form field from one task emission. taskToEdit is assigned first because
        // applyTagColor below throws while it is unset.
        final class TaskLoadedObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onTaskLoaded((TaskWithTag) value);
                return Unit.INSTANCE;
            }

            public final void onTaskLoaded(TaskWithTag it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                TaskEditActivity.this.taskToEdit = it;
                // With the feature flag on, the title shows the onboarding sample title instead of
                // the stored one.
                if (TaskEditActivity.this.getViewModel().isFeatureUnlocked()) {
                    ((EditText) TaskEditActivity.this.findViewCached(ViewIds.titleEdt)).setText(TaskEditActivity.this.getString(R.string.onboarding_first_ball_title));
                } else {
                    ((EditText) TaskEditActivity.this.findViewCached(ViewIds.titleEdt)).setText(it.getTitle());
                }

                TaskEditActivity.this.applyTagColor(it.getTag());
                // Binding the date also sets currentDateValue, which the save paths, the today
                // shortcut and the date picker read.
                TaskEditActivity.this.bindDateValue(DateEditViewModel.DateValueHolder.CREATOR.fromTask(it));
                ((ImportanceView) TaskEditActivity.this.findViewCached(ViewIds.importanceView)).selectLevel(it.getImportance());
                ((EditText) TaskEditActivity.this.findViewCached(ViewIds.memoEdt)).setText(it.getMemo());
                // Exactly one of the done and undo buttons is visible: done for an open task, undo
                // for a finished one.
                if (it.isDone()) {
                    TextImageView doneTiv = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.doneTiv);
                    Intrinsics.checkExpressionValueIsNotNull(doneTiv, "doneTiv");
                    doneTiv.setVisibility(View.GONE);
                    TextImageView undoTiv = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.undoTiv);
                    Intrinsics.checkExpressionValueIsNotNull(undoTiv, "undoTiv");
                    undoTiv.setVisibility(View.VISIBLE);
                } else {
                    TextImageView doneTiv = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.doneTiv);
                    Intrinsics.checkExpressionValueIsNotNull(doneTiv, "doneTiv");
                    doneTiv.setVisibility(View.VISIBLE);
                    TextImageView undoTiv = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.undoTiv);
                    Intrinsics.checkExpressionValueIsNotNull(undoTiv, "undoTiv");
                    undoTiv.setVisibility(View.GONE);
                }

                // Replaces the adapter's items and redraws the whole list. updateSnoozeIcon then
                // starts or stops the icon animation according to the task's snooze flag.
                TaskEditActivity.this.checklistAdapter.setChecklists(it.getChecklists());
                TaskEditActivity.this.checklistAdapter.notifyDataSetChanged();
                TaskEditActivity.this.updateSnoozeIcon(it.isSnoozeEnabled());
            }

            public TaskLoadedObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getTask(), this, new TaskLoadedObserver());
        final class EditSectionObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onEditSectionChanged(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * The argument is the view model's isNewTask value. A new task hides the edit section;
             * an existing task shows it.
             */
            public final void onEditSectionChanged(boolean isNewTask) {
                if (isNewTask) {
                    ConstraintLayout editLayout = (ConstraintLayout) TaskEditActivity.this.findViewCached(ViewIds.editLo);
                    Intrinsics.checkExpressionValueIsNotNull(editLayout, "editLo");
                    editLayout.setVisibility(View.GONE);
                    // The title gets focus and the keyboard only outside onboarding and only after
                    // the importance tutorial has been recorded as shown; in all other cases it is
                    // left unfocused.
                    if (!TaskEditActivity.this.getViewModel().isFeatureUnlocked() && TaskEditActivity.this.isCoachMarkShown) {
                        TaskEditActivity.this.focusTitleInput();
                    }
                } else {
                    ConstraintLayout editLayout = (ConstraintLayout) TaskEditActivity.this.findViewCached(ViewIds.editLo);
                    Intrinsics.checkExpressionValueIsNotNull(editLayout, "editLo");
                    editLayout.setVisibility(View.VISIBLE);
                }
            }

            public EditSectionObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().isNewTask(), this, new EditSectionObserver());
        final class DueAlertObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onExitPrompt((Event) value);
                return Unit.INSTANCE;
            }

            /**
             * Only an event whose content equals true opens the exit confirmation. False and null
             * content are both ignored. Confirming the dialog finishes the screen.
             */
            public final void onExitPrompt(Event<Boolean> it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                if (Intrinsics.areEqual((Boolean) it.getContent(), Boolean.valueOf(true))) {
                    ExitConfirmDialog dialog = new ExitConfirmDialog();
                    final class CloseAfterDueAlert extends Lambda implements ValueSupplier {
                        @Override
                        public Object invoke() {
                            doInvoke();
                            return Unit.INSTANCE;
                        }

                        public final void doInvoke() {
                            TaskEditActivity.this.finish();
                        }

                        public CloseAfterDueAlert() {
                            super(0);
                        }
                    }
                    dialog.setOnConfirm(new CloseAfterDueAlert());
                    dialog.show(TaskEditActivity.this.getSupportFragmentManager(), null);
                }
            }

            public DueAlertObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getShowDueAlert(), this, new DueAlertObserver());
        final class PremiumStateObserver extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onSnoozeChanged(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * Forwards the view model's payment-pending value. updateEditSectionVisibility uses it
             * to choose between the memo section and the premium call-to-action.
             */
            public final void onSnoozeChanged(boolean hasSnooze) {
                TaskEditActivity.this.updateEditSectionVisibility(hasSnooze);
            }

            public PremiumStateObserver() {
                super(1);
            }
        }
        LiveDataObserver.observe(this.getViewModel().getPaymentPending(), this, new PremiumStateObserver());
    }

    public final void setupViews() {
        // The adapter is created before the list is given a layout manager and the adapter. The
        // save paths later read this same instance through getAllChecklists.
        this.checklistAdapter = new ChecklistAdapter(this);
        RecyclerView checklistView = (RecyclerView) this.findViewCached(ViewIds.checklistRv);
        Intrinsics.checkExpressionValueIsNotNull(checklistView, "checklistRv");
        checklistView.setLayoutManager(new LinearLayoutManager(this));
        checklistView = (RecyclerView) this.findViewCached(ViewIds.checklistRv);
        Intrinsics.checkExpressionValueIsNotNull(checklistView, "checklistRv");
        checklistView.setAdapter(this.checklistAdapter);
        ((ImageButton) this.findViewCached(ViewIds.dismissIb)).setOnClickListener(new View.OnClickListener() {
            // The dismiss button runs the same unsaved-changes check as the back button.
            @Override
            public final void onClick(View view) {
                TaskEditActivity.this.saveTask();
            }
        });
        ((ImportanceView) this.findViewCached(ViewIds.importanceView)).setOnChangeListenerForSingleChoice(ImportanceChangeTracker.INSTANCE);
        ((EditText) this.findViewCached(ViewIds.memoEdt)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkParameterIsNotNull(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkParameterIsNotNull(s, "s");
                boolean isEmpty = s.length() == 0;
                // The notes icon is shown only while the memo is empty
                if (isEmpty) {
                    ((EditText) TaskEditActivity.this.findViewCached(ViewIds.memoEdt)).setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(TaskEditActivity.this, R.drawable.edittask_add_notes), null, null, null);
                } else {
                    ((EditText) TaskEditActivity.this.findViewCached(ViewIds.memoEdt)).setCompoundDrawables(null, null, null, null);
                }
            }
        });
        // Connects the title watcher to the save button. TitleTextWatcher pushes every edit into
        // this subject, and the subscription below enables save only for a non-empty title: ""
        // disables it and "a" enables it. Until the title first changes, the subject emits
        // nothing.
        final BehaviorSubject<String> titleSubject = BehaviorSubject.create();
        Intrinsics.checkExpressionValueIsNotNull(titleSubject, "BehaviorSubject.create()");
        this.getCompositeDisposable().add(titleSubject.subscribe(new Consumer<String>() {
            @Override
            public final void accept(String it) {
                TextView saveText = (TextView) TaskEditActivity.this.findViewCached(ViewIds.saveTxt);
                Intrinsics.checkExpressionValueIsNotNull(saveText, "saveTxt");
                Intrinsics.checkExpressionValueIsNotNull(it, "it");
                saveText.setEnabled(it.length() > 0);
            }
        }));
        ((TextView) this.findViewCached(ViewIds.saveTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The event is logged right after saveAndExit returns, on every tap, including
                // taps in onboarding mode where nothing is saved.
                TaskEditActivity.this.saveAndExit();
                Analytics.AnalyticsLogger.logEvent(Analytics.SaveEvent.DEFAULT);
            }
        });
        ((EditText) this.findViewCached(ViewIds.titleEdt)).addTextChangedListener(new TitleTextWatcher(titleSubject));
        // Caps the title at 250 characters. The filter also cuts typed or pasted text that would
        // go past the limit.
        EditText titleEdit = (EditText) this.findViewCached(ViewIds.titleEdt);
        Intrinsics.checkExpressionValueIsNotNull(titleEdit, "titleEdt");
        titleEdit.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(250)});
        ((EditText) this.findViewCached(ViewIds.titleEdt)).setHorizontallyScrolling(false);
        // With horizontal scrolling off and Integer.MAX_VALUE as the line limit, a long title
        // wraps onto as many lines as it needs.
        titleEdit = (EditText) this.findViewCached(ViewIds.titleEdt);
        Intrinsics.checkExpressionValueIsNotNull(titleEdit, "titleEdt");
        titleEdit.setMaxLines(2147483647);
        ((LinearLayout) this.findViewCached(ViewIds.dateLo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FocusHelper focusHelper = FocusHelper.INSTANCE;
                focusHelper.hideKeyboard(TaskEditActivity.this, TaskEditActivity.this.getCurrentFocus());
                // The picker starts from currentDateValue, the pending schedule. Throws if
                // tapped before the first task emission.
                Object value = TaskEditActivity.this.getViewModel().getTask().getValue();
                if (value == null) {
                    Intrinsics.throwNpe();
                }

                Intrinsics.checkExpressionValueIsNotNull(value, "viewModel.taskLiveData.value!!");
                TaskWithTag task = (TaskWithTag) value;
                // If no date has been bound yet, a holder is built from the stored task's due
                // date, remind flag, repeat amount and repeat unit.
                DateEditViewModel.DateValueHolder currentValue = TaskEditActivity.this.currentDateValue != null ? TaskEditActivity.this.currentDateValue : new DateEditViewModel.DateValueHolder(task.getDueAt(), task.isRemindEnabled(), new RepeatRule(task.getRepeatingAmount(), task.getRepeatingUnit()));
                DateDialogFragment.Companion.newInstance(currentValue).show(TaskEditActivity.this.getSupportFragmentManager(), null);
            }
        });
        ((TextImageView) this.findViewCached(ViewIds.setToTodayTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Reads currentDateValue without a null check, so this button depends on a date
                // having been bound by the first task emission.
                DateEditViewModel.DateValueHolder value = TaskEditActivity.this.currentDateValue;
                DateTime dueAt = value.getDueAt();
                // Moves the pending due date to today and keeps its time of day, remind flag and
                // repeat rule. A task due at 18:30 on an earlier day becomes today at 18:30; one
                // with no due date gets today at END_OF_DAY.
                TaskEditActivity.this.bindDateValue(value.copy(LocalDate.now().toDateTime(dueAt != null ? dueAt.toLocalTime() : DateEditViewModel.Companion.getEND_OF_DAY()), value.isRemindEnabled(), value.getRepeatRule()));
                Analytics.AnalyticsLogger.logEvent(Analytics.Event.DEFAULT);
            }
        });
        ((TextImageView) this.findViewCached(ViewIds.tagTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Throws if no task has been emitted yet. Otherwise the picker opens in selection
                // mode with the held task's tag preselected, and the choice comes back through
                // onTagSelected.
                Object value = TaskEditActivity.this.getViewModel().getTask().getValue();
                if (value == null) {
                    Intrinsics.throwNpe();
                }

                TagWithColor tag = ((TaskWithTag) value).getTag();
                TagPickerDialog.Companion.newInstance(tag.getId(), null, TagPickerDialog.Mode.SELECTION).show(TaskEditActivity.this.getSupportFragmentManager(), null);
            }
        });
        ((TextImageView) this.findViewCached(ViewIds.doneTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final class CloseAfterDone extends Lambda implements ValueSupplier {
                    @Override
                    public Object invoke() {
                        doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        TaskEditActivity.this.finish();
                    }

                    public CloseAfterDone() {
                        super(0);
                    }
                }
                // The screen closes only when the view model calls CloseAfterDone back; until then
                // it stays open.
                TaskEditActivity.this.getViewModel().completeTask(new CloseAfterDone());
                Analytics.AnalyticsLogger.logEvent(Analytics.Event.DEFAULT);
            }
        });
        ((TextImageView) this.findViewCached(ViewIds.undoTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final class CloseAfterUndo extends Lambda implements ValueSupplier {
                    @Override
                    public Object invoke() {
                        doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        TaskEditActivity.this.finish();
                    }

                    public CloseAfterUndo() {
                        super(0);
                    }
                }
                // Restoring asks first. The dialog's confirm button runs UndoTaskRef, which passes
                // CloseAfterUndo to the view model's undo as the callback that closes the screen.
                TaskEditActivity.this.showConfirmDialog(new UndoTaskRef(TaskEditActivity.this.getViewModel()), R.string.alert_restore_task_confirm_title, R.string.common_btn_confirm, R.string.common_btn_cancel, new CloseAfterUndo());
                Analytics.AnalyticsLogger.logEvent(Analytics.Event.DEFAULT);
            }
        });
        ((TextImageView) this.findViewCached(ViewIds.editDeleteIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final class CloseAfterDelete extends Lambda implements ValueSupplier {
                    @Override
                    public Object invoke() {
                        doInvoke();
                        return Unit.INSTANCE;
                    }

                    public final void doInvoke() {
                        TaskEditActivity.this.finish();
                    }

                    public CloseAfterDelete() {
                        super(0);
                    }
                }
                // Deleting asks first. The confirm button runs DeleteTaskRef, which passes
                // CloseAfterDelete to the view model's delete; canceling leaves the task and the
                // screen unchanged.
                TaskEditActivity.this.showConfirmDialog(new DeleteTaskRef(TaskEditActivity.this.getViewModel()), R.string.alert_delete_task_confirm_title, R.string.common_btn_delete, R.string.common_btn_cancel, new CloseAfterDelete());
                Analytics.AnalyticsLogger.logEvent(Analytics.Event.DEFAULT);
            }
        });
    }

    public final void focusTitleInput() {
        // Posts on the calling thread's looper. The only caller is a LiveData observer, so that is
        // the main thread. Focus and the keyboard are requested 300 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                ((EditText) TaskEditActivity.this.findViewCached(ViewIds.titleEdt)).requestFocus();
                FocusHelper.INSTANCE.showKeyboard(TaskEditActivity.this);
            }
        }, 300L);
    }

    // Closes the screen, asking first when there are unsaved changes
    public final void saveTask() {
        // Collects the same fields as saveAndExit: the title text, the pending date, the tag kept
        // on taskToEdit, the selected importance, the memo text and all checklist items. If any of
        // the three checked fields is still unset, the method throws, which happens before the
        // first task emission.
        TaskEditViewModel viewModel = this.getViewModel();
        EditText titleEdit = (EditText) this.findViewCached(ViewIds.titleEdt);
        Intrinsics.checkExpressionValueIsNotNull(titleEdit, "titleEdt");
        String title = titleEdit.getText().toString();
        DateEditViewModel.DateValueHolder dateValue = this.currentDateValue;
        if (dateValue == null) {
            Intrinsics.throwUninitializedPropertyAccessException("currentDateValueHolder");
        }

        TaskWithTag task = this.taskToEdit;
        if (task == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskToEdit");
        }

        TagWithColor tag = task.getTag();
        int selectedLevel = ((ImportanceView) this.findViewCached(ViewIds.importanceView)).getSelectedLevel();
        EditText memoEdit = (EditText) this.findViewCached(ViewIds.memoEdt);
        Intrinsics.checkExpressionValueIsNotNull(memoEdit, "memoEdt");
        String memo = memoEdit.getText().toString();
        ChecklistAdapter adapter = this.checklistAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("checklistAdapter");
        }

        final class EditCheckResult extends Lambda implements Function1 {
            @Override
            public Object invoke(Object value) {
                onConfirmResult(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            /**
             * checkTaskEdited reports the result through this callback. True opens a dialog whose
             * confirm button finishes without saving and whose cancel button keeps editing; false
             * finishes at once.
             */
            public final void onConfirmResult(boolean needSaveConfirm) {
                if (needSaveConfirm) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(TaskEditActivity.this)
                            .setMessage(R.string.alert_changes_unsaved_confirm_title)
                            .setPositiveButton(R.string.alert_changes_unsaved_confirm_btn, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    TaskEditActivity.this.finish();
                                }
                            }).setNegativeButton(R.string.common_btn_cancel, null);
                    Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(this\u2026.common_btn_cancel, null)");
                    SoundViewExtensionsKt.withSound(builder);
                    builder.show();
                } else {
                    TaskEditActivity.this.finish();
                }
            }

            public EditCheckResult() {
                super(1);
            }
        }
        viewModel.checkTaskEdited(title, dateValue, tag, selectedLevel, memo, adapter.getAllChecklists(), new EditCheckResult());
    }

    public final void saveAndExit() {
        FocusHelper.INSTANCE.hideKeyboard(this, this.getCurrentFocus());
        // With the feature flag on, the screen simply closes and nothing is written. Otherwise the
        // form goes to the view model's saveTask.
        if (this.getViewModel().isFeatureUnlocked()) {
            this.finish();
        } else {
            TaskEditViewModel viewModel = this.getViewModel();
            EditText titleEdit = (EditText) this.findViewCached(ViewIds.titleEdt);
            Intrinsics.checkExpressionValueIsNotNull(titleEdit, "titleEdt");
            String title = titleEdit.getText().toString();
            DateEditViewModel.DateValueHolder dateValue = this.currentDateValue;
            if (dateValue == null) {
                Intrinsics.throwUninitializedPropertyAccessException("currentDateValueHolder");
            }

            TaskWithTag task = this.taskToEdit;
            if (task == null) {
                Intrinsics.throwUninitializedPropertyAccessException("taskToEdit");
            }

            TagWithColor tag = task.getTag();
            int selectedLevel = ((ImportanceView) this.findViewCached(ViewIds.importanceView)).getSelectedLevel();
            EditText memoEdit = (EditText) this.findViewCached(ViewIds.memoEdt);
            Intrinsics.checkExpressionValueIsNotNull(memoEdit, "memoEdt");
            String memo = memoEdit.getText().toString();
            ChecklistAdapter adapter = this.checklistAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("checklistAdapter");
            }

            final class SavedResult extends Lambda implements Function1 {
                @Override
                public Object invoke(Object value) {
                    onSaved((TaskWithTag) value);
                    return Unit.INSTANCE;
                }

                /**
                 * Writes the saved task's id and importance, plus isNewTask, into this activity's
                 * own intent and returns that intent with RESULT_OK (-1). A new task saved with id
                 * 57 and importance 2 gives the caller is_new true, task_id 57 and
                 * importance_level 2.
                 */
                public final void onSaved(TaskWithTag it) {
                    Intrinsics.checkParameterIsNotNull(it, "it");
                    TaskEditActivity.this.getIntent().putExtra("is_new", TaskEditActivity.this.isNewTask);
                    TaskEditActivity.this.getIntent().putExtra("task_id", it.getId());
                    TaskEditActivity.this.getIntent().putExtra("importance_level", it.getImportance());
                    TaskEditActivity activity = TaskEditActivity.this;
                    activity.setResult(-1, activity.getIntent());
                    TaskEditActivity.this.finish();
                }

                public SavedResult() {
                    super(1);
                }
            }
            viewModel.saveTask(title, dateValue, tag, selectedLevel, memo, adapter.getAllChecklists(), new SavedResult());
        }
    }

    /**
     * The only place that sets currentDateValue. It redraws the date, remind and repeat labels
     * from the holder. A holder without a due date shows the placeholder labels and turns remind
     * and repeat off on screen, whatever the holder says.
     */
    public final void bindDateValue(DateEditViewModel.DateValueHolder value) {
        this.currentDateValue = value;
        boolean remind = value.isRemindEnabled();
        boolean repeat = value.getRepeatRule().isRepeating();
        if (value.getDueAt() != null) {
            TextImageView dateView = (TextImageView) this.findViewCached(ViewIds.dateTiv);
            Intrinsics.checkExpressionValueIsNotNull(dateView, "dateTiv");
            dateView.setText(DateTimeFormat.mediumDate().print(value.getDueAt()));
            // The today shortcut is hidden only when the due date already falls on today's local
            // date. It stays visible for any other date and when there is no date.
            if (value.getDueAt().toLocalDate().isEqual(LocalDate.now())) {
                TextImageView todayView = (TextImageView) this.findViewCached(ViewIds.setToTodayTiv);
                Intrinsics.checkExpressionValueIsNotNull(todayView, "setToTodayTiv");
                todayView.setVisibility(View.GONE);
            } else {
                TextImageView todayView = (TextImageView) this.findViewCached(ViewIds.setToTodayTiv);
                Intrinsics.checkExpressionValueIsNotNull(todayView, "setToTodayTiv");
                todayView.setVisibility(View.VISIBLE);
            }
        } else {
            remind = false;
            repeat = false;
            TextImageView todayView = (TextImageView) this.findViewCached(ViewIds.setToTodayTiv);
            Intrinsics.checkExpressionValueIsNotNull(todayView, "setToTodayTiv");
            todayView.setVisibility(View.VISIBLE);
            TextImageView dateView = (TextImageView) this.findViewCached(ViewIds.dateTiv);
            dateView.setText(R.string.taskedit_btn_date);
        }

        TextImageView remindView;
        // remind can only be true here when a due date exists, so the null checks below guard only
        // that path. The label shows the due time in the user's time format setting.
        if (remind) {
            remindView = (TextImageView) this.findViewCached(ViewIds.remindTiv);
            Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
            DateTime dueAt = value.getDueAt();
            if (dueAt == null) {
                Intrinsics.throwNpe();
            }

            LocalTime time = dueAt.toLocalTime();
            if (time == null) {
                Intrinsics.throwNpe();
            }

            remindView.setText(ReminderFormatter.INSTANCE.format(time, this.getSettings().getTimeFormat()));
            remindView = (TextImageView) this.findViewCached(ViewIds.remindTiv);
            Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
            // Full opacity marks an active reminder; 0.5 marks an inactive one. The repeat label
            // below follows the same rule.
            remindView.setAlpha(1.0F);
        } else {
            remindView = (TextImageView) this.findViewCached(ViewIds.remindTiv);
            Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
            remindView.setText(this.getString(R.string.taskedit_btn_remind));
            remindView = (TextImageView) this.findViewCached(ViewIds.remindTiv);
            Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
            remindView.setAlpha(0.5F);
        }

        TextImageView repeatView;
        if (repeat) {
            repeatView = (TextImageView) this.findViewCached(ViewIds.repeatTiv);
            Intrinsics.checkExpressionValueIsNotNull(repeatView, "repeatTiv");
            // The repeat format string receives the rule's amount and the localized unit text; for
            // example, amount 2 fills in 2 followed by that unit's text.
            repeatView.setText(this.getString(R.string.taskedit_btn_repeat_format, new Object[]{Integer.valueOf(value.getRepeatRule().getAmount()), ITask.Companion.getRepeatingUnitString(this, value.getRepeatRule().getUnit())}));
            repeatView = (TextImageView) this.findViewCached(ViewIds.repeatTiv);
            Intrinsics.checkExpressionValueIsNotNull(repeatView, "repeatTiv");
            repeatView.setAlpha(1.0F);
        } else {
            repeatView = (TextImageView) this.findViewCached(ViewIds.repeatTiv);
            Intrinsics.checkExpressionValueIsNotNull(repeatView, "repeatTiv");
            repeatView.setText(this.getString(R.string.taskedit_btn_repeat));
            repeatView = (TextImageView) this.findViewCached(ViewIds.repeatTiv);
            Intrinsics.checkExpressionValueIsNotNull(repeatView, "repeatTiv");
            repeatView.setAlpha(0.5F);
        }
    }

    public final void updateEditSectionVisibility(boolean hasSnooze) {
        // Hides the memo and checklists and shows the premium call-to-action only when the value
        // is false and the feature flag is off. In every other case the memo section is shown and
        // the call-to-action is hidden.
        if (!hasSnooze && !this.getViewModel().isFeatureUnlocked()) {
            LinearLayout memoLayout = (LinearLayout) this.findViewCached(ViewIds.memoAndChecklistsLo);
            Intrinsics.checkExpressionValueIsNotNull(memoLayout, "memoAndChecklistsLo");
            memoLayout.setVisibility(View.GONE);
            FrameLayout ctaLayout = (FrameLayout) this.findViewCached(ViewIds.ctaLo);
            Intrinsics.checkExpressionValueIsNotNull(ctaLayout, "ctaLo");
            ctaLayout.setVisibility(View.VISIBLE);
            ((FrameLayout) this.findViewCached(ViewIds.ctaLo)).setOnClickListener(new View.OnClickListener() {
                // Tapping the call-to-action opens PremiumActivity. The listener is set again each
                // time this branch runs.
                @Override
                public final void onClick(View view) {
                    TaskEditActivity.this.startActivity(new Intent(TaskEditActivity.this, PremiumActivity.class));
                }
            });
        } else {
            LinearLayout memoLayout = (LinearLayout) this.findViewCached(ViewIds.memoAndChecklistsLo);
            Intrinsics.checkExpressionValueIsNotNull(memoLayout, "memoAndChecklistsLo");
            memoLayout.setVisibility(View.VISIBLE);
            FrameLayout ctaLayout = (FrameLayout) this.findViewCached(ViewIds.ctaLo);
            Intrinsics.checkExpressionValueIsNotNull(ctaLayout, "ctaLo");
            ctaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onValueSelected(DateEditViewModel.DateValueHolder valueHolder) {
        // The date dialog's result only rebinds the form. It is persisted only by a later saveTask
        // or saveAndExit.
        Intrinsics.checkParameterIsNotNull(valueHolder, "valueHolder");
        this.bindDateValue(valueHolder);
    }

    @Override
    public void onTagSelected(TagWithColor tag) {
        // A picked tag is applied to taskToEdit and shown at once, but it is stored only by a
        // later save.
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        this.applyTagColor(tag);
    }

    public final void applyTagColor(TagWithColor tag) {
        // Throws if called before the first task emission. changeTagTo updates taskToEdit in
        // place, so both save paths pick up the new tag through task.getTag().
        TaskWithTag task = this.taskToEdit;
        if (task == null) {
            Intrinsics.throwUninitializedPropertyAccessException("taskToEdit");
        }

        task.changeTagTo(tag);
        TextImageView tagView = (TextImageView) this.findViewCached(ViewIds.tagTxt);
        Intrinsics.checkExpressionValueIsNotNull(tagView, "tagTxt");
        tagView.setText(tag.getName());
        ((TopCropImageView) this.findViewCached(ViewIds.bgParallaxView)).setImageDrawable(ContextCompat.getDrawable(this, tag.getTagColor().getTaskEditBackgroundDrawableId()));
    }

    public final void showConfirmDialog(Function1<? super ValueSupplier<Unit>, Unit> action, int confirmMsgResId, int confirmTextResId, int undoTextResId, ValueSupplier<Unit> cancel) {
        // The positive button calls action with cancel as its argument, so cancel is the callback
        // handed to the view model method. The button labeled by undoTextResId, back and an
        // outside tap only close the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(confirmMsgResId).setPositiveButton(confirmTextResId, new ConfirmClickListener(action, cancel)).setNegativeButton(undoTextResId, null).setCancelable(true);
        Intrinsics.checkExpressionValueIsNotNull(builder, "AlertDialog.Builder(this\u2026     .setCancelable(true)");
        SoundViewExtensionsKt.withSound(builder);
        builder.show();
    }

    @Override
    public void onTagSaved(TagWithColor tag) {
        Intrinsics.checkParameterIsNotNull(tag, "tag");
        // A tag that was created or edited in the picker is applied the same way as a picked one.
        this.onTagSelected(tag);
    }

    public final void updateSnoozeIcon(boolean isEnabled) {
        // Turning snooze off stops the animation and shows the plain notification icon. Turning it
        // on shows the small snooze icon at once and restarts the animation.
        if (!isEnabled) {
            this.snoozeDisposables.clear();
            ((TextImageView) this.findViewCached(ViewIds.remindTiv)).setDrawables(ContextCompat.getDrawable(this, R.drawable.edittask_notification), null, null, null);
        } else {
            ((TextImageView) this.findViewCached(ViewIds.remindTiv)).setDrawables(ContextCompat.getDrawable(this, R.drawable.snooze_turnon_small), null, null, null);
            // Clearing first keeps a second interval from running when the task is emitted again
            // while snooze stays on.
            this.snoozeDisposables.clear();
            final Integer[] icons = {R.drawable.snooze_turnon_small,
                    R.drawable.snooze_turnon_medium,
                    R.drawable.snooze_turnon_large,
                    R.drawable.snooze_turnon_medium};
            // Cycles the reminder icon once a second; the view tag holds the frame index
            this.snoozeDisposables.add(Observable.interval(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public final void accept(Long tick) {
                    TextImageView remindView = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.remindTiv);
                    Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
                    // The frame index is kept in the view tag and survives clear(). With no tag,
                    // the first tick shows frame 0, so the small icon stays for two seconds before
                    // the cycle of small, medium, large, medium starts.
                    Integer tag = (Integer) remindView.getTag();
                    int index;
                    if (tag != null) {
                        index = tag;
                    } else {
                        index = 0;
                    }
                    ((TextImageView) TaskEditActivity.this.findViewCached(ViewIds.remindTiv)).setDrawables(ContextCompat.getDrawable(TaskEditActivity.this, icons[index % icons.length].intValue()), null, null, null);
                    remindView = (TextImageView) TaskEditActivity.this.findViewCached(ViewIds.remindTiv);
                    Intrinsics.checkExpressionValueIsNotNull(remindView, "remindTiv");
                    // For example, tag 5 picks icons[5 % 4], the medium icon at index 1, and then
                    // stores 6.
                    index++;
                    remindView.setTag(Integer.valueOf(index));
                }
            }));
        }
    }

    // Looks up views by id once and caches them
    public View findViewCached(int id) {
        // The map is created on first use. A missing id stores null, so later calls look it up
        // again.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    /**
     * The first call builds the view model through ViewModelInitializer; every later call returns
     * that same instance.
     */
    public final TaskEditViewModel getViewModel() {
        Lazy lazy = this.viewModel;
        KProperty property = viewModelProperties[0];
        return (TaskEditViewModel) lazy.getValue();
    }

    /**
     * Builds the launch intents. A bare intent opens a new task, a task id opens that task, an
     * importance level presets a new task, and reminderIntent adds the reminder flag to an intent
     * carrying a task id.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(ConstructorMarker marker) {
            this();
        }

        public final Intent createIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, TaskEditActivity.class);
        }

        /**
         * An id of 0 or below still counts as a new task in onCreate.
         */
        public final Intent createIntent(Context context, long taskId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, TaskEditActivity.class);
            intent.putExtra("task_id", taskId);
            return intent;
        }

        public final Intent createIntent(Context context, int importanceLevel) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, TaskEditActivity.class);
            intent.putExtra("importance_level", importanceLevel);
            return intent;
        }

        public final Intent reminderIntent(Context context, long taskId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // Reuses the id intent, so a reminder launch opens that same task with
            // is_from_reminder set to true for the view model factory.
            Intent intent = this.createIntent(context, taskId);
            intent.putExtra("is_from_reminder", true);
            return intent;
        }
    }
}
