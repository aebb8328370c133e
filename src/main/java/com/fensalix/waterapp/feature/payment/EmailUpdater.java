package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserRestModel;

/**
 * Runs after the change-email call. It stores the new email, then republishes the session; mask 7
 * keeps id, token and name.
 */
public final class EmailUpdater<T, R> implements sb2<UserRestModel, ia2> {
    public final String $email;
    public final PreferenceManager $preferenceManager;

    @Override
    public final ea2 a(UserRestModel it) {
        fl2.b(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_EMAIL, this.$email);
        UserSessionManager userSessionManager = UserSessionManager.instance;
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, null, null, this.$email, 7, null));
        return ea2.f();
    }

    public EmailUpdater(PreferenceManager preferenceManager, String email) {
        this.$preferenceManager = preferenceManager;
        this.$email = email;
    }
}
