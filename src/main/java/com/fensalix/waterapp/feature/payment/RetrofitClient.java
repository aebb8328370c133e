/*
 * Builds the app's API client: one Retrofit instance on OkHttp with SeekrAuthInterceptor, from
 * which the four API interfaces are created. Gson converts JSON bodies; it writes Joda DateTime
 * values as strings and picks a chest item's model from its item_type. The Companion keeps one
 * client and builds a new one when the application context or the base URL preference changes.
 * Callers should fetch the client through getInstance each time instead of holding on to it, or
 * they keep using the old base URL.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import com.fensalix.waterapp.api.ReceiptApi;
import com.fensalix.waterapp.china.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fensalix.waterapp.api.model.CharacterSkinRestModel;
import com.fensalix.waterapp.api.model.ChestRestModel;
import com.fensalix.waterapp.api.model.CollectableRestModel;
import com.fensalix.waterapp.api.model.LocationRestModel;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.joda.time.DateTime;

import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's HTTP client: OkHttp with SeekrAuthInterceptor, Gson (Joda DateTime as ISO-8601) and
 * RxJava 2 calls, against the base URL setting (preference {@link #KEY_BASE_URL}, else the
 * resource string backend_base_url).
 */
public final class RetrofitClient {
    public static final String KEY_BASE_URL = "backend_base_url";
    public static final Companion Companion = new Companion();

    private final Context context;
    private final String baseUrl;
    private final ApiService apiService;
    private final UserApi userApi;
    private final ReceiptApi receiptApi;
    private final CdnApi cdnApi;

    private RetrofitClient(Context context) {
        this.context = context;
        // Read once and kept, so getInstance can tell whether the setting has changed since.
        this.baseUrl = baseUrl(context);
        // DateTime is written as its toString, ISO-8601 with milliseconds and offset, and read
        // back with DateTime.parse.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(DateTime.class, (JsonSerializer<DateTime>) (src, type, ctx) -> new JsonPrimitive(src.toString()))
                .registerTypeAdapter(DateTime.class, (JsonDeserializer<DateTime>) (json, type, ctx) -> DateTime.parse(json.getAsString()))
                .registerTypeAdapter(ChestRestModel.class, (JsonDeserializer<ChestRestModel<Object>>) RetrofitClient::chestItem)
                .create();
        // Retrofit tries converters in order, so String and primitive bodies go through Scalars as
        // plain text and all other types go to Gson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient.Builder().addInterceptor(new SeekrAuthInterceptor(context)).build())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        // All four interfaces share one base URL and one OkHttp client.
        this.apiService = retrofit.create(ApiService.class);
        this.userApi = retrofit.create(UserApi.class);
        this.receiptApi = retrofit.create(ReceiptApi.class);
        this.cdnApi = retrofit.create(CdnApi.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Same object as getApiService.
     */
    public ApiService getApi() {
        return apiService;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public ReceiptApi getReceiptApi() {
        return receiptApi;
    }

    public CdnApi getCdnApi() {
        return cdnApi;
    }

    private static String baseUrl(Context context) {
        // A stored preference wins over the resource. Either value must be a full URL whose path
        // ends in '/', or Retrofit.Builder.baseUrl throws.
        return new PreferenceManager(context).getString(KEY_BASE_URL, context.getString(R.string.backend_base_url));
    }

    /** A chest's item is of the model its item_type names (a coin chest's is the amount). */
    private static ChestRestModel<Object> chestItem(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonObject chest = json.getAsJsonObject();
        // A missing item_type throws here, and a name that is not a ChestRestModel.Type constant
        // makes valueOf throw IllegalArgumentException.
        String itemType = chest.get("item_type").getAsString();
        Class<?> itemClass;
        switch (ChestRestModel.Type.valueOf(itemType)) {
            case Location: itemClass = LocationRestModel.class; break;
            case CharacterSkin: itemClass = CharacterSkinRestModel.class; break;
            case Collectable: itemClass = CollectableRestModel.class; break;
            // Every other type's item is read as an Integer.
            default: itemClass = Integer.class;
        }
        // The raw item_type string is kept, and water_amount must be present as a number.
        return new ChestRestModel<>(itemType, context.deserialize(chest.get("item"), itemClass), chest.get("water_amount").getAsInt());
    }

    public static final class Companion {
        /**
         * The only cached client; it is replaced rather than changed.
         */
        private RetrofitClient instance;

        /** One client for the running application and base URL setting (a change gets a new one). */
        public synchronized RetrofitClient getInstance(Context context) {
            Context app = context.getApplicationContext();
            // Reads the preference on every call. Example: if backend_base_url changes from one
            // URL to another, the next call builds a fresh client, while a client taken earlier
            // keeps the old URL.
            if (instance == null || instance.context != app || !instance.baseUrl.equals(baseUrl(app))) {
                instance = new RetrofitClient(app);
            }
            return instance;
        }
    }
}
