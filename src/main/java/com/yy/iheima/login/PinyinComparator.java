/*
 * Orders SortEntry objects by String.compareTo on their pinyin, so uppercase sorts before
 * lowercase; any other type throws ClassCastException.
 */
package com.yy.iheima.login;

import java.util.Comparator;

/**
 * Country pinyin comparator
 * 
 */
final class PinyinComparator implements Comparator<Object> {

    @Override
    public int compare(Object lhs, Object rhs) {
        SortEntry entry1 = (SortEntry) lhs;
        SortEntry entry2 = (SortEntry) rhs;
        return entry1.pinyin.compareTo(entry2.pinyin);
    }
}
