package com.fensalix.waterapp.feature.payment;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;

import org.json.JSONObject;

/**
 * Adds the stored user token as the X-AUTH-TOKEN header and a "seekruid" value taken from the
 * stored user id. The value goes into the query for GET and into the body for POST, PUT and
 * DELETE.
 */
public final class SeekrAuthInterceptor implements Interceptor {

    // region Companion

    public static final class Companion {

        public Companion() {

        }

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
        Intrinsics.b(context, "context");

        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Intrinsics.b(chain, "chain");

        // Preferences are read on every request, so a token that is saved or cleared applies to
        // the next call without rebuilding the client.
        final String userToken = new PreferenceManager(context).getString("user_token", null);
        // Without a stored token the request is passed on unchanged.
        if (userToken == null) {
            final Response response = chain.a(chain.request());
            Intrinsics.a(response, "chain.proceed(chain.request())");
            return response;
        }

        // Add the token header and append the user id to the query or the body.

        final Request oriReq = chain.request();
        final Request.Builder builder = oriReq.f();
        builder.a("X-AUTH-TOKEN", userToken);

        // Any other method, and a null method, gets only the header.
        final String method = oriReq.e();
        if (method != null) {
            switch (method) {
                case "GET":
                    // GET carries no body, so the uid goes into the query string.
                    builder.a(addUidToUrl(oriReq.g()));
                    break;
                case "POST":
                    builder.a(oriReq.e(), addUidToBody(oriReq.a()));
                    break;
                case "PUT":
                    builder.a(oriReq.e(), addUidToBody(oriReq.a()));
                    break;
                case "DELETE":
                    builder.a(oriReq.e(), addUidToBody(oriReq.a()));
                    break;
                default:
                    break;
            }
        }

        final Response response = chain.a(builder.a());
        Intrinsics.a(response, "chain.proceed(req)");
        return response;
    }

    /**
     * A form body is rebuilt with every existing pair plus seekruid. Any other non-null body is
     * treated as a JSON object. A null body comes back as null, and a missing user id returns the
     * body unchanged.
     */
    public final RequestBody addUidToBody(final RequestBody body) {
        try {
            final String seekrUid =
                new PreferenceManager(context).getString("user_id", null);
            if (seekrUid == null) {
                return body;
            } else {
                RequestBody newBody = null;
                if (body instanceof FormBody) {
                    final FormBody.Builder newFormBody = new FormBody.Builder();
                    final int size = ((FormBody) body).c();
                    // Add existing params.
                    for (int i = 0; i < size; i++) {
                        newFormBody.addEncoded(((FormBody) body).c(i), ((FormBody) body).d(i));
                    }
                    newFormBody.addEncoded("seekruid", seekrUid);
                    newBody = newFormBody.build();
                } else if (body != null) {
                    JSONObject json;
                    // When body.a() is 0, a fresh JSON object is used instead of parsing.
                    if (body.a() != 0) {
                        final Buffer buffer = new Buffer();
                        body.a(buffer);
                        final String oldJson = buffer.a(Charset.forName("UTF-8"));
                        json = new JSONObject(oldJson);
                    } else {
                        json = new JSONObject();
                    }
                    json.put("seekruid", seekrUid);
                    newBody = RequestBody.a(body.b(), json.toString(0));
                }
                return newBody;
            }
        } catch (final Exception e) {
            Logger.error(e, "Failed to append SeekrUID.");
            return body;
        }
    }

    public final HttpUrl addUidToUrl(final HttpUrl url) {
        try {
            final String seekrUid =
                new PreferenceManager(context).getString("user_id", null);
            if (seekrUid == null) {
                return url;
            } else {
                final HttpUrl.Builder builder = url.i();
                // This adds a parameter rather than replacing one, so a seekruid already in the
                // URL would appear twice.
                builder.b("seekruid", seekrUid);
                final HttpUrl newUrl = builder.a();
                Intrinsics.a(newUrl, "newBuilder().addQueryPar\u2026EKRUID, seekrUid).build()");
                return newUrl;
            }
        } catch (final Exception e) {
            Logger.error(e, "Failed to append SeekrUID.");
            return url;
        }
    }
}
