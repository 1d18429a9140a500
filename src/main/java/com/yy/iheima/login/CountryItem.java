/*
 * One list row: header rows carry their letter in text and a null value, while country rows carry
 * a CountryInfo.
 */
package com.yy.iheima.login;

/**
 * Country adapter item
 * 
 */
public final class CountryItem {
    public String text;

    public boolean header;

    public Object value;

    public CountryItem(String text, boolean header, Object value) {
        this.text = text;
        this.header = header;
        this.value = value;
    }
}
