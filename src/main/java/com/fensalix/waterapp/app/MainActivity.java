/*
 * Wires the main screen together in onCreate. First come the hidden task list and all button and
 * drawer listeners, then the game fragment, then the onboarding starter for new users, and last
 * the LiveData observers that drive later UI changes. The observers turn view model state into UI:
 * view mode picks a theme and shows or hides the task list, the editing flag slides the batch edit
 * bar in or out, and task counts trigger one-time tutorials. Batch edit actions call
 * WaterBallViewModel with a callback that leaves edit mode. Onboarding scenes reach back in
 * through lockControls, unlockControls, hideMainControls and showMainControls.
 */
package com.fensalix.waterapp.app;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TagWithColor;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.feature.collectable.ChestActivity;
import com.fensalix.waterapp.feature.collectable.LocationListActivity;
import com.fensalix.waterapp.feature.payment.Analytics;
import com.fensalix.waterapp.feature.payment.ButtonBinder;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import com.fensalix.waterapp.feature.payment.ConstructorMarker;
import com.fensalix.waterapp.feature.payment.CornerRadius;
import com.fensalix.waterapp.feature.payment.DateDialogFragment;
import com.fensalix.waterapp.feature.payment.DateEditViewModel;
import com.fensalix.waterapp.feature.payment.GameFragment;
import com.fensalix.waterapp.feature.payment.IconToast;
import com.fensalix.waterapp.feature.payment.LiveDataObserver;
import com.fensalix.waterapp.feature.payment.LocalizedActivity;
import com.fensalix.waterapp.feature.payment.WaterBallViewModel;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import com.fensalix.waterapp.feature.payment.PremiumActivity;
import com.fensalix.waterapp.feature.payment.RepeatRule;
import com.fensalix.waterapp.feature.payment.ScreenUtils;
import com.fensalix.waterapp.feature.payment.ShopItem;
import com.fensalix.waterapp.feature.payment.TagPickerDialog;
import com.fensalix.waterapp.feature.payment.TaskFilter;
import com.fensalix.waterapp.feature.payment.TaskFilterFragment;
import com.fensalix.waterapp.feature.payment.TaskFilterViewModel;
import com.fensalix.waterapp.feature.payment.TaskListFragment;
import com.fensalix.waterapp.feature.payment.ThemeUnlockDialogFragment;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.UserSessionManager;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;
import com.fensalix.waterapp.feature.setting.SettingActivity;
import com.fensalix.waterapp.feature.stats.StatisticsActivity;
import com.fensalix.waterapp.feature.tag.TagListActivity;
import com.fensalix.waterapp.feature.task.DoneTaskListActivity;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;
import com.fensalix.waterapp.ui.CurvedBottomNavigationView;
import com.fensalix.waterapp.ui.TaskCreateButton;
import com.fensalix.waterapp.ui.TextImageView;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import com.fensalix.waterapp.feature.payment.PreferenceManager;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

/**
 * Main screen hosting the game view, the task list, the filter panel, batch editing and the side
 * drawer. It reacts to WaterBallViewModel and TaskFilterViewModel through LiveData observers.
 */
