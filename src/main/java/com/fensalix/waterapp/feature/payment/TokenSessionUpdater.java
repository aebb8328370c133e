package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserTokenRestModel;

/**
 * Swaps the new token into the published session; mask 13 keeps id, name and email. Throws when
 * logged out.
 */
public final class TokenSessionUpdater<T, R> implements sb2<UserTokenRestModel, xa2<UserTokenRestModel>> {
    public static final TokenSessionUpdater INSTANCE = new TokenSessionUpdater<>();

    public TokenSessionUpdater() {
    }

    @Override
    public final xa2<UserTokenRestModel> a(UserTokenRestModel it) {
        fl2.b(it, "it");
        UserSessionManager userSessionManager = UserSessionManager.instance;
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, it.getToken(), null, null, 13, null));
        return xa2.a(it);
    }
}
