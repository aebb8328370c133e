/*
 * Callable reference to DoneTaskListViewModel.deleteSelectedTasks, bound to one view model
 * instance and used as the confirm action of the delete dialog. The generic invoke casts its
 * argument to ValueSupplier, rejects null through the parameter check, and calls the receiver's
 * method with it. getName, getOwner and getSignature describe that target to Kotlin reflection.
 */
package com.fensalix.waterapp.feature.task;

import com.fensalix.waterapp.feature.payment.DoneTaskListViewModel;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KClass;
import com.fensalix.waterapp.feature.payment.Reflection;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ValueSupplier;

public final class DeleteSelectedTasksRef extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object callback) {
        this.invoke((ValueSupplier)callback);
        return Unit.INSTANCE;
    }

    public final void invoke(ValueSupplier p1) {
        Intrinsics.checkParameterIsNotNull(p1, "p1");
        ((DoneTaskListViewModel)this.receiver).deleteSelectedTasks(p1);
    }

    public DeleteSelectedTasksRef(DoneTaskListViewModel viewModel) {
        // Arity 1, with the view model as the bound receiver that invoke casts back before
        // calling.
        super(1, viewModel);
    }

    @Override
    public final String getName() {
        return "deleteSelectedTasks";
    }

    @Override
    public final KClass getOwner() {
        return Reflection.getOrCreateKotlinClass(DoneTaskListViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "deleteSelectedTasks(Lkotlin/jvm/functions/Function0;)V";
    }
}
