package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

/**
 * Mask 8 selects the default, so login always gives isNewRegistration false.
 */
public final class LoginUserMapper<T, R> implements sb2<UserTokenRestModel, xa2<AccountInfo>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final xa2<AccountInfo> a(UserTokenRestModel it) {
        fl2.b(it, "it");
        return UserSessionManager.loginWithUserToken$default(UserSessionManager.instance, this.$api, this.$preferenceManager, it, false, 8, null);
    }

    public LoginUserMapper(ApiService apiService, PreferenceManager preferenceManager) {
        this.$api = apiService;
        this.$preferenceManager = preferenceManager;
    }
}
