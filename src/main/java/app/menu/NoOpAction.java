/*
 * Singleton with the four-argument menu action shape; its casts and the unboxing of the third
 * argument still run, so a null flag or an argument of the wrong type throws even though nothing
 * else happens.
 */
package app.menu;

import kotlin.jvm.internal.Lambda;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import kotlin.Unit;
import kotlin.jvm.functions.Function4;

// Menu action that does nothing.
public final class NoOpAction extends Lambda implements Function4 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    public NoOpAction() {
        super(4);
    }

    @Override // kotlin.jvm.functions.Function4
    public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        Router router = (Router) obj;
        Service service = (Service) obj2;
        ((Boolean) obj3).booleanValue();
        String str = (String) obj4;
        return Unit.INSTANCE;
    }
}
