/*
 * Immutable value holder for an account, with value equality over all four fields. getId and
 * getUserId both return id. copy$default builds a changed copy, choosing each field by a bit mask.
 */
package com.fensalix.waterapp.feature.payment;

import kotlin.jvm.internal.Intrinsics;

/**
 * The signed-in account that UserSessionManager publishes: server id, token, name and email.
 */
public final class AccountInfo {
    public final long id;
    public final String token;
    public final String name;
    public final String email;

    public AccountInfo(long id, String token, String name, String email) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.email = email;
    }

    public long getId() {
        return id;
    }

    public long getUserId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    /** The name the account goes by, else its email. */
    public String displayName() {
        // A null or empty name falls back to email, which may itself be null.
        return name != null && !name.isEmpty() ? name : email;
    }

    public String getEmail() {
        return email;
    }

    /** A copy with the fields whose mask bit is set (1 id, 2 token, 4 name, 8 email) kept. */
    public static AccountInfo copy$default(AccountInfo info, long id, String token, String name, String email, int mask, Object marker) {
        // Example: mask 5 (1 + 4) keeps info's id and name and takes the passed token and email.
        return new AccountInfo((mask & 1) != 0 ? info.id : id, (mask & 2) != 0 ? info.token : token,
                (mask & 4) != 0 ? info.name : name, (mask & 8) != 0 ? info.email : email);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccountInfo)) {
            return false;
        }
        AccountInfo other = (AccountInfo) o;
        // Intrinsics.areEqual compares without failing on null, so two accounts with null tokens
        // are equal when their other fields match.
        return id == other.id && Intrinsics.areEqual(token, (Object) other.token) && Intrinsics.areEqual(name, (Object) other.name) && Intrinsics.areEqual(email, (Object) other.email);
    }

    @Override
    public int hashCode() {
        // Boxes id into the array so that the hash covers the same four fields as equals.
        return java.util.Arrays.hashCode(new Object[]{id, token, name, email});
    }

    @Override
    public String toString() {
        return "AccountInfo(id=" + id + ", token=" + token + ", name=" + name + ", email=" + email + ")";
    }
}
