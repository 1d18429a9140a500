/*
 * Marker interface with no methods; in the code here it appears only as a field type.
 */
package com.yy.sdk.module.group;

public interface GroupItem {
}
