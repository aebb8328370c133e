/*
 * A Retrofit call whose Single emits one user's parsed hash model.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.IntercomHashRestModel;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The backend's user services beside the account: the Intercom identity hash.
 */
public interface UserApi {
    /**
     * The id is put into the path, so userId 42 requests users/42/ followed by the hash segment.
     */
    @GET("users/{user_id}/intercom_hash")
    Single<IntercomHashRestModel> getIntercomHash(@Path("user_id") long userId);
}
