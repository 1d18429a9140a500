/*
 * Pairs an owning a with a string that c.a rejects when null.
 */
package com.google.common.a;

public final class b {
    private final a a;
    private final String b;

    b(a owner, String value) {
        this.a = owner;
        this.b = (String) c.a(value);
    }
}
