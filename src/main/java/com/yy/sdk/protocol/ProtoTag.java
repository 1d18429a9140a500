/*
 * Empty marker interface that declares no methods.
 */
package com.yy.sdk.protocol;

public interface ProtoTag {
}
