/*
 * Turns the token returned by sign-up into a logged-in account through
 * UserSessionManager.loginWithUserToken. It differs from LoginUserMapper only in the registration
 * flag it passes.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class SignUpUserMapper<T, R> implements Function<UserTokenRestModel, Single<AccountInfo>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Single<AccountInfo> apply(UserTokenRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Passing true makes UserSessionSaver emit LoggedIn with isNewRegistration set, so
        // observers can tell a fresh sign-up from a login.
        return UserSessionManager.access$loginWithUserToken(UserSessionManager.instance, this.$api, this.$preferenceManager, it, true);
    }

    public SignUpUserMapper(ApiService apiService, PreferenceManager preferenceManager) {
        this.$api = apiService;
        this.$preferenceManager = preferenceManager;
    }
}
