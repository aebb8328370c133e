/*
 * Final step of loginWithUserToken. It receives the fetched user paired with the token model and
 * stores the name and email in preferences. It then builds the AccountInfo from the user's id,
 * name and email plus the token. It emits that account as LoggedIn with the registration flag
 * given at construction, and returns it.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import kotlin.Pair;

import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class UserSessionSaver<T, R> implements Function<Pair<UserRestModel, UserTokenRestModel>, Single<AccountInfo>> {
    public final boolean $isNewRegistration;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Single<AccountInfo> apply(Pair<UserRestModel, UserTokenRestModel> it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        this.$preferenceManager.put(PreferenceManager.KEY_USER_NAME, it.getFirst().getName());
        this.$preferenceManager.put(PreferenceManager.KEY_USER_EMAIL, it.getFirst().getEmail());
        AccountInfo accountInfo = new AccountInfo(it.getFirst().getId(), it.getSecond().getToken(), it.getFirst().getName(), it
        .getFirst().getEmail());
        // Emits on the raw subject, so observers using sessionStateChanges get it on the main
        // thread, while this code runs on whichever thread delivered the pair.
        UserSessionManager.instance.getStateSubject().onNext(new UserSessionManager.SessionState.LoggedIn(accountInfo, this.$isNewRegistration));
        return Single.just(accountInfo);
    }

    public UserSessionSaver(PreferenceManager preferenceManager, boolean isNewRegistration) {
        this.$preferenceManager = preferenceManager;
        this.$isNewRegistration = isNewRegistration;
    }
}
