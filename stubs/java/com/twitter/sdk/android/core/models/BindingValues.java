package com.twitter.sdk.android.core.models;

import java.util.Collections;
import java.util.Map;

/**
 * Stand-in for Twitter Kit (com.twitter.sdk.android:twitter-core, not served by Maven Central), the sign-in SDK: a card's binding values by name.
 */
public class BindingValues {
    private final Map<String, Object> bindingValues;

    public BindingValues(Map<String, Object> bindingValues) {
        this.bindingValues = Collections.unmodifiableMap(bindingValues);
    }

    public Object get(String key) {
        return bindingValues.get(key);
    }
}
