/*
 * Hands out, in list order, the connection specs an SSL socket can use, and decides after an
 * IOException whether to try the next one. selectConnectionSpec scans forward from nextIndex,
 * moves nextIndex past its pick, records in fallbackAvailable whether a later spec also fits, then
 * applies the pick through Internal.instance. shouldRetry sets isFallback, which the next
 * selection passes to apply and puts in its error message. Calls are expected in the order select,
 * shouldRetry on failure, then select again.
 */
package com.fensalix.waterapp.feature.payment;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    /**
     * Start of the next scan; it only moves forward, so a spec once picked or skipped is never
     * offered again.
     */
    public int nextIndex;
    public boolean isFallback;
    /**
     * False until the first selection, so shouldRetry called before any selectConnectionSpec
     * returns false.
     */
    public boolean fallbackAvailable;

    // Retries only on TLS failures, and only while further specs remain to fall back to.
    public boolean shouldRetry(IOException e) {
        boolean retry;
        // Set before any check, so even a refused retry leaves the selector in fallback mode.
        this.isFallback = true;
        if (!this.fallbackAvailable) {
            retry = false;
        } else if (e instanceof ProtocolException) {
            retry = false;
        } else if (e instanceof InterruptedIOException) {
            retry = false;
        } else {
            if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
                retry = false;
            } else if (e instanceof SSLPeerUnverifiedException) {
                retry = false;
            } else {
                boolean sslFailure;
                if (e instanceof SSLHandshakeException) {
                    sslFailure = true;
                } else {
                    sslFailure = e instanceof SSLProtocolException;
                }

                // SSLHandshakeException and SSLProtocolException both extend SSLException, so the
                // result is whether e is any SSLException not excluded earlier; a plain
                // IOException gives false.
                if (!sslFailure) {
                    sslFailure = e instanceof SSLException;
                }

                retry = sslFailure;
            }
        }

        return retry;
    }

    public final boolean supportsRemainingSpecs(SSLSocket sslSocket) {
        for (int i = this.nextIndex; i < this.connectionSpecs.size(); ++i) {
            if (this.connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }

        return false;
    }

    public ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws IOException {
        ConnectionSpec spec = null;

        for (int i = this.nextIndex; i < this.connectionSpecs.size(); ++i) {
            ConnectionSpec candidate = this.connectionSpecs.get(i);
            if (candidate.isCompatible(sslSocket)) {
                spec = candidate;
                // Example: specs [A, B, C], nextIndex 0, only B and C compatible. B is returned,
                // nextIndex becomes 2, and the check below sees only C, so fallbackAvailable is
                // true.
                this.nextIndex = i + 1;
                break;
            }

        }

        // When nothing fits, nextIndex is left unchanged and the message lists every spec, not
        // just the remaining ones.
        if (spec == null) {
            StringBuilder message = new StringBuilder();
            message.append("Unable to find acceptable protocols. isFallback=");
            message.append(this.isFallback);
            message.append(", modes=");
            message.append(this.connectionSpecs);
            message.append(", supported protocols=");
            String protocols = Arrays.toString(sslSocket.getEnabledProtocols());
            message.append(protocols);
            throw new UnknownServiceException(message.toString());
        } else {
            this.fallbackAvailable = this.supportsRemainingSpecs(sslSocket);
            Internal.instance.apply(spec, sslSocket, this.isFallback);
            return spec;
        }
    }

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
        this.nextIndex = 0;
    }
}
