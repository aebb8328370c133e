/*
 * Base class for observing the stages of a network call, from DNS lookup and connecting, through
 * request and response headers, to call end or failure. Every callback is an empty method, so
 * subclasses override only the events they need, and NONE ignores all of them. ListenerFactory
 * produces a listener for each call. asFactory wraps one listener so the same instance is returned
 * every time.
 */
package com.fensalix.waterapp.feature.payment;

import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * Listener for network call events. Every callback does nothing unless overridden.
 */

public abstract class NetworkEventListener {
  /** A listener that does nothing. */
  public static final NetworkEventListener NONE = new NetworkEventListener() {
  };

  /**
   * Creates the event listener for a call.
   */
  public interface ListenerFactory {
    /**
     * Receives the call whose events the returned listener will observe.
     */
    NetworkEventListener createListener(NetCall call);
  }

  public void onCallStart(NetCall call) {
  }

  public void onByteCount(NetCall call, long byteCount) {
  }

  public void onRequest(NetCall call, Request request) {
  }

  public void onResponse(NetCall call, Response response) {
  }

  public void onConnectionAcquired(NetCall call, ProtocolProvider connection) {
  }

  public void onHandshake(NetCall call, Handshake handshake) {
  }

  public void onCallFailed(NetCall call, IOException ioe) {
  }

  public void onDnsStart(NetCall call, String domainName) {
  }

  public void onDnsEnd(NetCall call, String domainName, List<InetAddress> inetAddressList) {
  }

  public void onConnectStart(NetCall call, InetSocketAddress inetSocketAddress, Proxy proxy) {
  }

  public void onConnectEnd(NetCall call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
  }

  public void onConnectFailed(NetCall call, InetSocketAddress inetSocketAddress,
                              Proxy proxy, Protocol protocol, IOException ioe) {
  }

  public void onCallEnd(NetCall call) {
  }

  public void onRequestBodyEnd(NetCall call, long byteCount) {
  }

  public void onConnectionReleased(NetCall call, ProtocolProvider connection) {
  }

  public void onSecureConnectStart(NetCall call) {
  }

  public void onSecureConnectEnd(NetCall call) {
  }

  public void onRequestHeadersStart(NetCall call) {
  }

  public void onRequestHeadersEnd(NetCall call) {
  }

  public void onResponseHeadersStart(NetCall call) {
  }

  /**
   * Returns a factory that hands out {@code eventListener} for every call.
   */
  public static ListenerFactory asFactory(final NetworkEventListener eventListener) {
    // Every call gets the same listener, so any state it keeps is shared across all calls.
    return new ListenerFactory() {
      @Override
      public NetworkEventListener createListener(NetCall call) {
        return eventListener;
      }
    };
  }

}
