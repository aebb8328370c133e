/*
 * Turns the token returned by a password login into a logged-in account. It hands the token to
 * UserSessionManager.loginWithUserToken, which saves the id and token, fetches the user and emits
 * the LoggedIn state.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class LoginUserMapper<T, R> implements Function<UserTokenRestModel, Single<AccountInfo>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Single<AccountInfo> apply(UserTokenRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // Mask 8 makes the default path set isNewRegistration to false, so the emitted LoggedIn
        // state marks this as an existing account.
        return UserSessionManager.loginWithUserToken$default(UserSessionManager.instance, this.$api, this.$preferenceManager, it, false, 8, null);
    }

    public LoginUserMapper(ApiService apiService, PreferenceManager preferenceManager) {
        this.$api = apiService;
        this.$preferenceManager = preferenceManager;
    }
}
