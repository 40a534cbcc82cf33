package api;

import android.util.Pair;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import json.JsonUtils;

/**
 * The signed-in account's REST calls under v1/accounts/current: its profile, its e-mail and its
 * two e-mail consents (promotional offers, news digest).
 */
public final class AccountApi {

    private AccountApi() {
    }

    /** Outcome of an account update: the e-mail it answered with, error codes and messages, locale. */
    public static final class AccountData {
        public String email;
        public List<Pair<Integer, String>> notificationSettings;
        public String languageCode;
        public String countryCode;

        /** A card update's 3DS challenge address, held in languageCode (the 3DS page reads it from there). */
        public String getChallengeUrl() {
            return languageCode;
        }

        public void setChallengeUrl(String challengeUrl) {
            languageCode = challengeUrl;
        }

        /** A card update's 3DS order id, held in countryCode. */
        public String getOrderId() {
            return countryCode;
        }

        public void setOrderId(String orderId) {
            countryCode = orderId;
        }
    }

    /** The account's profile as the server keeps it. */
    public static final class Profile {
        public String firstName;
        public String lastName;
        public String email;
        public String city;
        public String sex;

        public static Profile parse(JsonElement json) {
            Profile profile = new Profile();
            profile.firstName = JsonUtils.getString(json, "FirstName");
            profile.lastName = JsonUtils.getString(json, "LastName");
            profile.email = JsonUtils.getString(json, "Email");
            profile.city = JsonUtils.getString(json, "City");
            profile.sex = JsonUtils.getString(json, "Sex");
            return profile;
        }
    }

    public static Single<Profile> getProfile(Service service) {
        return new RestRequest(service, "v1/accounts/current").get().map(Profile::parse);
    }

    /** Sends both consents together, the changed one and the one kept. */
    public static Completable updateNotificationSettings(Service service, boolean promotionalEnabled, boolean newsDigestEnabled) {
        JsonObject body = new JsonObject();
        body.addProperty("enablePromotional", promotionalEnabled);
        body.addProperty("enableNewsDigest", newsDigestEnabled);
        return new CompletableFromSingle<>(new RestRequest(service, "v1/accounts/current/notificationsettings").post(body));
    }

    public static Completable updateEmail(Service service, UserInfo userInfo) {
        JsonObject body = new JsonObject();
        body.addProperty("email", userInfo.email);
        return new CompletableFromSingle<>(new RestRequest(service, "v1/accounts/current/email").post(body));
    }
}
