package app.common;

import com.evsanor.pressreader.android.core.Service;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps a Service to its name, for joining names in updateServiceKeys. A single shared instance is
 * used because it keeps no state.
 */
public final class SearchViewModel$updateServiceKeys$1 extends Lambda implements Function1 {
    public static final SearchViewModel$updateServiceKeys$1 INSTANCE = new SearchViewModel$updateServiceKeys$1();

    @Override
    public Object invoke(Object o) {
        Service service = (Service) o;
        Intrinsics.checkNotNullParameter(service, "it");
        return service.getName();
    }

    public SearchViewModel$updateServiceKeys$1() {
        super(1);
    }
}
