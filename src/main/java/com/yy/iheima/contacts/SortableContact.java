/*
 * Contract for contacts sorted by a string key; both implementations shown compare on getSortKey.
 */
package com.yy.iheima.contacts;

public interface SortableContact extends Comparable {
    String getSortKey();
}
