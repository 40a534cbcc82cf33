package app.render2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * One reading-map report: the device, OS, application and session objects that AppConfig stores
 * for the whole process, the view the statistics come from, and the entries of the report.
 */
public final class AnalyticsPayload {
    public static JsonObject deviceInfo;
    public static JsonObject osInfo;
    public static JsonObject applicationInfo;
    public static JsonObject sessionInfo;

    public final String viewName;
    public final int version;
    public long startTime;

    public AnalyticsPayload(String viewName, int version) {
        this.viewName = viewName;
        this.version = version;
    }

    /** Marks the moment the report starts. */
    public void begin() {
        startTime = System.currentTimeMillis();
    }

    /** The report as JSON text; an info object AppConfig has not stored yet is left out. */
    public String build(JsonArray entries) {
        JsonObject report = new JsonObject();
        report.addProperty("version", version);
        report.addProperty("viewName", viewName);
        report.addProperty("timestamp", startTime);
        if (deviceInfo != null) report.add("device", deviceInfo);
        if (osInfo != null) report.add("os", osInfo);
        if (applicationInfo != null) report.add("application", applicationInfo);
        if (sessionInfo != null) report.add("session", sessionInfo);
        report.add("events", entries);
        return report.toString();
    }
}
