package io.jalbetix.androidsdk.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.jalbetix.androidsdk.publication.Locator;
import io.jalbetix.androidsdk.relay.Proxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigatorEventsTest {

    /** Plays the JavaScript side: records what is set and called, creates the JS navigator. */
    static final class FakeRelay implements Proxy.Channel {
        final Map<List<String>, Object> values = new HashMap<>();
        final Map<List<String>, Object[]> calls = new HashMap<>();

        @Override
        public Object apply(List<String> path, Object[] arguments, Continuation<? super Object> continuation) {
            calls.put(path, arguments);
            return path.equals(Arrays.asList("navigator", "createNavigatorForNative")) ? new Proxy(this, Arrays.asList("nav")) : null;
        }

        @Override
        public Object set(List<String> path, Object value, Continuation<? super Boolean> continuation) {
            values.put(path, value);
            return true;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void openPublicationWiresJavaScriptEventsToHandlersByPriority() {
        FakeRelay relay = new FakeRelay();
        Navigator navigator = new Navigator(new Proxy(relay, new ArrayList<>()), CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        List<String> order = new ArrayList<>();
        navigator.addOnContentIsLoadingHandler(5, loading -> { order.add("five:" + loading); return Unit.INSTANCE; });
        navigator.addOnContentIsLoadingHandler(null, loading -> { order.add("none:" + loading); return Unit.INSTANCE; });
        Exception[] result = {new Exception("not called")};

        navigator.openPublication("{\"metadata\":{}}", new Locator("chapter1.html", null, null, null, null, null, null),
                new ViewSettings(null, null, null, 20, null, null, null, null, null, null, null, null, null, null),
                error -> { result[0] = error; return Unit.INSTANCE; });

        assertNull(result[0]);
        Object[] open = relay.calls.get(Arrays.asList("nav", "openPublicationFromJSON"));
        assertEquals("{\"metadata\":{}}", open[0]);
        String options = (String) open[2];
        assertTrue(options, options.contains("\"href\":\"chapter1.html\"") && options.contains("\"font-size\":\"20\""));

        // The JavaScript navigator reports loading: handlers without a priority come first.
        ((Function1<Boolean, Unit>) relay.values.get(Arrays.asList("nav", "onContentIsLoading"))).invoke(true);
        assertEquals(Arrays.asList("none:true", "five:true"), order);
    }
}
