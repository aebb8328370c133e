package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;

/**
 * The id, name and email come from the fetched user record, and the token from the token response.
 * This is the only place a LoggedIn built here can carry isNewRegistration true.
 */
public final class UserSessionSaver<T, R> implements sb2<ui2<UserRestModel, UserTokenRestModel>, xa2<AccountInfo>> {
    public final boolean $isNewRegistration;
    public final PreferenceManager $preferenceManager;

    @Override
    public final xa2<AccountInfo> a(ui2<UserRestModel, UserTokenRestModel> it) {
        fl2.b(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_NAME, it.c().getName());
        this.$preferenceManager.put(PreferenceManager.KEY_USER_EMAIL, it.c().getEmail());
        AccountInfo accountInfo = new AccountInfo(it.c().getId(), it.d().getToken(), it.c().getName(), it
        .c().getEmail());
        UserSessionManager.instance.getStateSubject().a(new UserSessionManager.SessionState.LoggedIn(accountInfo, this.$isNewRegistration));
        return xa2.a(accountInfo);
    }

    public UserSessionSaver(PreferenceManager preferenceManager, boolean isNewRegistration) {
        this.$preferenceManager = preferenceManager;
        this.$isNewRegistration = isNewRegistration;
    }
}
