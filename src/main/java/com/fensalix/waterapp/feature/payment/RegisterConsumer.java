/*
 * Adapts a two-argument callback to an RxJava Consumer: each AccountInfo received is passed on as
 * its id first, then its token.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;
import kotlin.jvm.functions.Function2;

public final class RegisterConsumer<T> implements Consumer<AccountInfo>
{
    public final Function2 callback;
    
    public RegisterConsumer(Function2 callback) {
        this.callback = callback;
    }
    
    @Override
    public final void accept(final AccountInfo accountInfo) {
        this.callback.invoke(accountInfo.getId(), accountInfo.getToken());
    }
}
