// Stand-in for the Braze (Appboy) SDK's user: keeps the attributes the app sets, in memory.
package com.appboy;

import com.appboy.enums.Gender;
import com.appboy.enums.NotificationSubscriptionType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppboyUser {
    private final String userId;
    public final Map<String, Object> attributes = new HashMap<>();

    public AppboyUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    private boolean set(String key, Object value) {
        attributes.put(key, value);
        return true;
    }

    public boolean setEmail(String email) {
        return set("email", email);
    }

    public boolean setFirstName(String firstName) {
        return set("first_name", firstName);
    }

    public boolean setLastName(String lastName) {
        return set("last_name", lastName);
    }

    public boolean setHomeCity(String city) {
        return set("home_city", city);
    }

    public boolean setGender(Gender gender) {
        return set("gender", gender);
    }

    public boolean setEmailNotificationSubscriptionType(NotificationSubscriptionType type) {
        return set("email_subscribe", type);
    }

    public boolean setPushNotificationSubscriptionType(NotificationSubscriptionType type) {
        return set("push_subscribe", type);
    }

    public boolean setCustomUserAttribute(String key, String value) {
        return set(key, value);
    }

    public boolean setCustomUserAttribute(String key, int value) {
        return set(key, value);
    }

    public boolean setCustomAttributeArray(String key, String[] values) {
        return set(key, values == null ? null : Arrays.asList(values));
    }
}
