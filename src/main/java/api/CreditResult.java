package api;

import android.util.Pair;

import java.util.List;

/** The result of a credit card update (ContactPresenter's kind 11 fills it from the server's reply). */
public final class CreditResult {

    private CreditResult() {
    }

    /**
     * email holds the state: "pending" while a 3DS challenge (challengeUrl, for orderId) is to be
     * passed, else "ok"; the errors are (code, message) pairs.
     */
    public static final class AccountData {
        public List<Pair<Integer, String>> notificationSettings;
        public String challengeUrl;
        public String orderId;
        public String email;
    }
}
