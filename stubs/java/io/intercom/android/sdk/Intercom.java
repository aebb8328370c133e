// Stand-in for Intercom's SDK (not served): keeps the registered user; the messenger only records
// that it was asked to open.
package io.intercom.android.sdk;

import android.app.Application;

import io.intercom.android.sdk.identity.Registration;

public class Intercom {
    private static Intercom client;
    public Registration registration;
    public boolean unidentified;
    public String userHash;
    public int messengerOpened;

    /**
     * apiKey and appId are ignored; each call starts a new client with no user registered.
     */
    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom();
    }

    public static Intercom client() {
        if (client == null) {
            throw new IllegalStateException("Intercom is not initialized");
        }
        return client;
    }

    public void setUserHash(String hash) {
        userHash = hash;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
        unidentified = false;
    }

    public void registerUnidentifiedUser() {
        registration = null;
        unidentified = true;
    }

    public void displayMessenger() {
        messengerOpened++;
    }

    public void logout() {
        registration = null;
        unidentified = false;
        userHash = null;
    }
}
