/*
 * Finishes an email change once the server has answered. It stores the new address in preferences,
 * re-emits the current session with the email replaced, and returns a Completable that has already
 * completed. The UserRestModel it receives is only null-checked.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import com.fensalix.waterapp.api.model.UserRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class EmailUpdater<T, R> implements Function<UserRestModel, CompletableSource> {
    public final String $email;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Completable apply(UserRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_EMAIL, this.$email);
        UserSessionManager userSessionManager = UserSessionManager.instance;
        // Mask 7 sets the bits of the first three arguments, so id, token and name come from the
        // logged-in user and only the fourth, the email, is replaced. getLoggedInUser throws if
        // the session is not LoggedIn.
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, null, null, this.$email, 7, null));
        return Completable.complete();
    }

    public EmailUpdater(PreferenceManager preferenceManager, String email) {
        this.$preferenceManager = preferenceManager;
        this.$email = email;
    }
}
