package bus;

import static org.junit.Assert.assertEquals;

import io.reactivex.observers.TestObserver;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void deliversPostedEventsToListenersOfTheirClass() {
        TestObserver<String> strings = EventBus.instance.listen(String.class).test();
        TestObserver<Integer> numbers = EventBus.INSTANCE.observe(Integer.class).test();

        EventBus.instance.events.post("hello");
        EventBus.DEFAULT.publish(42);
        EventBus.instance.post(null);

        strings.assertValues("hello");
        numbers.assertValues(42);
        assertEquals(0, strings.errorCount());
        strings.dispose();
        numbers.dispose();
    }
}
