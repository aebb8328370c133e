package com.fensalix.waterapp.feature.payment;

public interface HostResolver {

    /**
     * A single abstract method, so implementations can be supplied as lambdas.
     */
    ks lookup(String hostname);

}
