package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.MainViewModel;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * A bound callable for MainViewModel.deleteSelectedTasks on one view model. Its argument is the
 * callback to run when deletion ends.
 */
public final class DeleteSelectedTasksReference extends FunctionReference implements Function1 {
    @Override
    public Object invoke(Object value) {
        call((ValueSupplier) value);
        return Unit.INSTANCE;
    }

    /**
     * The receiver is the view model passed to the constructor; super stores it with arity 1.
     */
    public final void call(ValueSupplier<Unit> p1) {
        Intrinsics.checkNotNullParameter(p1, "p1");
        ((MainViewModel) receiver).deleteSelectedTasks(p1);
    }

    @Override
    public final String getName() {
        return "deleteSelectedTasks";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(MainViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "deleteSelectedTasks(Lkotlin/jvm/functions/Function0;)V";
    }

    public DeleteSelectedTasksReference(MainViewModel viewModel) {
        super(1, viewModel);
    }
}
