package app.social;

import com.google.gson.JsonObject;

/**
 * A social profile as the server returned it; readers take what they need from the JSON object.
 */
public final class ProfileInfo {
    public final JsonObject json;

    public ProfileInfo(JsonObject json) {
        this.json = json;
    }
}
