/*
 * Handles the "create_task" onboarding scene on the task editor. It covers the screen with an
 * overlay that swallows taps and shows a tutorial dialog after 500 ms. It then hands off to
 * ShowSaveTipAction, which spotlights the save text, and that in turn hands off to
 * DismissTipAction, which completes the scene and closes the screen. The overlay view is created
 * once in the constructor and is added each time the scene is handled.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.Features;
import kotlin.jvm.internal.Intrinsics;
import com.fensalix.waterapp.feature.payment.TutorialDialog;
import com.fensalix.waterapp.feature.payment.ViewIds;

public final class CreateTaskOnboardingHandler extends Features.SceneHandlerBase {
    public final TaskEditActivity activity;
    public View overlayView;

    @Override
    public boolean handleScene(String scene) {
        Intrinsics.checkParameterIsNotNull(scene, "scene");
        boolean handled;
        switch (scene.hashCode()) {
            case -493581592:
                if (scene.equals("create_task")) {
                    ((FrameLayout) this.activity.findViewCached(ViewIds.rootLo)).addView(this.overlayView, new ViewGroup.LayoutParams(-1, -1));
                    Object tutorialCompanion = TutorialDialog.Companion;
                    String message = this.activity.getString(R.string.onboarding_add_task_details);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.onboarding_add_task_details)");
                    new TutorialDialog(message, null, false).show(this.activity, 500L, new ShowSaveTipAction(this, scene));
                    handled = true;
                    return handled;
                }
            default:
                handled = false;
        }

        return handled;
    }

    public CreateTaskOnboardingHandler(TaskEditActivity activity, String fromScene) {
        super(fromScene);
        this.activity = activity;
        // Overlay that swallows touches while the onboarding is shown
        View overlay = new View(activity);
        overlay.setOnClickListener(NoOpClickListener.INSTANCE);
        this.overlayView = overlay;
    }
}
