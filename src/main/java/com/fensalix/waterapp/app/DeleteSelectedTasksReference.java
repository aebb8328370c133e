package com.fensalix.waterapp.app;

import com.fensalix.waterapp.feature.payment.MainViewModel;
import com.fensalix.waterapp.feature.payment.MethodReference;
import com.fensalix.waterapp.feature.payment.NullChecks;
import com.fensalix.waterapp.feature.payment.OwnerDescriptor;
import com.fensalix.waterapp.feature.payment.ReflectionHelper;
import com.fensalix.waterapp.feature.payment.ValueCallback;
import com.fensalix.waterapp.feature.payment.ValueSupplier;
import com.fensalix.waterapp.feature.payment.VoidResult;

/**
 * A bound callable for MainViewModel.deleteSelectedTasks on one view model. Its argument is the
 * callback to run when deletion ends.
 */
public final class DeleteSelectedTasksReference extends MethodReference implements ValueCallback {
    @Override
    public Object call(Object value) {
        call((ValueSupplier) value);
        return VoidResult.INSTANCE;
    }

    /**
     * The receiver is the view model passed to the constructor; super stores it with arity 1.
     */
    public final void call(ValueSupplier<VoidResult> p1) {
        NullChecks.checkParameterNotNull(p1, "p1");
        ((MainViewModel) receiver).deleteSelectedTasks(p1);
    }

    @Override
    public final String getName() {
        return "deleteSelectedTasks";
    }

    @Override
    public final OwnerDescriptor getOwner() {
        return ReflectionHelper.classOf(MainViewModel.class);
    }

    @Override
    public final String getSignature() {
        return "deleteSelectedTasks(Lkotlin/jvm/functions/Function0;)V";
    }

    public DeleteSelectedTasksReference(MainViewModel viewModel) {
        super(1, viewModel);
    }
}
