/*
 * Retrofit builds each request from its GET path. Each Single emits one list, or fails with an
 * HttpException for a non-2xx answer. The default transformers fit compose() on the matching
 * Single and hand the stream back unchanged.
 */
package com.fensalix.waterapp.feature.payment;

import com.fensalix.waterapp.api.model.CharacterRestModel;
import com.fensalix.waterapp.api.model.CharacterSkinRestModel;
import com.fensalix.waterapp.api.model.CollectableRestModel;
import com.fensalix.waterapp.api.model.LocationRestModel;
import com.fensalix.waterapp.api.model.ThemeRestModel;

import java.util.List;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import retrofit2.http.GET;

/**
 * The game content lists as the content server publishes them (gzip-encoded JSON, which OkHttp
 * decodes), relative to the base URL.
 */
public interface CdnApi {
    /**
     * The paths have no leading slash, so Retrofit resolves them against the base URL's path
     * rather than the host root.
     */
    @GET("content/locations")
    Single<List<LocationRestModel>> getAllLocationsInGzip();

    @GET("content/characters")
    Single<List<CharacterRestModel>> getAllCharactersInGzip();

    @GET("content/character_skins")
    Single<List<CharacterSkinRestModel>> getAllCharacterSkins();

    @GET("content/collectables")
    Single<List<CollectableRestModel>> getAllCollectables();

    @GET("content/themes")
    Single<List<ThemeRestModel>> getAllThemesInGzip();

    // What the client does to the lists after it fetched them: it takes them as they come.

    default SingleTransformer<List<LocationRestModel>, List<LocationRestModel>> locationsTransformer() {
        // Returning upstream itself adds no operator: compose(locationsTransformer()) gives back
        // the very same Single, errors included.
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

    /**
     * Like the others, an implementing class can override this default and change what callers
     * receive without changing the callers.
     */
    default SingleTransformer<List<ThemeRestModel>, List<ThemeRestModel>> themesTransformer() {
        return upstream -> upstream;
    }
}
