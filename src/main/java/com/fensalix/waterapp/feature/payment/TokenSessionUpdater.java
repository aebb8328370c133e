/*
 * Last step of a password change. It puts the new token from the server into the current session
 * and passes the token model on unchanged. One shared stateless INSTANCE is used for every call.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class TokenSessionUpdater<T, R> implements Function<UserTokenRestModel, Single<UserTokenRestModel>> {
    public static final TokenSessionUpdater INSTANCE = new TokenSessionUpdater<>();

    public TokenSessionUpdater() {
    }

    @Override
    public final Single<UserTokenRestModel> apply(UserTokenRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        UserSessionManager userSessionManager = UserSessionManager.instance;
        // Mask 13 (binary 1101) keeps id, name and email from the current user and replaces only
        // the second field, the token.
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, it.getToken(), null, null, 13, null));
        return Single.just(it);
    }
}
