/*
 * Callback for a NetCall, with one method for an IOException failure and one for the Response.
 */
package com.fensalix.waterapp.feature.payment;

import okhttp3.Response;
import java.io.IOException;

public interface HttpCallback
{
    void onFailure(NetCall call, IOException e);
    
    void onResponse(NetCall call, Response response) throws IOException;
}
