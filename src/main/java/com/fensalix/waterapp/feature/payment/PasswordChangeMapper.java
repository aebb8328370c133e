/*
 * Takes the freshly fetched user and sends the password-change request for it, carrying the old
 * and new passwords captured at construction. In UserSessionManager.changePassword, the server's
 * token response then flows on to TokenSessionUpdater.
 */
package com.fensalix.waterapp.feature.payment;

import io.reactivex.functions.Function;
import io.reactivex.Single;

import com.fensalix.waterapp.api.model.ChangePasswordBodyRestModel;
import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import kotlin.jvm.internal.Intrinsics;

public final class PasswordChangeMapper<T, R> implements Function<UserRestModel, Single<UserTokenRestModel>> {
    public final ApiService $api;
    public final String $newPassword;
    public final String $oldPassword;

    @Override
    public final Single<UserTokenRestModel> apply(UserRestModel it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The email comes from the server's user record, not from the local session, so the
        // request names whatever address the server returned.
        return this.$api.changePassword(new ChangePasswordBodyRestModel(it.getEmail(), this.$oldPassword, this.$newPassword));
    }

    public PasswordChangeMapper(ApiService apiService, String oldPassword, String newPassword) {
        this.$api = apiService;
        this.$oldPassword = oldPassword;
        this.$newPassword = newPassword;
    }
}
