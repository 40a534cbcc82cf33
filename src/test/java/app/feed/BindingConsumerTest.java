package app.feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;

import org.junit.Test;

/** The bookmarks view's host for the collections dialog (kind 0), given a value as a consumer. */
public class BindingConsumerTest {

    @Test
    public void theCollectionsHostTakesAValueWithoutCastingItsArgsToAnotherKinds() throws Exception {
        new BindingConsumer((BookmarksView) null, (Service) null, "cid").accept("value");
    }
}
