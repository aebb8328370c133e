/*
 * Retrofit interface for the backend: each method maps one HTTP verb and relative path. It returns
 * an RxJava Single for a parsed body, or a Completable when only success or failure matters, and
 * each request goes out only when subscribed. The calls cover accounts, sync of tags, tasks and
 * checklists, unlocks and balances, the content lists, and the chest and purchases. A few take the
 * token as an explicit X-AUTH-TOKEN argument.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.ChangeEmailBodyRestModel;
import com.fensalix.waterapp.api.model.ChangePasswordBodyRestModel;
import com.fensalix.waterapp.api.model.CharacterRestModel;
import com.fensalix.waterapp.api.model.CharacterSkinRestModel;
import com.fensalix.waterapp.api.model.ChecklistRestModel;
import com.fensalix.waterapp.api.model.ChestRestModel;
import com.fensalix.waterapp.api.model.ChecklistsRestModel;
import com.fensalix.waterapp.api.model.CoinRestModel;
import com.fensalix.waterapp.api.model.CollectableRestModel;
import com.fensalix.waterapp.api.model.Constant;
import com.fensalix.waterapp.api.model.EmailRestModel;
import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.api.model.LoginBodyRestModel;
import com.fensalix.waterapp.api.model.ResetPasswordRestModel;
import com.fensalix.waterapp.api.model.TagRestModel;
import com.fensalix.waterapp.api.model.TagsRestModel;
import com.fensalix.waterapp.api.model.TaskRestModel;
import com.fensalix.waterapp.api.model.TasksRestModel;
import com.fensalix.waterapp.api.model.ThemeRestModel;
import com.fensalix.waterapp.api.model.UserRestModel;
import com.fensalix.waterapp.api.model.UserTokenRestModel;
import com.fensalix.waterapp.api.model.UserUpdateRestModel;
import com.fensalix.waterapp.api.model.UserWrapperRestModel;
import com.fensalix.waterapp.api.model.WaterAmountRestModel;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.data.db.entity.TagEntity;
import com.fensalix.waterapp.data.db.entity.TaskEntity;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The app's backend: paths relative to the base URL, the user's token added by SeekrAuthInterceptor.
 */
public interface ApiService {
    /**
     * Sign-up and login both yield a UserTokenRestModel, and so does changePassword.
     */
    @POST("users")
    Single<UserTokenRestModel> signUp(@Body UserWrapperRestModel user);

    @POST("login")
    Single<UserTokenRestModel> login(@Body LoginBodyRestModel body);

    /**
     * Completable: only success or an error is reported, and no body is read.
     */
    @DELETE("logout")
    Completable logout();

    /**
     * {user_id} is filled from userId, which Retrofit URL-encodes into the path. The {id} and
     * {gid} paths below work the same way.
     */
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

    // Sync (SyncService): tags, tasks and checklists changed since an ISO-8601 time, and the
    // user's unlocks and balances.

    @GET("tags")
    Single<TagsRestModel> getTags(@Query("since") String since);

    /**
     * Create and update send a TagRestModel but parse the reply straight into TagEntity, so the
     * reply's JSON names must match TagEntity's fields. The task and checklist calls follow the
     * same rule.
     */
    @POST("tags")
    Single<TagEntity> createTag(@Body TagRestModel tag);

    /**
     * The path takes the server id, a primitive long, so a tag needs a server id before it can be
     * updated or deleted here.
     */
    @PUT("tags/{id}")
    Single<TagEntity> updateTag(@Path("id") long serverId, @Body TagRestModel tag);

    @DELETE("tags/{id}")
    Completable deleteTag(@Path("id") long serverId);

    /**
     * As with getTags, since is sent as a query parameter. Retrofit drops a null query value from
     * the URL, so no lower bound is sent then.
     */
    @GET("tasks")
    Single<TasksRestModel> getTasks(@Query("since") String since);

    @POST("tasks")
    Single<TaskEntity> createTask(@Body TaskRestModel task);

