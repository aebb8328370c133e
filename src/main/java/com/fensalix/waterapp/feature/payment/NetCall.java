/*
 * Cancellable HTTP call for an OkHttp request, run synchronously by execute or asynchronously by
 * enqueue; Factory makes one per request.
 */
package com.fensalix.waterapp.feature.payment;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import java.io.IOException;

public interface NetCall extends Cloneable {

    public interface Factory {
        NetCall newCall(Request request);
    }

    void cancel();

    void enqueue(Callback callback);

    Response execute() throws IOException;

    boolean isCanceled();
}
