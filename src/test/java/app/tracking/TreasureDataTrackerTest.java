package app.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bdfm.bdmag.android.R;
import com.treasuredata.android.TreasureData;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TreasureDataTrackerTest {
    @Test
    public void eventsGoToTheConfiguredTableOfTheSharedTreasureDataClientAndAreUploadedAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        TreasureData td = TreasureData.initializeSharedInstance(context, "key");

        TreasureDataTracker tracker = new TreasureDataTracker(context, "app_events");
        tracker.trackScreen("Home", "HomeController");

        assertTrue(td.pending.isEmpty());
        assertEquals(1, td.lastUpload.size());
        Map.Entry<String, Map<String, Object>> event = td.lastUpload.get(0);
        assertEquals("app_events", event.getKey());
        Map<String, Object> record = event.getValue();
        assertEquals("screen_view", record.get("name"));
        assertEquals("Home", record.get("screen_name"));
        assertEquals("HomeController", record.get("screen_class"));
        assertEquals(context.getString(R.string.app_label), record.get("app_name"));
        assertEquals("", record.get("auth0"));
    }
}
