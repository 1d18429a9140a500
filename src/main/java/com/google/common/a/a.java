/*
 * Wraps a non-null string built through the static factory, and spawns b objects tied to itself.
 */
package com.google.common.a;

public final class a {
    public static a a(String value) {
        return new a(value);
    }

    private final String a;

    private a(String value) {
        this.a = (String) c.a(value);
    }

    public b b(String value) {
        return new b(this, value);
    }
}
