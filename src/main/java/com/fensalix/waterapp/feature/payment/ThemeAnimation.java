/*
 * Mutable holder of an amount, a list of objects and a Redeployment, with equals, hashCode and
 * toString all built from those three fields.
 */
package com.fensalix.waterapp.feature.payment;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeAnimation {

    /**
     * Single shared instance of a class that has no members or state.
     */
    public static final Companion Companion = new Companion(null);
    public int amount;
    public List<Object> objects;

    public static final class Redeployment {
        public final double value() {
            throw null;
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

    public int getAmount() {
        return this.amount;
    }

    public Redeployment getRedeployment() {
        return this.redeployment;
    }

    public Redeployment redeployment;

    /**
     * Compares amount by value, and the list and Redeployment with null-safe equality; two
     * instances whose lists are both null are equal.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ThemeAnimation) {
            ThemeAnimation themeAnimation = (ThemeAnimation) other;
            if (this.amount == themeAnimation.amount && Intrinsics.areEqual(this.objects, themeAnimation.objects) && Intrinsics.areEqual(this.redeployment, themeAnimation.redeployment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Computes (amount * 31 + listHash) * 31 + redeploymentHash, counting null as 0; for amount 2
     * with both fields null that gives (62 + 0) * 31 = 1922. The fields are public and mutable, so
     * changing one after storing the instance in a hash set or map leaves it under a stale hash.
     */
    public int hashCode() {
        int i = this.amount * 31;
        List<Object> list = this.objects;
        int hashCode = (i + (list != null ? list.hashCode() : 0)) * 31;
        Redeployment redeployment = this.redeployment;
        return hashCode + (redeployment != null ? redeployment.hashCode() : 0);
    }

    public String toString() {
        return "ThemeAnimation(amount=" + this.amount + ", objects=" + this.objects + ", redeployment=" + this.redeployment + ")";
    }
}
