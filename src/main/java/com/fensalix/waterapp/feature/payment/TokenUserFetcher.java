package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;

/**
 * Stores id and token first, then fetches the user by that id. The fetched user is paired with the
 * original token response for UserSessionSaver.
 */
public final class TokenUserFetcher<T, R> implements sb2<UserTokenRestModel, xa2<ui2<UserRestModel, UserTokenRestModel>>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final xa2<ui2<UserRestModel, UserTokenRestModel>> a(UserTokenRestModel it) {
        fl2.b(it, "it");
        this.$preferenceManager.put("user_id", it.getId());
        this.$preferenceManager.put(PreferenceManager.KEY_USER_TOKEN, it.getToken());
        xa2<UserRestModel> user = this.$api.getUser(it.getId());
        xa2 just = xa2.a(it);
        fl2.a(just, "Single.just(it)");
        return di2.a(user, just);
    }

    public TokenUserFetcher(PreferenceManager preferenceManager, ApiService apiService) {
        this.$preferenceManager = preferenceManager;
        this.$api = apiService;
    }
}
