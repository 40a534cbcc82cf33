package app.catalog.mapping;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.common.Result;

@RunWith(RobolectricTestRunner.class)
public class LoadingStatusBinderTest {

    @Test
    public void showsTheStateOfTheLoad() {
        LoadingStatusView view = new LoadingStatusView(RuntimeEnvironment.getApplication());
        View progress = view.findViewById(R.id.loading_status_progress);
        TextView message = view.findViewById(R.id.loading_status_message);

        // Success is the pending state; Loading carries the finished value.
        LoadingStatusBinder.bind(new Result.Success<>(null, false), view, "Loading");
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("Loading", message.getText().toString());

        LoadingStatusBinder.bind(new Result.Failure<>("Offline", true, null, false), view, null);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Offline", message.getText().toString());
        assertEquals(View.VISIBLE, view.getButton().getVisibility());

        LoadingStatusBinder.bind(new Result.Loading<>(Collections.emptyList(), false), view, null, "Nothing");
        assertEquals("Nothing", message.getText().toString());
        assertEquals(View.GONE, view.getButton().getVisibility());

        LoadingStatusBinder.bind(new Result.Loading<>(Collections.singletonList("a"), false), view, null, "Nothing");
        assertEquals(View.GONE, view.getVisibility());
    }
}
