package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.UserRestModel;

/**
 * Runs after the update call. It stores the new name and republishes; mask 11 keeps id, token and
 * email.
 */
public final class NameUpdater<T, R> implements sb2<UserRestModel, ia2> {
    public final String $name;
    public final PreferenceManager $preferenceManager;

    @Override
    public final ea2 a(UserRestModel it) {
        fl2.b(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_NAME, this.$name);
        UserSessionManager userSessionManager = UserSessionManager.instance;
        UserSessionManager.access$emitLoggedIn(userSessionManager, AccountInfo.copy$default(userSessionManager.getLoggedInUser(), 0L, null, this.$name, null, 11, null));
        return ea2.f();
    }

    public NameUpdater(PreferenceManager preferenceManager, String name) {
        this.$preferenceManager = preferenceManager;
        this.$name = name;
    }
}