public final class MainActivity extends LocalizedActivity implements GameFragment.GameHost, TaskFilterFragment.Listener,
        DateDialogFragment.OnValueSelectedListener, TagPickerDialog.Listener {
    /**
     * Holds createIntent and the water ball limit; built in the static initializer.
     */
    public static final MainActivity.Companion Companion;
    /**
     * Cache for findCachedView, keyed by view id; created on first use.
     */
    public HashMap viewCache;

    /**
     * Property references for the four lazy properties, in the order viewModel,
     * taskFilterViewModel, filterFragment, exitToast; the getters read entries 0 to 2.
     */
    public static final KProperty[] properties;
    /**
     * Resolved through ViewModelProviders on the first getViewModel call; the provider scopes the
     * instance to this activity, so every call returns the same view model.
     */
    public final Lazy viewModel$delegate;
    public final Lazy taskFilterViewModel$delegate;
    /**
     * Created with the activity and added to gameLo by addGameFragment; startGameScene hands it
     * the onboarding starter.
     */
    public final GameFragment gameFragment;
    /**
     * Created with the activity and added to listLo in a hidden state; the view mode observer
     * later shows or hides this same instance.
     */
    public final TaskListFragment taskListFragment;
    /**
     * Built once through TaskFilterFragmentFactory. showFilterPanel adds this same instance and
     * hideFilterPanel removes it, and onBackPressed checks isAdded to decide whether back should
     * close the panel.
     */
    public final Lazy filterFragment$delegate;
    /**
     * Read in onCreate from is_coach_mark_batch_edit_shown and set to true in memory as soon as a
     * batch edit tutorial starts. The preference itself is written only when the details dialog is
     * dismissed.
     */
    public boolean isCoachMarkShown;
    /**
     * Read in onCreate from is_water_ball_amount_limit_shown and set to true in memory when the
     * limit tutorial starts; it is persisted only when that dialog is dismissed.
     */
    public boolean isWaterBallLimitShown;
    /**
     * The theme unlock dialog currently showing, or null; that dialog's dismiss callback sets it
     * back to null.
     */
    public ThemeUnlockDialogFragment themeFragment;

    /**
     * Builds only lazy holders and the two fragment objects; the view models and the filter
     * fragment are created on first access, not here.
     */
    public MainActivity() {
        viewModel$delegate = LazyKt.lazy(new ValueSupplier<WaterBallViewModel>() {
            @Override
            public WaterBallViewModel invoke() {
                return ViewModelProviders.of(MainActivity.this).get(WaterBallViewModel.class);
            }
        });
        taskFilterViewModel$delegate = LazyKt.lazy(new ValueSupplier<TaskFilterViewModel>() {
            @Override
            public TaskFilterViewModel invoke() {
                return ViewModelProviders.of(MainActivity.this).get(TaskFilterViewModel.class);
            }
        });
        gameFragment = new GameFragment();
        taskListFragment = new TaskListFragment();
        filterFragment$delegate = LazyKt.lazy(TaskFilterFragmentFactory.INSTANCE);
        // Lazy exit toast; the result is not kept.
        LazyKt.lazy(new ValueSupplier<IconToast>() {
            @Override
            public IconToast invoke() {
                return new IconToast(MainActivity.this, "Press back again to exit");
            }
        });
    }

    /**
     * Static accessor used by onboarding code in this package, for example by
     * ConclusionDismissAction to clear is_on_boarding.
     */
    public static final PreferenceManager appPreferencesOf(MainActivity activity) {
        return activity.getPreferenceManager();
    }

    /**
     * Returns the static UserSessionManager.instance, whichever activity is passed.
     */
    public static final UserSessionManager userStateOf(MainActivity activity) {
        return UserSessionManager.instance;
    }

    public final void showWaterBallEmptyToast() {
        new IconToast(this, R.string.toast_waterball_empty, R.drawable.common_toast_notification).show();
    }

    /**
     * Each batch edit action button shows this, instead of acting, while hasPendingEdit is true.
     */
    public final void showEditWaterBallHintToast() {
        new IconToast(this, R.string.toast_edit_waterball_hint, R.drawable.common_toast_notification).show();
    }

    /**
     * Opens the tag picker in SELECTION mode with an optional preselected tag id. onTagSelected
     * and onTagSaved are the TagPickerDialog.Listener methods this activity implements, and both
     * tag the selection.
     */
    public final void showTagPicker() {
        Object selectedTasks = getViewModel().getSelectedTasks().getValue();
        // A null selection set throws here instead of opening the picker.
        if (selectedTasks == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Preselect a tag only when all selected tasks share it.
        TagWithColor pickedTag = null;
        // Example: tasks with tag ids 4, 4, 4 leave pickedTag at tag 4, while ids 4, 4, 7 reset it
        // to null at the third task and stop. An empty set also yields null, so nothing is
        // preselected.
        for (TaskWithTag task : (Set<TaskWithTag>) selectedTasks) {
            if (pickedTag == null) {
                pickedTag = task.getTag();
                continue;
            }
            Long pickedTagId = pickedTag.getId();
            long tagId = task.getTagId();
            // A candidate tag whose id is null never matches, which also clears the preselection.
            if (pickedTagId == null || pickedTagId.longValue() != tagId) {
                pickedTag = null;
                break;
            }
        }
        TagPickerDialog.Companion.newInstance(pickedTag != null ? pickedTag.getId() : null, null,
                TagPickerDialog.Mode.SELECTION).show(getSupportFragmentManager(), null);
    }

    /**
     * Formats the limit from Companion.getWaterBallLimit, which is 30, into the message. The shown
     * flag is persisted only from the dismiss callback, so until then a new activity reads false
     * in onCreate.
     */
    public final void showWaterBallLimitTutorial() {
        String message = getString(R.string.tutorial_waterball_view_limitation,
                Integer.valueOf(Companion.getWaterBallLimit()));
        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.tutor… WATER_BALL_AMOUNT_LIMIT)");
        new TutorialDialog(message, null, false, null).show(this, 0L, new ValueSupplier() {
                    @Override
                    public Object invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        MainActivity.this.getPreferenceManager().putBoolean("is_water_ball_amount_limit_shown", true);
                    }
                });
    }

    /**
     * Animates into batch edit mode over 500 ms. The create button area and the bottom navigation
     * fade to 0, slide down and become INVISIBLE when done. editLo is made VISIBLE as its slide
     * starts and moves up by its own height. exitBatchEditMode runs the reverse.
     */
    public final void enterBatchEditMode() {
        TextView selectAllText = (TextView) findCachedView(ViewIds.selectAllTxt);
        Intrinsics.checkNotNullExpressionValue(selectAllText, "selectAllTxt");
        selectAllText.setVisibility(View.VISIBLE);
        ViewGroup[] hiddenViews = {(ConstraintLayout) findCachedView(ViewIds.createBtnLo),
                (CurvedBottomNavigationView) findCachedView(ViewIds.bottomNav)};
        for (ViewGroup view : hiddenViews) {
            ViewPropertyAnimator animator = view.animate().alpha(0.0F);
            // Both views slide by the bottom navigation's height, so the create button area moves
            // the same distance; with a 168 px bar, both move down 168 px.
            CurvedBottomNavigationView bottomNav = (CurvedBottomNavigationView) findCachedView(ViewIds.bottomNav);
            Intrinsics.checkNotNullExpressionValue(bottomNav, "bottomNav");
            animator.translationY(bottomNav.getHeight()).setDuration(500L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new HideOnAnimationEndListener(view)).start();
        }

        ViewPropertyAnimator editAnimator = ((ConstraintLayout) findCachedView(ViewIds.editLo)).animate();
        ConstraintLayout editLayout = (ConstraintLayout) findCachedView(ViewIds.editLo);
        Intrinsics.checkNotNullExpressionValue(editLayout, "editLo");
        // Negating editLo's own height moves it up by exactly that height; exitBatchEditMode
        // returns it to translation 0.
        editAnimator.translationY(-(float) editLayout.getHeight()).setDuration(500L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                ConstraintLayout editLayout = (ConstraintLayout) MainActivity.this.findCachedView(ViewIds.editLo);
                Intrinsics.checkNotNullExpressionValue(editLayout, "editLo");
                editLayout.setVisibility(View.VISIBLE);
            }
        }).start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the result of the create button's startActivityForResult call with code
        // 1001. -1 is Activity.RESULT_OK, and nothing happens unless the editor flagged the task
        // as new. When the extras are missing, the task id falls back to -1 and the importance
        // level to 1.
        if (requestCode == 1001 && resultCode == -1 && data != null && data.getBooleanExtra("is_new", false)) {
            getViewModel().showTaskFilterToast(data.getLongExtra("task_id", -1L));
            Analytics.logger.log(new Analytics.EventParams(data.getIntExtra("importance_level", 1)));
        }
    }

    /**
     * Back is ignored entirely for a new user. Otherwise each press closes one layer, in this
     * order: the filter panel, then an open drawer, then batch edit mode, and only after those the
     * default back action.
     */
    @Override
    public void onBackPressed() {
        if (!getViewModel().isNewUser()) {
            if (getFilterFragment().isAdded()) {
                hideFilterPanel();
            } else if (((DrawerLayout) findCachedView(ViewIds.drawerLo))
                    .isDrawerOpen((NavigationView) findCachedView(ViewIds.menuNav))) {
                ((DrawerLayout) findCachedView(ViewIds.drawerLo)).closeDrawers();
            } else {
                // A null editing value throws here rather than falling through to the default back
                // action.
                Object isEditing = getViewModel().isEditingLiveData().getValue();
                if (isEditing == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkNotNullExpressionValue(isEditing, "viewModel.isEditingLiveData.value!!");
                if ((Boolean) isEditing) {
                    getViewModel().exitEditMode();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both flags are read before observeViewModel registers the observers that test them.
        isCoachMarkShown = getPreferenceManager().getBoolean("is_coach_mark_batch_edit_shown", false);
        isWaterBallLimitShown = getPreferenceManager().getBoolean("is_water_ball_amount_limit_shown", false);
        setupTaskListAndEditActions();
        addGameFragment();
        // Only a new user gets the onboarding starter; it is handed to the game fragment that
        // addGameFragment has just added.
        if (getViewModel().isNewUser()) {
            startGameScene();
        }

        observeViewModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sends the main_activity_destroyed broadcast after the superclass has finished
        // destroying.
        sendBroadcast(new Intent("main_activity_destroyed"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from a screen this activity opened.
        getViewModel().showLastSyncTime();
    }

    /**
     * Call once per activity: it adds the same gameFragment instance each time, and
     * FragmentManager rejects adding a fragment that is already added.
     */
    public final void addGameFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(fragmentTransaction, "supportFragmentManager.beginTransaction()");
        fragmentTransaction.add(R.id.gameLo, gameFragment);
        fragmentTransaction.commit();
    }

    /**
     * Wires the drawer and its menu. menuIb opens the drawer from the start edge (8388611 is
     * Gravity.START), and a drawer listener logs at most one slide event per drag. Each menu entry
     * closes the drawer and opens its screen through openActivityFromDrawer. The logo opens a web
     * page, and the upgrade entry is hidden for VIP users.
     */
    public final void setupDrawerAndMenu() {
        ((ImageButton) findCachedView(ViewIds.menuIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ((DrawerLayout) MainActivity.this.findCachedView(ViewIds.drawerLo)).openDrawer(8388611);
            }
        });
        ((DrawerLayout) findCachedView(ViewIds.drawerLo)).addDrawerListener(new DrawerLayout.DrawerListener() {
            // Whether the current drag has already been logged or should be skipped; reset when
            // the drawer goes idle.
            public boolean handled;
            // Offset from the previous slide callback, compared with the new one to tell opening
            // from closing.
            public float lastOffset;

            @Override
            public void onDrawerStateChanged(int newState) {
                // 0 is DrawerLayout.STATE_IDLE: once a drag or settle finishes, logging is armed
                // again for the next one.
                if (newState == 0) {
                    handled = false;
                }
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
                DrawerLayout drawerLayout = (DrawerLayout) MainActivity.this.findCachedView(ViewIds.drawerLo);
                Intrinsics.checkNotNullExpressionValue(drawerLayout, "drawerLo");
                // A true tag marks a close started from a menu item; that slide is not logged.
                if (Intrinsics.areEqual((Boolean) drawerLayout.getTag(), Boolean.valueOf(true))) {
                    handled = true;
                    DrawerLayout taggedLayout = (DrawerLayout) MainActivity.this.findCachedView(ViewIds.drawerLo);
                    Intrinsics.checkNotNullExpressionValue(taggedLayout, "drawerLo");
                    taggedLayout.setTag(Boolean.valueOf(false));
                }

                // Logs once per drag by direction: a rising offset logs SetupEvent and a falling
                // one logs DrawerSlideEvent. Example: offsets 0.0 then 0.2 log SetupEvent, and
                // later slides are skipped until the state returns to idle.
                if (!handled && slideOffset > lastOffset) {
                    Analytics.logger.log(Analytics.SetupEvent.INSTANCE);
                    handled = true;
                } else if (!handled && slideOffset < lastOffset) {
                    Analytics.logger.log(Analytics.DrawerSlideEvent.INSTANCE);
                    handled = true;
                }

                // Updated on every callback, even when nothing is logged, so direction is always
                // measured against the latest position.
                lastOffset = slideOffset;
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                Intrinsics.checkNotNullParameter(drawerView, "drawerView");
            }
        });
        ((ConstraintLayout) findCachedView(ViewIds.menuCtaLo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(PremiumActivity.class);
            }
        });
        ((TextImageView) findCachedView(ViewIds.menuCollectionTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(LocationListActivity.class);
            }
        });
        ((TextImageView) findCachedView(ViewIds.menuStatisticsTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(StatisticsActivity.class);
            }
        });
        ((TextImageView) findCachedView(ViewIds.menuDoneTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(DoneTaskListActivity.class);
            }
        });
        ((TextImageView) findCachedView(ViewIds.menuTagTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(TagListActivity.class);
            }
        });
        ((TextImageView) findCachedView(ViewIds.menuSettingTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.openActivityFromDrawer(SettingActivity.class);
            }
        });
        ImageView logo = (ImageView) findCachedView(ViewIds.logoIv);
        Intrinsics.checkNotNullExpressionValue(logo, "logoIv");
        // Bound through ButtonBinder.setClickListenerWithSound with ClickEvent, like the other
        // sound-bound buttons; the handler opens a fixed web address with an ACTION_VIEW intent.
        ButtonBinder.setClickListenerWithSound(logo, Analytics.ClickEvent.INSTANCE, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((View) value);
                return Unit.INSTANCE;
            }

            public final void call(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                Activity activity = MainActivity.this;
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://www.company.example/"));
                activity.startActivity(intent);
            }
        });
        LiveDataObserver.observe(getViewModel().getVipLiveData(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            public final void call(boolean isVip) {
                ConstraintLayout ctaLayout = (ConstraintLayout) MainActivity.this.findCachedView(ViewIds.menuCtaLo);
                Intrinsics.checkNotNullExpressionValue(ctaLayout, "menuCtaLo");
                // 8 is View.GONE and 0 is View.VISIBLE, so for VIP users the upgrade entry
                // disappears along with its layout space.
                ctaLayout.setVisibility(isVip ? 8 : 0);
            }
        });
    }

    /**
     * Adds taskListFragment in a hidden state; applyTaskListTheme shows it later. Then it sets up
     * the drawer and binds the filter, select-all, edit, presentation and create buttons, plus the
     * four batch edit action buttons. Each batch edit action checks hasPendingEdit first and shows
     * the hint toast instead of acting.
     */
    public final void setupTaskListAndEditActions() {
        FragmentTransaction listTransaction = getSupportFragmentManager().beginTransaction();
        listTransaction.add(R.id.listLo, taskListFragment);
        listTransaction.hide(taskListFragment);
        listTransaction.commit();
        setupDrawerAndMenu();
        ((TextImageView) findCachedView(ViewIds.filterTiv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.showFilterPanel();
            }
        });
        ((TextView) findCachedView(ViewIds.selectAllTxt)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MainActivity.this.getViewModel().refreshSearchResults();
            }
        });
        TextImageView editButton = (TextImageView) findCachedView(ViewIds.editTiv);
        Intrinsics.checkNotNullExpressionValue(editButton, "editTiv");
        ButtonBinder.setClickListenerWithSound(editButton, Analytics.ClickEvent.INSTANCE, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((View) value);
                return Unit.INSTANCE;
            }

            public final void call(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // A null task list throws; an empty one shows the empty toast instead of opening
                // the schedule dialog.
                Object tasks = MainActivity.this.getViewModel().getTasks().getValue();
                if (tasks == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                if (((List) tasks).isEmpty()) {
                    MainActivity.this.showWaterBallEmptyToast();
                } else {
                    MainActivity.this.getViewModel().openScheduleDialog();
                }
            }
        });
        ImageButton editEndButton = (ImageButton) findCachedView(ViewIds.editEndIb);
        Intrinsics.checkNotNullExpressionValue(editEndButton, "editEndIb");
        ButtonBinder.setClickListenerWithSound(editEndButton, Analytics.ClickEvent.INSTANCE, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((View) value);
                return Unit.INSTANCE;
            }

            public final void call(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MainActivity.this.getViewModel().exitEditMode();
            }
        });
        ((ImageButton) findCachedView(ViewIds.editDateIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // onValueSelected, this activity's DateDialogFragment listener method, applies a
                // chosen value to the selection.
                if (MainActivity.this.getViewModel().hasPendingEdit()) {
                    MainActivity.this.showEditWaterBallHintToast();
                } else {
                    Analytics.logger.log(Analytics.ClickEvent.INSTANCE);
                    MainActivity.this.showScheduleDialog();
                }
            }
        });
        ((ImageButton) findCachedView(ViewIds.editDoneIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (MainActivity.this.getViewModel().hasPendingEdit()) {
                    MainActivity.this.showEditWaterBallHintToast();
                } else {
                    Analytics.logger.log(Analytics.ClickEvent.INSTANCE);
                    // Edit mode is left only when the view model invokes this callback, not at the
                    // moment of the click.
                    MainActivity.this.getViewModel().completeSelectedTasks(new ValueSupplier() {
                        @Override
                        public Object invoke() {
                            invoke_2();
                            return Unit.INSTANCE;
                        }

                        public final void invoke_2() {
                            MainActivity.this.getViewModel().exitEditMode();
                        }
                    });
                }
            }
        });
        ((ImageButton) findCachedView(ViewIds.editTagIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (MainActivity.this.getViewModel().hasPendingEdit()) {
                    MainActivity.this.showEditWaterBallHintToast();
                } else {
                    Analytics.logger.log(Analytics.ClickEvent.INSTANCE);
                    MainActivity.this.showTagPicker();
                }
            }
        });
        ((ImageButton) findCachedView(ViewIds.editDeleteIb)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (MainActivity.this.getViewModel().hasPendingEdit()) {
                    MainActivity.this.showEditWaterBallHintToast();
                } else {
                    Analytics.logger.log(Analytics.ClickEvent.INSTANCE);
                    MainActivity activity = MainActivity.this;
                    // Deletion waits for the confirm dialog. Its positive button runs
                    // deleteSelectedTasks with the exit-edit callback; its negative button only
                    // closes the dialog.
                    activity.showConfirmDialog(new DeleteSelectedTasksReference(activity.getViewModel()),
                            R.string.alert_delete_tasks_confirm_title, R.string.common_btn_delete,
                            R.string.common_btn_cancel, new ValueSupplier() {
                                @Override
                                public Object invoke() {
                                    invoke_2();
                                    return Unit.INSTANCE;
                                }

                                public final void invoke_2() {
                                    MainActivity.this.getViewModel().exitEditMode();
                                }
                            });
                }
            }
        });
        TextImageView presentationButton = (TextImageView) findCachedView(ViewIds.presentationTiv);
        Intrinsics.checkNotNullExpressionValue(presentationButton, "presentationTiv");
        ButtonBinder.setClickListenerWithSound(presentationButton, Analytics.ToggleEvent.INSTANCE, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((View) value);
                return Unit.INSTANCE;
            }

            public final void call(View it) {
                Intrinsics.checkNotNullParameter(it, "it");
                MainActivity.this.getViewModel().toggleViewMode();
            }
        });
        ((TaskCreateButton) findCachedView(ViewIds.createLottie)).setListener(new TaskCreateButton.StageListener() {
            @Override
            public void onStageChanged(int id) {
                // New users open the editor with no stage id and no result request. Everyone else
                // passes the stage id and uses request code 1001, which onActivityResult handles.
                if (MainActivity.this.getViewModel().isNewUser()) {
                    MainActivity.this.startActivity(TaskEditActivity.Companion.createIntent(MainActivity.this));
                } else {
                    MainActivity.this.startActivityForResult(
                            TaskEditActivity.Companion.createIntent(MainActivity.this, id), 1001);
                }
            }
        });
    }

    /**
     * Makes visible the four views that hideMainControls hides. It neither re-enables them nor
     * unlocks the drawer; unlockControls does that.
     */
    public final void showMainControls() {
        ImageButton menuButton = (ImageButton) findCachedView(ViewIds.menuIb);
        Intrinsics.checkNotNullExpressionValue(menuButton, "menuIb");
        menuButton.setVisibility(View.VISIBLE);
        TextImageView filterButton = (TextImageView) findCachedView(ViewIds.filterTiv);
        Intrinsics.checkNotNullExpressionValue(filterButton, "filterTiv");
        filterButton.setVisibility(View.VISIBLE);
        CurvedBottomNavigationView bottomNav = (CurvedBottomNavigationView) findCachedView(ViewIds.bottomNav);
        Intrinsics.checkNotNullExpressionValue(bottomNav, "bottomNav");
        bottomNav.setVisibility(View.VISIBLE);
        ConstraintLayout createButtonLayout = (ConstraintLayout) findCachedView(ViewIds.createBtnLo);
        Intrinsics.checkNotNullExpressionValue(createButtonLayout, "createBtnLo");
        createButtonLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the date dialog with a blank holder: no date, a false flag and the default repeat
     * rule.
     */
    public final void showScheduleDialog() {
        DateEditViewModel.DateValueHolder holder = new DateEditViewModel.DateValueHolder(null, false,
                RepeatRule.Companion.createDefault());
        DateDialogFragment.Companion.newInstance(holder).show(getSupportFragmentManager(), null);
    }

    /**
     * Adds the filter fragment with fade animations and fades dimView in over 300 ms. The fragment
     * must not already be added; hideFilterPanel removes it again.
     */
    public final void showFilterPanel() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.add(R.id.filterLo, getFilterFragment());
        fragmentTransaction.commit();
        View dimView = findCachedView(ViewIds.dimView);
        Intrinsics.checkNotNullExpressionValue(dimView, "dimView");
        // dimView is made visible before the fade starts, because an INVISIBLE view is not drawn
        // and the alpha change would not show.
        dimView.setVisibility(View.VISIBLE);
        findCachedView(ViewIds.dimView).animate().alpha(1.0F).setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                View dimView = MainActivity.this.findCachedView(ViewIds.dimView);
                Intrinsics.checkNotNullExpressionValue(dimView, "dimView");
                dimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        }).start();
    }

    /**
     * Registers seven LiveData observers, with this activity as lifecycle owner; together they
     * drive the screen after onCreate.
     */
    public final void observeViewModel() {
        LiveDataObserver.observe(getViewModel().getViewMode(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((WaterBallViewModel.TaskViewMode) value);
                return Unit.INSTANCE;
            }

            public final void call(WaterBallViewModel.TaskViewMode it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // GAME applies the main theme and hides the task list, while LIST applies the list
                // theme and shows it; in both cases the create button's host follows the mode.
                switch (it) {
                    case GAME:
                        MainActivity.this.applyMainViewTheme();
                        ((TaskCreateButton) MainActivity.this.findCachedView(ViewIds.createLottie))
                                .setHost(TaskCreateButton.ButtonHost.Main);
                        break;
                    case LIST:
                        MainActivity.this.applyTaskListTheme();
                        ((TaskCreateButton) MainActivity.this.findCachedView(ViewIds.createLottie))
                                .setHost(TaskCreateButton.ButtonHost.TaskList);
                        break;
                    default:
                        break;
                }
            }
        });
        LiveDataObserver.observe(getViewModel().isEditingLiveData(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call(((Boolean) value).booleanValue());
                return Unit.INSTANCE;
            }

            public final void call(boolean isEditing) {
                // On entering edit mode, the details step of the batch edit tutorial is shown once
                // if no batch edit tutorial has started yet; the intro and coach mark steps belong
                // to the task count path.
                if (isEditing) {
                    MainActivity.this.enterBatchEditMode();
                    if (!MainActivity.this.isCoachMarkShown) {
                        MainActivity.this.isCoachMarkShown = true;
                        MainActivity.this.showBatchEditTutorial(false);
                    }
                } else {
                    MainActivity.this.exitBatchEditMode();
                }
            }
        });
        LiveDataObserver.observe(getViewModel().getSelectedTasks(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((Set) value);
                return Unit.INSTANCE;
            }

            public final void call(Set<TaskWithTag> selectedTasks) {
                Intrinsics.checkNotNullParameter(selectedTasks, "selectedTasks");
                ImageButton[] editButtons = {(ImageButton) MainActivity.this.findCachedView(ViewIds.editDateIb),
                        (ImageButton) MainActivity.this.findCachedView(ViewIds.editDeleteIb),
                        (ImageButton) MainActivity.this.findCachedView(ViewIds.editDoneIb),
                        (ImageButton) MainActivity.this.findCachedView(ViewIds.editTagIb)};
                for (ImageButton ib : editButtons) {
                    Intrinsics.checkNotNullExpressionValue(ib, "ib");
                    // The buttons drop to half alpha when nothing is selected; only alpha changes,
                    // and their enabled state is left as it is.
                    ib.setAlpha(selectedTasks.isEmpty() ? 0.5F : 1.0F);
                }
            }
        });
        // Mirrors the chosen filter on the filter button and forwards it to WaterBallViewModel, which
        // filters the tasks it exposes.
        LiveDataObserver.observe(getTaskFilterViewModel().getTaskFilterLiveData(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((TaskFilter) value);
                return Unit.INSTANCE;
            }

            public final void call(TaskFilter it) {
                Intrinsics.checkNotNullParameter(it, "it");
                TextImageView filterButton = (TextImageView) MainActivity.this.findCachedView(ViewIds.filterTiv);
                Intrinsics.checkNotNullExpressionValue(filterButton, "filterTiv");
                filterButton.setText(it.getFilterLabel(MainActivity.this));
                // Mode to icon: -1 gives the unscheduled icon, 1 today, 2 scheduled, and any other
                // value the all icon. For example, mode 2 gives filter_scheduled_picked.
                int type = it.getFilterMode();
                ((TextImageView) MainActivity.this.findCachedView(ViewIds.filterTiv)).setDrawables(
                        ContextCompat.getDrawable(MainActivity.this,
                                type != -1
                                        ? type != 1
                                        ? type != 2 ? R.drawable.filter_all_picked
                                        : R.drawable.filter_scheduled_picked
                                        : R.drawable.filter_today_picked
                                        : R.drawable.filter_unscheduled_picked), null, null, null);
                MainActivity.this.getViewModel().setTaskFilter(it);
            }
        });
        LiveDataObserver.observe(getViewModel().getTasks(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((List) value);
                return Unit.INSTANCE;
            }

            public final void call(List<TaskWithTag> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // At most one tutorial runs per update, with batch edit first. Example: if neither
                // has been shown, a list of 35 tasks starts the batch edit tutorial, and the limit
                // tutorial waits for a later update with at least 30 tasks. Each flag is set
                // before its dialog opens, so later updates do not open a second copy.
                if (!MainActivity.this.isCoachMarkShown && it.size() >= 3) {
                    MainActivity.this.isCoachMarkShown = true;
                    MainActivity.this.showBatchEditTutorial(true);
                } else if (!MainActivity.this.isWaterBallLimitShown && it.size() >= Companion.getWaterBallLimit()) {
                    MainActivity.this.isWaterBallLimitShown = true;
                    MainActivity.this.showWaterBallLimitTutorial();
                }
            }
        });
        LiveDataObserver.observe(getViewModel().getCollectableIds(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((List) value);
                return Unit.INSTANCE;
            }

            public final void call(List<Long> it) {
                Intrinsics.checkNotNullParameter(it, "it");
                // Only one theme unlock dialog shows at a time: the previous one is dismissed
                // before a new one takes its place in themeFragment.
                ThemeUnlockDialogFragment previousFragment = MainActivity.this.themeFragment;
                if (previousFragment != null) {
                    previousFragment.dismiss();
                }

                MainActivity activity = MainActivity.this;
                ThemeUnlockDialogFragment fragment = new ThemeUnlockDialogFragment();
                Bundle arguments = new Bundle();
                // The ids reach the dialog as a long array under the theme_gid_array key.
                arguments.putLongArray("theme_gid_array", CollectionsKt.toLongArray((Collection) it));
                fragment.setArguments(arguments);
                // Setting themeFragment back to null on dismiss means the next update finds null
                // and skips the dismiss step.
                fragment.setOnDismissCallback(new ValueSupplier() {
                    @Override
                    public Object invoke() {
                        invoke_2();
                        return Unit.INSTANCE;
                    }

                    public final void invoke_2() {
                        MainActivity.this.themeFragment = null;
                    }
                });
                fragment.show(MainActivity.this.getSupportFragmentManager(), null);
                activity.themeFragment = fragment;
            }
        });
        LiveDataObserver.observe(getViewModel().getRefreshTrigger(), this, new Function1() {
            @Override
            public Object invoke(Object value) {
                call((Boolean) value);
                return Unit.INSTANCE;
            }

            public final void call(Boolean it) {
                // The emitted value is not read; each emission just pulses the filter button.
                MainActivity.this.pulseFilterButton();
            }
        });
    }

    /**
     * 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED. The menu, filter, edit, presentation and create
     * buttons are disabled but stay visible; unlockControls reverses exactly these six changes.
     */
    public final void lockControls() {
        ((DrawerLayout) findCachedView(ViewIds.drawerLo)).setDrawerLockMode(1);
        ImageButton menuButton = (ImageButton) findCachedView(ViewIds.menuIb);
        Intrinsics.checkNotNullExpressionValue(menuButton, "menuIb");
        menuButton.setEnabled(false);
        TextImageView filterButton = (TextImageView) findCachedView(ViewIds.filterTiv);
        Intrinsics.checkNotNullExpressionValue(filterButton, "filterTiv");
        filterButton.setEnabled(false);
        TextImageView editButton = (TextImageView) findCachedView(ViewIds.editTiv);
        Intrinsics.checkNotNullExpressionValue(editButton, "editTiv");
        editButton.setEnabled(false);
        TextImageView presentationButton = (TextImageView) findCachedView(ViewIds.presentationTiv);
        Intrinsics.checkNotNullExpressionValue(presentationButton, "presentationTiv");
        presentationButton.setEnabled(false);
        TaskCreateButton createButton = (TaskCreateButton) findCachedView(ViewIds.createLottie);
        Intrinsics.checkNotNullExpressionValue(createButton, "createLottie");
        createButton.setEnabled(false);
    }

    /**
     * Reverses lockControls: 0 is LOCK_MODE_UNLOCKED, and the same five buttons are enabled again.
     * Visibility is left to showMainControls.
     */
    public final void unlockControls() {
        ((DrawerLayout) findCachedView(ViewIds.drawerLo)).setDrawerLockMode(0);
        ImageButton menuButton = (ImageButton) findCachedView(ViewIds.menuIb);
        Intrinsics.checkNotNullExpressionValue(menuButton, "menuIb");
        menuButton.setEnabled(true);
        TextImageView filterButton = (TextImageView) findCachedView(ViewIds.filterTiv);
        Intrinsics.checkNotNullExpressionValue(filterButton, "filterTiv");
        filterButton.setEnabled(true);
        TextImageView editButton = (TextImageView) findCachedView(ViewIds.editTiv);
        Intrinsics.checkNotNullExpressionValue(editButton, "editTiv");
        editButton.setEnabled(true);
        TextImageView presentationButton = (TextImageView) findCachedView(ViewIds.presentationTiv);
        Intrinsics.checkNotNullExpressionValue(presentationButton, "presentationTiv");
        presentationButton.setEnabled(true);
        TaskCreateButton createButton = (TaskCreateButton) findCachedView(ViewIds.createLottie);
        Intrinsics.checkNotNullExpressionValue(createButton, "createLottie");
        createButton.setEnabled(true);
    }

    /**
     * Reverse of enterBatchEditMode over the same 500 ms. The hidden views become VISIBLE as they
     * start moving back to alpha 1 and translation 0, and editLo slides back to 0 and turns
     * INVISIBLE when its slide ends. selectAllTxt becomes GONE straight away.
     */
    public final void exitBatchEditMode() {
        TextView selectAllText = (TextView) findCachedView(ViewIds.selectAllTxt);
        Intrinsics.checkNotNullExpressionValue(selectAllText, "selectAllTxt");
        selectAllText.setVisibility(View.GONE);
        ViewGroup[] hiddenViews = {(ConstraintLayout) findCachedView(ViewIds.createBtnLo),
                (CurvedBottomNavigationView) findCachedView(ViewIds.bottomNav)};
        for (ViewGroup view : hiddenViews) {
            view.animate().alpha(1.0F).translationY(0.0F).setDuration(500L)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setListener(new ShowOnStartListener(view)).start();
        }

        ((ConstraintLayout) findCachedView(ViewIds.editLo)).animate().translationY(0.0F).setDuration(500L)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ConstraintLayout editLayout = (ConstraintLayout) MainActivity.this.findCachedView(ViewIds.editLo);
                Intrinsics.checkNotNullExpressionValue(editLayout, "editLo");
                editLayout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).start();
    }

    /**
     * Hides the menu, the filter, the bottom navigation and the create button area with GONE, so
     * they also give up their layout space, and locks the drawer closed. The buttons themselves
     * stay enabled.
     */
    public final void hideMainControls() {
        ImageButton menuButton = (ImageButton) findCachedView(ViewIds.menuIb);
        Intrinsics.checkNotNullExpressionValue(menuButton, "menuIb");
        menuButton.setVisibility(View.GONE);
        ((DrawerLayout) findCachedView(ViewIds.drawerLo)).setDrawerLockMode(1);
        TextImageView filterButton = (TextImageView) findCachedView(ViewIds.filterTiv);
        Intrinsics.checkNotNullExpressionValue(filterButton, "filterTiv");
        filterButton.setVisibility(View.GONE);
        CurvedBottomNavigationView bottomNav = (CurvedBottomNavigationView) findCachedView(ViewIds.bottomNav);
        Intrinsics.checkNotNullExpressionValue(bottomNav, "bottomNav");
        bottomNav.setVisibility(View.GONE);
        ConstraintLayout createButtonLayout = (ConstraintLayout) findCachedView(ViewIds.createBtnLo);
        Intrinsics.checkNotNullExpressionValue(createButtonLayout, "createBtnLo");
        createButtonLayout.setVisibility(View.GONE);
    }

    /**
     * Removes the filter fragment with fade animations and fades dimView out over 300 ms, setting
     * it INVISIBLE only once that fade ends.
     */
    public final void hideFilterPanel() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        fragmentTransaction.remove(getFilterFragment());
        fragmentTransaction.commit();
        findCachedView(ViewIds.dimView).animate().alpha(0.0F).setDuration(300L).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                View dimView = MainActivity.this.findCachedView(ViewIds.dimView);
                Intrinsics.checkNotNullExpressionValue(dimView, "dimView");
                dimView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        }).start();
    }

    /**
     * Scales the filter button up to 1.2 in 80 ms, then the end action brings it back to 1.0 over
     * 300 ms with an overshoot, so it briefly passes 1.0 before settling.
     */
    public final void pulseFilterButton() {
        ((TextImageView) findCachedView(ViewIds.filterTiv)).animate().scaleX(1.2F).scaleY(1.2F)
                .setInterpolator(new AccelerateDecelerateInterpolator()).setDuration(80L).withEndAction(new Runnable() {
            @Override
            public final void run() {
                ((TextImageView) MainActivity.this.findCachedView(ViewIds.filterTiv)).animate().scaleX(1.0F).scaleY(1.0F)
                        .setInterpolator(new OvershootInterpolator()).setDuration(300L).start();
            }
        }).start();
    }

    /**
     * Applies game-mode icons and #555555 text to the bottom buttons, clears the edit bar
     * background and hides the task list. commitAllowingStateLoss lets this run even after state
     * has been saved, at the cost that the hide can be lost if the activity is later restored.
     */
    public final void applyMainViewTheme() {
        ((TextImageView) findCachedView(ViewIds.editTiv))
                .setDrawables(ContextCompat.getDrawable(this, R.drawable.main_edit), null, null, null);
        ((TextImageView) findCachedView(ViewIds.editTiv)).setTextColor(Color.parseColor("#555555"));
        ((TextImageView) findCachedView(ViewIds.presentationTiv))
                .setDrawables(ContextCompat.getDrawable(this, R.drawable.main_list), null, null, null);
        ((TextImageView) findCachedView(ViewIds.presentationTiv)).setText(R.string.main_view_list_button);
        ((TextImageView) findCachedView(ViewIds.presentationTiv)).setTextColor(Color.parseColor("#555555"));
        ConstraintLayout editLayout = (ConstraintLayout) findCachedView(ViewIds.editLo);
        Intrinsics.checkNotNullExpressionValue(editLayout, "editLo");
        editLayout.setBackground(null);
        ((ImageButton) findCachedView(ViewIds.editEndIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_close_white));
        ((ImageButton) findCachedView(ViewIds.editDateIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_date));
        ((ImageButton) findCachedView(ViewIds.editDoneIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_complete));
        ((ImageButton) findCachedView(ViewIds.editTagIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_tag));
        ((ImageButton) findCachedView(ViewIds.editDeleteIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_delete));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_for_tasklist, R.anim.fade_out_for_tasklist);
        fragmentTransaction.hide(taskListFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * List-mode counterpart: tasklist icons, #666666 text and the bg_batch_edit background, and
     * the task list is shown with the same state-loss-tolerant commit.
     */
    public final void applyTaskListTheme() {
        ((TextImageView) findCachedView(ViewIds.editTiv))
                .setDrawables(ContextCompat.getDrawable(this, R.drawable.tasklist_edit), null, null, null);
        ((TextImageView) findCachedView(ViewIds.editTiv)).setTextColor(Color.parseColor("#666666"));
        ((TextImageView) findCachedView(ViewIds.presentationTiv))
                .setDrawables(ContextCompat.getDrawable(this, R.drawable.tasklist_ball), null, null, null);
        ((TextImageView) findCachedView(ViewIds.presentationTiv)).setText(R.string.main_view_ball_button);
        ((TextImageView) findCachedView(ViewIds.presentationTiv)).setTextColor(Color.parseColor("#666666"));
        ConstraintLayout editLayout = (ConstraintLayout) findCachedView(ViewIds.editLo);
        Intrinsics.checkNotNullExpressionValue(editLayout, "editLo");
        editLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_batch_edit));
        ((ImageButton) findCachedView(ViewIds.editEndIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.common_close_dark));
        ((ImageButton) findCachedView(ViewIds.editDateIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tasklist_date_1));
        ((ImageButton) findCachedView(ViewIds.editDoneIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tasklist_complete));
        ((ImageButton) findCachedView(ViewIds.editTagIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tasklist_tag_1));
        ((ImageButton) findCachedView(ViewIds.editDeleteIb))
                .setImageDrawable(ContextCompat.getDrawable(this, R.drawable.tasklist_delete));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fade_in_for_tasklist, R.anim.fade_out_for_tasklist);
        fragmentTransaction.show(taskListFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Defers onboarding: the game fragment holds a GameSceneStarter, which registers a
     * GameSceneHandler with AnalyticsLogger.hub when invoked, and the scenes then drive this
     * activity.
     */
    public final void startGameScene() {
        gameFragment.setPendingAction(new GameSceneStarter(this));
    }

    /**
     * A tag saved from the picker is applied to the selection just as a picked tag is.
     */
    @Override
    public void onTagSaved(TagWithColor tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        onTagSelected(tag);
    }

    /**
     * Sets the drawer tag to true so the slide listener skips logging this close, logs SetupEvent
     * itself and closes the drawer. The target screen then starts 250 ms later, from the timer.
     */
    public final void openActivityFromDrawer(final Class<? extends Activity> activityClass) {
        DrawerLayout drawerLayout = (DrawerLayout) findCachedView(ViewIds.drawerLo);
        Intrinsics.checkNotNullExpressionValue(drawerLayout, "drawerLo");
        drawerLayout.setTag(Boolean.valueOf(true));
        ((DrawerLayout) findCachedView(ViewIds.drawerLo)).closeDrawers();
        Analytics.logger.log(Analytics.SetupEvent.INSTANCE);
        // The subscription is kept in getCompositeDisposable() together with the activity's other
        // subscriptions.
        getCompositeDisposable().add(Observable.timer(250L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public final void accept(Long tick) {
                Activity activity = MainActivity.this;
                activity.startActivity(new Intent(activity, activityClass));
            }
        }));
    }

    /**
     * Opens the editor for this task with a fade transition; no result is requested, so
     * onActivityResult never sees this launch.
     */
    @Override
    public void onTaskClicked(TaskWithTag task) {
        Intrinsics.checkNotNullParameter(task, "task");
        startActivity(TaskEditActivity.Companion.createIntent(this, task.getId()));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * New users get the chest screen without the offered chests; everyone else gets the chests
     * array.
     */
    @Override
    public void showChests(ShopItem[] chests) {
        Intrinsics.checkNotNullParameter(chests, "chests");
        if (getViewModel().isNewUser()) {
            startActivity(ChestActivity.Companion.createIntent(this));
        } else {
            startActivity(ChestActivity.Companion.createIntent(this, chests));
        }
    }

    /**
     * Applies the chosen date value to the selected tasks and leaves edit mode once the view model
     * invokes the callback.
     */
    @Override
    public void onValueSelected(DateEditViewModel.DateValueHolder valueHolder) {
        Intrinsics.checkNotNullParameter(valueHolder, "valueHolder");
        getViewModel().scheduleSelectedTasks(valueHolder, new ValueSupplier() {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                MainActivity.this.getViewModel().exitEditMode();
            }
        });
    }

    /**
     * Tags the selected tasks; edit mode is left only when the view model invokes the callback.
     */
    @Override
    public void onTagSelected(TagWithColor tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        getViewModel().tagSelectedTasks(tag, new ValueSupplier() {
            @Override
            public Object invoke() {
                invoke_2();
                return Unit.INSTANCE;
            }

            public final void invoke_2() {
                MainActivity.this.getViewModel().exitEditMode();
            }
        });
    }

    /**
     * A click outside the filter panel closes it, just as back does.
     */
    @Override
    public void onOutsideClick() {
        hideFilterPanel();
    }

    static {
        // Builds the four property references in delegate order; the getters read entries 0, 1 and
        // 2, and entry 3 names the exit toast.
        KProperty[] delegatedProperties = new KProperty[4];
        PropertyReference1Impl viewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class), "viewModel",
                "getViewModel()Lcom/fensalix/waterapp/app/WaterBallViewModel;");
        Reflection.property1(viewModelProperty);
        delegatedProperties[0] = viewModelProperty;
        PropertyReference1Impl taskFilterViewModelProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class),
                "taskFilterViewModel",
                "getTaskFilterViewModel()Lcom/fensalix/waterapp/feature/task/filter/TaskFilterViewModel;");
        Reflection.property1(taskFilterViewModelProperty);
        delegatedProperties[1] = taskFilterViewModelProperty;
        PropertyReference1Impl filterFragmentProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class),
                "filterFragment",
                "getFilterFragment()Lcom/fensalix/waterapp/feature/task/filter/TaskFilterFragment;");
        Reflection.property1(filterFragmentProperty);
        delegatedProperties[2] = filterFragmentProperty;
        PropertyReference1Impl exitToastProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MainActivity.class), "exitToast",
                "getExitToast()Landroid/widget/Toast;");
        Reflection.property1(exitToastProperty);
        delegatedProperties[3] = exitToastProperty;
        properties = delegatedProperties;
        Companion = new MainActivity.Companion(null);
    }

    /**
     * Two-step tutorial. With forTask true it shows the intro dialog, then a coach mark on the
     * edit button, and then calls itself with false. With false it shows only the details dialog
     * and persists is_coach_mark_batch_edit_shown when that dialog is dismissed, so the preference
     * is written only after the details step closes.
     */
    public final void showBatchEditTutorial(boolean forTask) {
        if (forTask) {
            String message = getString(R.string.tutorial_batch_edit);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.tutorial_batch_edit)");
            new TutorialDialog(message, null, false, null).show(this, 0L, new ValueSupplier() {
                        @Override
                        public Object invoke() {
                            invoke_2();
                            return Unit.INSTANCE;
                        }

                        public final void invoke_2() {
                            OverlayConfig.Builder builder = new OverlayConfig.Builder();
                            TextImageView editButton = (TextImageView) MainActivity.this.findCachedView(ViewIds.editTiv);
                            Intrinsics.checkNotNullExpressionValue(editButton, "editTiv");
                            builder.setTarget(editButton);
                            // Corner radius of 10 dp in pixels, for example 30 px at density 3.0.
                            float radius = ScreenUtils.Companion.getDensity(MainActivity.this) * 10.0F;
                            builder.setShape(new CornerRadius(radius, 0.0F));
                            builder.setBackgroundColor(ContextCompat.getColor(MainActivity.this, R.color.dim));
                            // TouchTarget with a Click trigger; the show callback below then
                            // starts the details step.
                            builder.setTouchMode(OverlayConfig.TouchMode.TouchTarget);
                            builder.setTrigger(OverlayConfig.Trigger.Click);
                            OverlayConfig config = builder.build();
                            new CoachMarkOverlay(config).show(MainActivity.this, 0L, new ValueSupplier() {
                                        @Override
                                        public Object invoke() {
                                            invoke_2();
                                            return Unit.INSTANCE;
                                        }

                                        public final void invoke_2() {
                                            MainActivity.this.showBatchEditTutorial(false);
                                        }
                                    });
                        }
                    });
        } else {
            String message = getString(R.string.tutorial_batch_edit_details);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.tutorial_batch_edit_details)");
            new TutorialDialog(message, null, false, null).show(this, 0L, new ValueSupplier() {
                        @Override
                        public Object invoke() {
                            invoke_2();
                            return Unit.INSTANCE;
                        }

                        public final void invoke_2() {
                            MainActivity.this.getPreferenceManager().putBoolean("is_coach_mark_batch_edit_shown", true);
                        }
                    });
        }
    }

    /**
     * The positive button calls operation with cancel as its argument, so cancel acts as the
     * completion step here rather than as the negative action. The negative button has no listener
     * and just closes the dialog, and since the dialog is cancelable, back or a tap outside closes
     * it too.
     */
    public final void showConfirmDialog(Function1<? super ValueSupplier<Unit>, Unit> operation,
            int message, int positiveButton, int negativeButton, ValueSupplier<Unit> cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message)
                .setPositiveButton(positiveButton, new ConfirmDialogClickListener(operation, cancel))
                .setNegativeButton(negativeButton, null).setCancelable(true);
        Intrinsics.checkNotNullExpressionValue(builder, "AlertDialog.Builder(this…     .setCancelable(true)");
        ButtonBinder.withSound(builder);
        builder.show();
    }

    /**
     * The activity-scoped TaskFilterViewModel, taken from its Lazy; observeViewModel observes its
     * filter LiveData.
     */
    @Override
    public TaskFilterViewModel getTaskFilterViewModel() {
        Lazy delegate = taskFilterViewModel$delegate;
        KProperty property = properties[1];
        return (TaskFilterViewModel) delegate.getValue();
    }

    /**
     * Returns the view for an id, calling findViewById only when the cache has nothing for it. A
     * null result is stored too, but get then returns null again, so a missing view is looked up
     * on every call.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * The activity-scoped WaterBallViewModel from its Lazy; every view model access in this class
     * goes through here.
     */
    public final WaterBallViewModel getViewModel() {
        Lazy delegate = viewModel$delegate;
        KProperty property = properties[0];
        return (WaterBallViewModel) delegate.getValue();
    }

    /**
     * Returns the same TaskFilterFragment on every call; TaskFilterFragmentFactory builds it on
     * first use.
     */
    public final TaskFilterFragment getFilterFragment() {
        Lazy delegate = filterFragment$delegate;
        KProperty property = properties[2];
        return (TaskFilterFragment) delegate.getValue();
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(ConstructorMarker constructorMarker) {
            this();
        }

        /**
         * A plain intent for this activity, with no extras.
         */
        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, MainActivity.class);
        }

        /**
         * The water ball limit of 30: the task count that starts the limit tutorial, and the
         * number shown in its message.
         */
        public final int getWaterBallLimit() {
            return 30;
        }
    }
}
