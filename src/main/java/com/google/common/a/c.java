package com.google.common.a;

public final class c {
    /**
     * Ensures that an object reference passed as a parameter to the calling
     * method is not null.
     *
     * @param reference an object reference
     * @return the non-null reference that was validated
     * @throws NullPointerException if {@code reference} is null
     */
    public static Object a(Object reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returning the same reference lets callers check and assign in one expression.
        return reference;
    }
}
