/*
 * Success handler for the Intercom hash request. It sets the returned hash on the Intercom client
 * and registers the account as an identified user with its email, name and a flavor attribute. It
 * then runs the caller's callback and opens the messenger. SettingViewModel.openIntercom builds
 * one per request, using the logged-in account.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Consumer;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.fensalix.waterapp.api.model.IntercomHashRestModel;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

public final class IntercomLoginCallback<T> implements Consumer<IntercomHashRestModel> {
    public final AccountInfo account;
    public final ValueSupplier<Unit> callback;

    @Override
    public final void accept(final IntercomHashRestModel model) {
        final Intercom intercom = Intercom.client();
        // The hash is set first, then the user is registered. The flavor test is true, so the user
        // id gets the @waterdo-c suffix: id 42 registers as 42@waterdo-c, and the custom attribute
        // is true.
        intercom.setUserHash(model.getHash());
        // the build flavor compared with the China flavor, always equal in this build
        intercom.registerIdentifiedUser(Registration.create()
                .withUserId(Intrinsics.areEqual("china", "china") ? (this.account.getUserId() + "@waterdo-c") : (this.account.getUserId() + "@waterdo-g"))
                .withEmail(this.account.getEmail())
                .withUserAttributes(new UserAttributes.Builder()
                .withName(this.account.getName())
                .withCustomAttribute("is china version", Boolean.valueOf(Intrinsics.areEqual("china", "china")))
                .build()));
        // The callback runs before the messenger opens, which is the same order openIntercom uses
        // for a logged-out user.
        this.callback.invoke();
        Intercom.client().displayMessenger();
    }

    public IntercomLoginCallback(final AccountInfo account, final ValueSupplier<Unit> callback) {
        this.account = account;
        this.callback = callback;
    }
}
