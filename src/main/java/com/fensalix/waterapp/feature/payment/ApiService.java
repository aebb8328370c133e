package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.ChangeEmailBodyRestModel;
import com.fensalix.waterapp.api.model.CoinRestModel;
import com.fensalix.waterapp.api.model.ChangePasswordBodyRestModel;
import com.fensalix.waterapp.api.model.Constant;
import com.fensalix.waterapp.api.model.EmailRestModel;
import com.fensalix.waterapp.api.model.LoginBodyRestModel;
import com.fensalix.waterapp.api.model.ResetPasswordRestModel;
import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import com.fensalix.waterapp.api.model.UserUpdateRestModel;
import com.fensalix.waterapp.api.model.UserWrapperRestModel;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * The app's backend: paths relative to the base URL, the user's token added by SeekrAuthInterceptor.
 */
public interface ApiService {
    @POST("users")
    Single<UserTokenRestModel> signUp(@Body UserWrapperRestModel user);

    @POST("login")
    Single<UserTokenRestModel> login(@Body LoginBodyRestModel body);

    @DELETE("logout")
    Completable logout();

    @GET("users/{user_id}")
    Single<UserRestModel> getUser(@Path("user_id") long userId);

    @PUT("users/{user_id}")
    Single<UserRestModel> updateUser(@Path("user_id") long userId, @Body UserUpdateRestModel user);

    @PUT("password")
    Single<UserTokenRestModel> changePassword(@Body ChangePasswordBodyRestModel body);

    @PUT("email")
    Single<UserRestModel> changeEmail(@Body ChangeEmailBodyRestModel body);

    @DELETE("history")
    Completable clearHistory();

    /** Mails a password-reset token to the address. */
    @POST("password_resets")
    Completable requestPasswordReset(@Body EmailRestModel body);

    /** Sets a new password with the mailed token. */
    @PUT("password_resets")
    Completable resetPassword(@Body ResetPasswordRestModel body);

    /** The remote constants (android_deprecated_build, android_deprecated_timestamp, ...). */
    @GET("constants")
    Single<List<Constant>> getConstants();

    /** The user that the token belongs to. */
    @GET("users/me")
    Single<UserRestModel> fetchUser(@Header("X-AUTH-TOKEN") String token);

    @GET("users/{user_id}/coin")
    Single<CoinRestModel> fetchCoin(@Path("user_id") long userId);
}
