/*
 * Abstract parser base that passes a HostResolver to ParserBase and requires subclasses to
 * implement parseResponse, which yields a T.
 */
package com.fensalix.waterapp.feature.payment;

public abstract class ResponseParser<T, P extends ListenerHolder<T>> extends ParserBase<T, P> {
    public ResponseParser(HostResolver resolver) {
        super(resolver);
    }

    public abstract T parseResponse(RequestContext request, String url, FailCallback onFailCallback, P listener);
}
