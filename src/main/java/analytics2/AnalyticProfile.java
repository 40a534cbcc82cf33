/*
 * Holds an analytics profile read from JSON: a tracker type, ids, a version and a map from event
 * names to URL patterns. ProfileParser builds it from a Gson tree and accepts either lower- or
 * upper-case key spellings. getEventPattern returns the pattern for one event, or null when there
 * is no config or no entry for that event.
 */
package analytics2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.util.HashMap;

import json.JsonUtils;

public final class AnalyticProfile {
	@Expose
	public int type;
	@Expose
	public String id;
	@Expose
	public String trackerID;
	@Expose
	public long version;
	@Expose
	public ProfileConfig config;

	public String getEventPattern(String event) {
		if (config != null && config.events.containsKey(event))
			return config.events.get(event);
		return null;
	}

	public static final class ProfileParser {
		public static AnalyticProfile parse(JsonElement element) {
			AnalyticProfile profile = new AnalyticProfile();
			JsonObject profileItem = element.getAsJsonObject();
			profile.type = JsonUtils.getInt(profileItem, 0, -1, "type", "Type", "trackerType");
			profile.id = JsonUtils.getString(profileItem, null, "id", "Id");
			profile.trackerID = JsonUtils.getString(profileItem, null, "trackerId", "TrackerId");
			// The first key holding a version other than -1 wins; without one the version is 0
			long version = -1;
			for (String key : new String[]{"version", "Version"}) {
				JsonElement value = JsonUtils.getElement(profileItem, key);
				// A value that is present must be numeric, or getAsLong throws. For example,
				// {"version": -1, "Version": 7} skips the first key and yields 7.
				version = (value != null) ? value.getAsLong() : -1;
				if (version != -1)
					break;
			}
			profile.version = version != -1 ? version : 0;
			JsonElement config = JsonUtils.findElement(profileItem, "Config", "config");
			if (config != null) {
				JsonObject configItem = config.getAsJsonObject();
				// Lower-case "events" is checked first, so a config holding both spellings uses
				// only that one. A config with neither array leaves config null, and every pattern
				// lookup then returns null.
				if (configItem.has("events") && configItem.get("events").isJsonArray()) {
					JsonArray events = configItem.getAsJsonArray("events");
					profile.config = new ProfileConfig();
					for (JsonElement event : events) {
						JsonObject eventItem = event.getAsJsonObject();
						// Each entry needs both a name and a pattern member, because a missing one
						// makes get return null and getAsString throw. A repeated name keeps the
						// last pattern.
						profile.config.events.put(eventItem.get("name").getAsString(),
								eventItem.get("pattern").getAsString());
					}
				} else if (configItem.has("Events") && configItem.get("Events").isJsonArray()) {
					JsonArray events = configItem.getAsJsonArray("Events");
					profile.config = new ProfileConfig();
					for (JsonElement event : events) {
						JsonObject eventItem = event.getAsJsonObject();
						profile.config.events.put(eventItem.get("Name").getAsString(),
								eventItem.get("Pattern").getAsString());
					}
				}
			}
			return profile;
		}
	}

	public static final class ProfileConfig {
		@Expose
		public HashMap<String, String> events = new HashMap<>();
	}
}