    @PUT("tasks/{id}")
    Single<TaskEntity> updateTask(@Path("id") long serverId, @Body TaskRestModel task);

    @DELETE("tasks/{id}")
    Completable deleteTask(@Path("id") long serverId);

    @GET("checklists")
    Single<ChecklistsRestModel> getChecklists(@Query("since") String since);

    @POST("checklists")
    Single<ChecklistEntity> createChecklist(@Body ChecklistRestModel checklist);

    @PUT("checklists/{id}")
    Single<ChecklistEntity> updateChecklist(@Path("id") long serverId, @Body ChecklistRestModel checklist);

    @DELETE("checklists/{id}")
    Completable deleteChecklist(@Path("id") long serverId);

    @GET("unlocks/locations")
    Single<List<Long>> getUnlockedLocationIds();

    @GET("unlocks/character_skins")
    Single<List<Long>> getUnlockedCharacterSkinIds();

    @GET("unlocks/collectables")
    Single<List<Long>> getUnlockedCollectableIds();

    @GET("unlocks/themes")
    Single<List<Long>> getUnlockedThemeIds();

    /**
     * Only the location unlock returns a body, a WaterAmountRestModel. The other unlocks are
     * Completable.
     */
    @PUT("unlocks/locations/{gid}")
    Single<WaterAmountRestModel> unlockFreemiumLocation(@Path("gid") long gid);

    @PUT("unlocks/character_skins/{gid}")
    Completable unlockFreemiumCharacterSkin(@Path("gid") long gid);

    @PUT("unlocks/collectables/{gid}")
    Completable unlockCollectable(@Path("gid") long gid);

    @PUT("unlocks/themes/{gid}")
    Completable unlockTheme(@Path("gid") long gid);

    /**
     * Reads the balance of the token's user (users/me), whereas fetchCoin names the user by id.
     */
    @GET("users/me/coin")
    Single<CoinRestModel> getCoinAmount(@Header("X-AUTH-TOKEN") String token);

    @GET("users/me/water")
    Single<WaterAmountRestModel> getWaterAmount(@Header("X-AUTH-TOKEN") String token);

    // The content lists, as ContentDownloader reads them.

    @GET("content/locations")
    Single<List<LocationRestModel>> getAllLocations();

    @GET("content/characters")
    Single<List<CharacterRestModel>> getAllCharacters();

    @GET("content/character_skins")
    Single<List<CharacterSkinRestModel>> getAllCharacterSkins();

    @GET("content/themes")
    Single<List<ThemeRestModel>> getAllThemes();

    @GET("content/collectables")
    Single<List<CollectableRestModel>> getAllCollectables();

    // Collectables: the chest (15 water a draw) and purchases with coins

    @POST("chests")
    Single<ChestRestModel<Object>> openChest();

    /**
     * Purchases reply with a CoinRestModel rather than the bought item.
     */
    @PUT("purchases/character_skins/{gid}")
    Single<CoinRestModel> purchaseCharacterSkin(@Path("gid") long gid);

    @PUT("purchases/collectables/{gid}")
    Single<CoinRestModel> purchaseCollectable(@Path("gid") long gid);

    // What the client does to the content lists after it fetched them: it takes them as they come.

    default SingleTransformer<List<LocationRestModel>, List<LocationRestModel>> locationsTransformer() {
        // Identity transformer: it returns upstream unchanged, so composing it into a Single
        // changes nothing.
        return upstream -> upstream;
    }

    default SingleTransformer<List<CharacterRestModel>, List<CharacterRestModel>> charactersTransformer() {
        return upstream -> upstream;
    }

    default SingleTransformer<List<CharacterSkinRestModel>, List<CharacterSkinRestModel>> characterSkinsTransformer() {
        return upstream -> upstream;
    }

    default SingleTransformer<List<CollectableRestModel>, List<CollectableRestModel>> collectablesTransformer() {
        return upstream -> upstream;
    }

    default SingleTransformer<List<ThemeRestModel>, List<ThemeRestModel>> themesTransformer() {
        return upstream -> upstream;
    }
}
