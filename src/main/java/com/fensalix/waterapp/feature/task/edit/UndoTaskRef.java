/*
 * Kotlin function reference to TaskEditViewModel.undo, bound to one view model so that it can
 * serve as a one-argument function. The untyped invoke casts its argument to ValueSupplier and
 * returns Unit. The typed invoke rejects null and forwards the callback to undo. getName, getOwner
 * and getSignature describe the target for Kotlin reflection.
 */
package com.fensalix.waterapp.feature.task.edit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KDeclarationContainer;
import com.fensalix.waterapp.feature.payment.Reflection;
import com.fensalix.waterapp.feature.payment.TaskEditViewModel;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class UndoTaskRef extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object value) {
        this.invoke((ValueSupplier) value);
        return Unit.INSTANCE;
    }

    public final void invoke(ValueSupplier<Unit> p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((TaskEditViewModel) this.receiver).undo(p1);
    }

    public UndoTaskRef(TaskEditViewModel viewModel) {
        super(1, viewModel);
    }

    @Override
    public final String getName() {
        return "undo";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(TaskEditViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "undo(Lkotlin/jvm/functions/Function0;)V";
    }
}
