package app.settings2;

/**
 * The start tabs under the names the start section setting ("user_start_activity") gives them, so
 * that a start section can be matched against the navigator's home page.
 */
public final class LandingConfig {
    public final Tabs tabs = new Tabs();

    public static final class Tabs {
        public String getNewsfeedTab() {
            return "Newsfeed";
        }

        public String getMyLibraryTab() {
            return "MyLibrary";
        }

        public String getLocalStoreTab() {
            return "LocalStore";
        }
    }
}
