package app.livedata.merge;

import static org.junit.Assert.assertEquals;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MergeObserverTest {

    @Before
    public void runLiveDataInPlace() {
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
    }

    @After
    public void restore() {
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    @Test
    public void mergedValueFollowsBothSourcesInArgumentOrder() {
        MutableLiveData<String> items = new MutableLiveData<>();
        MutableLiveData<Boolean> loading = new MutableLiveData<>();
        MediatorLiveData<String> merged = new MediatorLiveData<>();
        Function2<String, Boolean, String> merger = (list, busy) -> list + "/" + busy;
        merged.addSource(items, new MergeObserver(merged, merger, loading, 0));
        merged.addSource(loading, new MergeObserver(merged, merger, items, 1));
        merged.observeForever(value -> { });

        items.setValue("a");
        assertEquals("a/null", merged.getValue());
        loading.setValue(true);
        assertEquals("a/true", merged.getValue());
        items.setValue("b");
        assertEquals("b/true", merged.getValue());
    }
}
