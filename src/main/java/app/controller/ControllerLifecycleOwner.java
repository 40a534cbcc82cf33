/*
 * Adapts a Conductor controller's view lifecycle to an AndroidX Lifecycle: view creation moves it
 * to STARTED, attach to RESUMED, detach to paused and view destruction to DESTROYED. The
 * LifecycleRegistry is made lazily, on the first getLifecycle call or after a view is created, and
 * is dropped when the view is destroyed, so the next view starts from a fresh registry.
 */
package app.controller;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.bluelinelabs.conductor.Controller;

import java.lang.ref.WeakReference;
import java.util.Objects;

public final class ControllerLifecycleOwner<T extends Controller & LifecycleOwner> implements LifecycleOwner {
    /**
     * Held weakly so this owner does not keep the controller alive; once the controller is
     * collected, no new registry can be made.
     */
    public final WeakReference<T> controllerRef;
    public LifecycleRegistry lifecycleRegistry;

    public final void ensureLifecycleRegistry() {
        if (lifecycleRegistry == null) {
            Controller controller = (Controller) controllerRef.get();
            if (controller != null) {
                lifecycleRegistry = new LifecycleRegistry((LifecycleOwner) controller);
            }
        }
    }

    @Override
    public Lifecycle getLifecycle() {
        ensureLifecycleRegistry();
        LifecycleRegistry lifecycleRegistry = this.lifecycleRegistry;
        // Throws if no registry exists and the controller has already been collected.
        Objects.requireNonNull(lifecycleRegistry);
        return lifecycleRegistry;
    }

    public ControllerLifecycleOwner(T controller) {
        controllerRef = new WeakReference<>(controller);
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void postAttach(Controller controller, View view) {
                LifecycleRegistry lifecycleRegistry = ControllerLifecycleOwner.this.lifecycleRegistry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
                }
            }

            @Override
            public void postCreateView(Controller controller, View view) {
                // The registry is created here if getLifecycle has not done so yet; moving a new
                // registry to ON_START also takes it through CREATED.
                ControllerLifecycleOwner.this.ensureLifecycleRegistry();
                LifecycleRegistry lifecycleRegistry = ControllerLifecycleOwner.this.lifecycleRegistry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
                }
            }

            @Override
            public void postDestroyView(Controller controller) {
                LifecycleRegistry lifecycleRegistry = ControllerLifecycleOwner.this.lifecycleRegistry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
                }
                // Cleared so the next view's postCreateView builds a fresh registry instead of
                // reusing the destroyed one.
                ControllerLifecycleOwner.this.lifecycleRegistry = null;
            }

            @Override
            public void preDetach(Controller controller, View view) {
                LifecycleRegistry lifecycleRegistry = ControllerLifecycleOwner.this.lifecycleRegistry;
                if (lifecycleRegistry != null) {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
            }
        });
    }
}
