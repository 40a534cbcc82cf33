package app.account3;

import static org.junit.Assert.assertEquals;

import app.common.StoreReceiptInfo;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xml.Config;

@RunWith(RobolectricTestRunner.class)
public class ChangeSourceTest {

    /** The server's account answer after sign-in becomes the signed-in profile: name, logon, photo, country. */
    @Test
    public void accountStatusAnswerBecomesProfile() throws Exception {
        StoreReceiptInfo profile = new ChangeSource().parse(answer(
                "<account-status first-name=\"Ana\" last-name=\"Lee\" user-name=\"ana@example.com\" logon-name=\"ana\""
                        + " profile-photo-url=\"https://img.example/ana.png\" user-registered-country=\"CA\"/>"));

        assertEquals("Ana Lee", profile.token);
        assertEquals("ana", profile.sku);
        assertEquals("https://img.example/ana.png", profile.userId);
        assertEquals("CA", profile.bundleId);
    }

    /** A missing first or last name leaves no stray space; an answer without names gives an empty one. */
    @Test
    public void missingNamesAreLeftOut() throws Exception {
        assertEquals("Lee", new ChangeSource().parse(answer("<account-status last-name=\"Lee\"/>")).token);
        assertEquals("", new ChangeSource().parse(answer("<account-status logon-name=\"ana\"/>")).token);
    }

    private static Config answer(String accountStatus) throws Exception {
        Config root = new Config();
        root.parse(new ByteArrayInputStream(("<user-profile>" + accountStatus + "</user-profile>").getBytes(StandardCharsets.UTF_8)));
        return root;
    }
}
