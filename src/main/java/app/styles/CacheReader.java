package app.styles;

import app.di.AppComponent4;
import app.files.FileUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

/**
 * Reads a JSON cache file that the app wrote to its private files; a missing file fails the call.
 */
public final class CacheReader implements Callable<JsonElement> {
    public final String fileName;

    public CacheReader(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public JsonElement call() throws Exception {
        return JsonParser.parseString(FileUtils.readAll(AppComponent4.getInstance().appContext.openFileInput(fileName)).toString());
    }
}
