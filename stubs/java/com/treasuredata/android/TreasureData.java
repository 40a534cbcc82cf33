// Stand-in for the Treasure Data Android SDK's client (an analytics service that is not brought in):
// only the members the app calls. It keeps its settings and the added events in memory; uploadEvents()
// keeps the batch it took as the last upload, and nothing is sent.
package com.treasuredata.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TreasureData {
    private static volatile TreasureData sharedInstance;

    /** The key set by initializeEncryptionKey; the stand-in keeps no buffer to encrypt. */
    public static volatile String encryptionKey;
    public static volatile boolean loggingEnabled;

    public final Context context;
    public final String apiKey;
    public volatile String defaultDatabase;
    public volatile String defaultTable;
    public volatile boolean appLifecycleEventEnabled;
    public volatile boolean inAppPurchaseEventEnabled;
    public volatile boolean autoAppendUniqId;
    public volatile boolean autoAppendModelInformation;
    /** Events added since the last upload, each as its table and record. */
    public final List<Map.Entry<String, Map<String, Object>>> pending = new ArrayList<>();
    /** The events the last uploadEvents() took (none are sent). */
    public List<Map.Entry<String, Map<String, Object>>> lastUpload = new ArrayList<>();

    public static TreasureData initializeSharedInstance(Context context, String apiKey) {
        synchronized (TreasureData.class) {
            if (sharedInstance == null) {
                sharedInstance = new TreasureData(context, apiKey);
            }
        }
        return sharedInstance;
    }

    /** The shared instance; before initializeSharedInstance, a fresh instance that nothing keeps. */
    public static TreasureData sharedInstance() {
        TreasureData instance = sharedInstance;
        return instance != null ? instance : new TreasureData(null, null);
    }

    public static void initializeEncryptionKey(String encryptionKey) {
        TreasureData.encryptionKey = encryptionKey;
    }

    public static void enableLogging() {
        loggingEnabled = true;
    }

    public TreasureData(Context context, String apiKey) {
        this.context = context;
        this.apiKey = apiKey;
    }

    public void setDefaultDatabase(String defaultDatabase) {
        this.defaultDatabase = defaultDatabase;
    }

    public void setDefaultTable(String defaultTable) {
        this.defaultTable = defaultTable;
    }

    public void enableAppLifecycleEvent() {
        appLifecycleEventEnabled = true;
    }

    public void enableInAppPurchaseEvent() {
        inAppPurchaseEventEnabled = true;
    }

    public void enableAutoAppendUniqId() {
        autoAppendUniqId = true;
    }

    public void enableAutoAppendModelInformation() {
        autoAppendModelInformation = true;
    }

    public synchronized void addEvent(String table, Map<String, Object> record) {
        pending.add(new AbstractMap.SimpleEntry<String, Map<String, Object>>(table, new LinkedHashMap<>(record)));
    }

    public synchronized void uploadEvents() {
        lastUpload = new ArrayList<>(pending);
        pending.clear();
    }
}
