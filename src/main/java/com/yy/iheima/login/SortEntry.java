/*
 * Pairs a country row with its pinyin sort key and with the initial character that decides its
 * header group.
 */
package com.yy.iheima.login;

/**
 * For pinyin sort
 * 
 */
final class SortEntry {
    public CountryItem item;
    public String pinyin;
    public char initial;

    public SortEntry(CountryItem item, String pinyin, char initial) {
        this.item = item;
        this.pinyin = pinyin;
        this.initial = initial;
    }
}
