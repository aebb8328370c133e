/*
 * Adapts WaterBallViewModel.deleteSelectedTasks to Function1, so MainActivity can hand it to
 * showConfirmDialog and from there to ConfirmDialogClickListener.
 */
package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.WaterBallViewModel;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * A bound callable for WaterBallViewModel.deleteSelectedTasks on one view model. Its argument is the
 * callback to run when deletion ends.
 */
public final class DeleteSelectedTasksReference extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object value) {
        // The argument is cast to ValueSupplier, so an argument of any other type fails with
        // ClassCastException; Unit.INSTANCE is returned because Function1 must return a value.
        call((ValueSupplier) value);
        return Unit.INSTANCE;
    }

    public final void call(ValueSupplier<Unit> p1) {
        // A null callback is rejected with an exception here, before the view model is reached.
        Intrinsics.checkNotNullParameter(p1, "p1");
        ((WaterBallViewModel) receiver).deleteSelectedTasks(p1);
    }

    @Override
    public final String getName() {
        return "deleteSelectedTasks";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(WaterBallViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "deleteSelectedTasks(Lkotlin/jvm/functions/Function0;)V";
    }

    public DeleteSelectedTasksReference(WaterBallViewModel viewModel) {
        // Arity 1 with the view model as the bound receiver; call reads it back from receiver.
        super(1, viewModel);
    }
}
