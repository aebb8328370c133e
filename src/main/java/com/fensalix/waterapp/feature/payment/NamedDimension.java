/*
 * Holds a named width and height, and matches names without regard to case.
 */
package com.fensalix.waterapp.feature.payment;

public class NamedDimension {
    public final String name;
    public final float height;
    public final float width;

    /**
     * A public, non-final static, so reassigning it changes matching for every instance.
     */
    public static String carriageReturn = "\r";

    public NamedDimension(String name, float width, float height) {
        this.name = name;
        this.height = height;
        this.width = width;
    }

    public boolean matchesName(String name2) {
        if (this.name.equalsIgnoreCase(name2)) {
            return true;
        } else  {
            // Example: a stored "A4\r" matches "a4". Only one trailing carriage return is
            // stripped.
            if (this.name.endsWith(carriageReturn)) {
                String name3 = this.name.substring(0, this.name.length() - 1);
                if (name3.equalsIgnoreCase(name2)) {
                    return true;
                }
            }
            return false;
        }
    }
}
