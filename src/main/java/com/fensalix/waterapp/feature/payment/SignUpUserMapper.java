package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

public final class SignUpUserMapper<T, R> implements sb2<UserTokenRestModel, xa2<AccountInfo>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final xa2<AccountInfo> a(UserTokenRestModel it) {
        fl2.b(it, "it");
        // Passes true so the published LoggedIn marks a new registration.
        return UserSessionManager.access$loginWithUserToken(UserSessionManager.instance, this.$api, this.$preferenceManager, it, true);
    }

    public SignUpUserMapper(ApiService apiService, PreferenceManager preferenceManager) {
        this.$api = apiService;
        this.$preferenceManager = preferenceManager;
    }
}
