package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.common.Result;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    @Test
    public void mergesAndChecksLoadStates() {
        Result<String> loading = new Result.Loading<>("old", false);
        Result<String> failed = new Result.Failure<>("down", true, null, false);
        Result<String> done = new Result.Success<>("new", false);

        Result<?> merged = ScreenUtils.mergeResults(loading, failed);
        assertTrue(merged instanceof Result.Failure);
        assertEquals("old", merged.valueOrNull());
        assertTrue(ScreenUtils.mergeResults(done, loading) instanceof Result.Loading);
        assertTrue(ScreenUtils.mergeResults(done, new Result.Success<>(null, false)) instanceof Result.Success);

        assertTrue(ScreenUtils.shouldReload(null));
        assertTrue(ScreenUtils.shouldReload(failed));
        assertFalse(ScreenUtils.shouldReload(done));
        assertTrue(ScreenUtils.isEmpty(new Result.Success<>(Collections.emptyList(), false)));
        assertFalse(ScreenUtils.hasItems(new Result.Idle<>()));
        assertEquals(ScreenUtils.dpToPx(10), Math.round(10 * ScreenUtils.density));
    }
}
