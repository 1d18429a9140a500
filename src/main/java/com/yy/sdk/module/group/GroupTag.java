/*
 * Pairs an untyped payload object with an int code; fields only.
 */
package com.yy.sdk.module.group;

final class GroupTag {
    Object payload;
    int code;

    GroupTag() {
    }
}
