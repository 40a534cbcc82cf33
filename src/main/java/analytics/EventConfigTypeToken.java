/*
 * Captures the type HashMap<String, ServiceConfiguration> at runtime so that Gson can build that
 * typed map despite generic erasure.
 */
package analytics;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public final class EventConfigTypeToken extends TypeToken<HashMap<String, ServiceConfiguration>> {
}
