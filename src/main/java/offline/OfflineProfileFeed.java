package offline;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

import app.di.AppComponent4;
import app.files.FileUtils;
import feedcache.ProfileFeedSaver;

/** The reader's profile as last saved by ProfileFeedSaver, for loading while offline; a missing file throws. */
public final class OfflineProfileFeed implements Callable<JsonElement> {
    public static final OfflineProfileFeed INSTANCE = new OfflineProfileFeed();

    private OfflineProfileFeed() {
    }

    @Override
    public JsonElement call() throws Exception {
        FileInputStream in = AppComponent4.getInstance().appContext.openFileInput(ProfileFeedSaver.FILE_NAME);
        return new JsonParser().parse(FileUtils.readAll(in).toString());
    }
}
