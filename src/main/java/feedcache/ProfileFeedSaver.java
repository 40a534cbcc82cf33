package feedcache;

import com.google.gson.JsonElement;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import app.content.DefaultStats;
import app.di.AppComponent4;
import io.reactivex.functions.Consumer;

/**
 * Keeps the signed-in reader's profile, as the server sent it, for offline use; OfflineProfileFeed
 * reads it back. Each save replaces the previous one.
 */
public final class ProfileFeedSaver implements Consumer<JsonElement> {
    /** The app file holding the last profile loaded. */
    public static final String FILE_NAME = "profile_info_cache";

    public final DefaultStats stats;

    public ProfileFeedSaver(DefaultStats stats) {
        this.stats = stats;
    }

    @Override
    public void accept(JsonElement profile) throws Exception {
        FileOutputStream out = AppComponent4.getInstance().appContext.openFileOutput(FILE_NAME, 0);
        try {
            out.write(profile.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }
}
