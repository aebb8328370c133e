/*
 * Finishes a name update after the server accepts it. It stores the new name in preferences,
 * re-emits the logged-in session with only the name replaced, and returns an already completed
 * Completable. The server's UserRestModel is only null-checked.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Completable;
import io.reactivex.CompletableSource;

import com.fensalix.waterapp.api.model.UserRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class NameUpdater<T, R> implements Function<UserRestModel, CompletableSource> {
    public final String $name;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Completable apply(UserRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_NAME, this.$name);
        UserSessionManager userSessionManager = UserSessionManager.instance;
        // Mask 11 (binary 1011) takes id, token and email from the current user and replaces only
        // the third field, the name; this throws if no user is logged in.
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, null, this.$name, null, 11, null));
        return Completable.complete();
    }

    public NameUpdater(PreferenceManager preferenceManager, String name) {
        this.$preferenceManager = preferenceManager;
        this.$name = name;
    }
}
