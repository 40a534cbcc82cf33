/*
 * Callable for the offline profile feed that reads the whole profile_feed_cache file from app
 * storage and parses it as a JSON array. The provider argument is not used. call throws when the
 * file is missing or when its content is not a JSON array.
 */
package app.feed2;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import app.di.AppComponent4;
import app.files.FileUtils;

import java.io.FileInputStream;
import java.util.concurrent.Callable;

public class ProfileCacheReader implements Callable<JsonArray> {

  public ProfileCacheReader(ProfileFeedProvider provider) {
  }

  @Override
  public JsonArray call() throws Exception {
    final FileInputStream fIs = AppComponent4.getInstance().appContext.openFileInput("profile_feed_cache");
    final StringBuilder cache = FileUtils.readAll(fIs);

    JsonParser parser = new JsonParser();
    return parser.parse(cache.toString()).getAsJsonArray();
  }
}
