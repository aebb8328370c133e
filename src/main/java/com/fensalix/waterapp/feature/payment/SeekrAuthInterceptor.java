/*
 * OkHttp interceptor that runs only when a user token is stored. It adds the token as an
 * X-AUTH-TOKEN header and appends the stored user id as a seekruid parameter. For GET the id goes
 * in the query; for POST, PUT and DELETE it goes in the form or JSON body. Other methods receive
 * only the header, and requests without a token pass through unchanged. A new PreferenceManager is
 * created on each request, and again inside addUidToUrl and addUidToBody.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import org.json.JSONObject;

public final class SeekrAuthInterceptor implements Interceptor {

    // region Companion

    public static final class Companion {

        public Companion() {

        }

        /**
         * The marker argument is ignored; this just delegates to the no-argument constructor.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

    }

    static {
        new Companion(null);
    }

    // end region

    public final Context context;

    public SeekrAuthInterceptor(final Context context) {
        // Throws the Kotlin intrinsic exception immediately if context is null.
        Intrinsics.checkParameterIsNotNull(context, "context");

        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.checkParameterIsNotNull(chain, "chain");

        final String userToken = new PreferenceManager(context).getString("user_token", null);
        // Without a stored token the request is passed on unchanged.
        if (userToken == null) {
            final Response response = chain.proceed(chain.request());
            Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(chain.request())");
            return response;
        }

        // Add the token header and append the user id to the query or the body.

        final Request oriReq = chain.request();
        final Request.Builder builder = oriReq.newBuilder();
        // addHeader appends rather than replaces, so an X-AUTH-TOKEN header already on the request
        // stays alongside this one.
        builder.addHeader("X-AUTH-TOKEN", userToken);

        final String method = oriReq.method();
        if (method != null) {
            switch (method) {
                case "GET":
                    // GET has no body to extend, so the id is carried in the query string instead.
                    builder.url(addUidToUrl(oriReq.url()));
                    break;
                case "POST":
                    // The rebuilt body replaces the original while the method name is kept.
                    builder.method(oriReq.method(), addUidToBody(oriReq.body()));
                    break;
                case "PUT":
                    builder.method(oriReq.method(), addUidToBody(oriReq.body()));
                    break;
                case "DELETE":
                    builder.method(oriReq.method(), addUidToBody(oriReq.body()));
                    break;
                // HEAD, PATCH and any other method keep their URL and body and only gain the
                // header.
                default:
                    break;
            }
        }

        final Response response = chain.proceed(builder.build());
        Intrinsics.checkExpressionValueIsNotNull(response, "chain.proceed(req)");
        return response;
    }

    public final RequestBody addUidToBody(final RequestBody body) {
        try {
            final String seekrUid =
                userId(new PreferenceManager(context));
            // With no stored user id, the body is returned untouched.
            if (seekrUid == null) {
                return body;
            } else {
                RequestBody newBody = null;
                // Form bodies are copied field by field in their encoded form and seekruid is
                // added last, so existing names, values and order survive.
                if (body instanceof FormBody) {
                    final FormBody.Builder newFormBody = new FormBody.Builder();
                    final int size = ((FormBody) body).size();
                    // Add existing params.
                    for (int i = 0; i < size; i++) {
                        newFormBody.addEncoded(((FormBody) body).encodedName(i), ((FormBody) body).encodedValue(i));
                    }
                    newFormBody.addEncoded("seekruid", seekrUid);
                    newBody = newFormBody.build();
                } else if (body != null) {
                    JSONObject json;
                    // A length of 0 skips reading and starts from an empty object. An unknown
                    // length (-1) is still read.
                    if (body.contentLength() != 0) {
                        final Buffer buffer = new Buffer();
                        body.writeTo(buffer);
                        final String oldJson = buffer.readString(Charset.forName("UTF-8"));
                        json = new JSONObject(oldJson);
                    } else {
                        json = new JSONObject();
                    }
                    json.put("seekruid", seekrUid);
                    // The new body keeps the original content type with the seekruid key added to
                    // the JSON.
                    newBody = RequestBody.create(body.contentType(), json.toString(0));
                }
                // A null body reaches here with newBody still null, so null is returned.
                return newBody;
            }
        } catch (final Exception e) {
            Logger.error(e, "Failed to append SeekrUID.");
            return body;
        }
    }

    /** The stored user id (a long), as text; null when none is stored. */
    private static String userId(final PreferenceManager preferences) {
        // contains is checked first so that the 0L default is never mistaken for a stored id. For
        // example, a stored 42 yields "42".
        return preferences.contains("user_id") ? String.valueOf(preferences.getLong("user_id", 0L)) : null;
    }

    public final HttpUrl addUidToUrl(final HttpUrl url) {
        try {
            final String seekrUid =
                userId(new PreferenceManager(context));
            if (seekrUid == null) {
                return url;
            } else {
                final HttpUrl.Builder builder = url.newBuilder();
                // addQueryParameter appends, so a URL that already has seekruid ends up carrying
                // two values.
                builder.addQueryParameter("seekruid", seekrUid);
                final HttpUrl newUrl = builder.build();
                Intrinsics.checkExpressionValueIsNotNull(newUrl, "newBuilder().addQueryPar\u2026EKRUID, seekrUid).build()");
                return newUrl;
            }
        } catch (final Exception e) {
            // On any failure the original URL is used unchanged.
            Logger.error(e, "Failed to append SeekrUID.");
            return url;
        }
    }
}
