/*
 * Maps each page constant to the string key returned by getValue; NONE carries an empty string
 * rather than a name.
 */
package com.evsanor.pressreader.android.view;

public enum PageName {

    HOME("home"),
    EXPLORE("explore"),
    LIBRARY("library"),
    ORDER("order"),
    ORDER_DETAIL("orderDetail"),
    PAGE_0("page0"),
    PAGE_N1("pageN"),
    NONE("");

    private final String value;

    PageName(String value) {
        this.value = value;
    }

    public final String getValue() {
        return value;
    }
}
