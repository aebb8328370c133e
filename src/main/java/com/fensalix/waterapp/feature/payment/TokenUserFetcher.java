/*
 * First step after a login or sign-up token arrives. It saves the user id and token, requests the
 * full user record for that id, and pairs that record with the token model so UserSessionSaver
 * receives both.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.rxkotlin.Singles;
import kotlin.Pair;

import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class TokenUserFetcher<T, R> implements Function<UserTokenRestModel, Single<Pair<UserRestModel, UserTokenRestModel>>> {
    public final ApiService $api;
    public final PreferenceManager $preferenceManager;

    @Override
    public final Single<Pair<UserRestModel, UserTokenRestModel>> apply(UserTokenRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // These writes run in apply, before the user request is subscribed, so the id and token
        // stay in preferences even if getUser later fails.
        this.$preferenceManager.put("user_id", it.getId());
        this.$preferenceManager.put(PreferenceManager.KEY_USER_TOKEN, it.getToken());
        Single<UserRestModel> user = this.$api.getUser(it.getId());
        Single just = Single.just(it);
        Intrinsics.checkExpressionValueIsNotNull(just, "Single.just(it)");
        // zip emits one Pair with the user first and the token second; it fails if getUser fails,
        // and Single.just itself never fails.
        return Singles.INSTANCE.zip(user, just);
    }

    public TokenUserFetcher(PreferenceManager preferenceManager, ApiService apiService) {
        this.$preferenceManager = preferenceManager;
        this.$api = apiService;
    }
}
