/*
 * Second step of the create-task onboarding, run when the tutorial dialog closes. It spotlights
 * the save text with a circular touch target and a dimmed surround. It then passes itself to
 * DismissTipAction, so the final step can reach the same handler and scene.
 */
package com.fensalix.waterapp.feature.task.edit;

import android.widget.TextView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.feature.payment.CircleShape;
import com.fensalix.waterapp.feature.payment.CoachMarkOverlay;
import androidx.core.content.ContextCompat;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.fensalix.waterapp.feature.payment.OverlayConfig;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.ViewIds;

public final class ShowSaveTipAction extends Lambda implements ValueSupplier {
    /**
     * The handler gives access to the activity and to completeScene; scene is the string that
     * handleScene passed, "create_task".
     */
    public final CreateTaskOnboardingHandler handler;
    public final String scene;

    @Override
    public Object invoke() {
        this.doInvoke();
        return Unit.INSTANCE;
    }

    public final void doInvoke() {
        OverlayConfig.SpotlightConfigBuilder builder = new OverlayConfig.SpotlightConfigBuilder();
        TextView saveText = (TextView) this.handler.activity.findViewCached(ViewIds.saveTxt);
        Intrinsics.checkExpressionValueIsNotNull(saveText, "this@TaskEditActivity.saveTxt");
        builder.setTarget(saveText);
        builder.setShape(CircleShape.Companion.create());
        builder.setTargetShape(OverlayConfig.SpotlightTarget.TouchTarget);
        builder.setTrigger(OverlayConfig.SpotlightTrigger.Click);
        builder.setColor(ContextCompat.getColor(this.handler.activity, R.color.dim));
        OverlayConfig config = builder.build();
        // Shown with no delay. Its dismiss callback completes the scene and closes the screen.
        new CoachMarkOverlay(config).show(this.handler.activity, 0L, new DismissTipAction(this));
    }

    public ShowSaveTipAction(CreateTaskOnboardingHandler handler, String scene) {
        super(0);
        this.handler = handler;
        this.scene = scene;
    }
}
