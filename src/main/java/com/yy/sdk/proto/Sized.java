/*
 * Contract for objects that report a size as an int.
 */
package com.yy.sdk.proto;

public interface Sized {
    int size();
}
