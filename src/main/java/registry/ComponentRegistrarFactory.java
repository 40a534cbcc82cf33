/*
 * One factory class serves three component callbacks, told apart by kind and exposed as three
 * shared instances. Method a dispatches on kind. 0 defers to TransportRegistrar, 1 builds a b_2
 * from the container's Context and c_2 entries, and any other value defers to
 * FirebaseInstallationsRegistrar.
 */
package registry;

import android.content.Context;

import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;

import o9.b_2;
import o9.c_2;

import s8.d_2;
import s8.f_2;
import s8.p_2;

public final class ComponentRegistrarFactory implements f_2 {
    public static final ComponentRegistrarFactory installationsRegistrar = new ComponentRegistrarFactory(2);
    public static final ComponentRegistrarFactory transportFactory = new ComponentRegistrarFactory(1);
    public static final ComponentRegistrarFactory transportRegistrar = new ComponentRegistrarFactory(0);
    public final int kind;

    public ComponentRegistrarFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a(d_2 container) {
        switch (this.kind) {
            case 0:
                return TransportRegistrar.a(container);
            case 1:
                // Kind 1 requires the container to be a p_2; any other container makes this cast
                // throw ClassCastException.
                p_2 restrictedContainer = (p_2) container;
                return new b_2(restrictedContainer.a(Context.class), restrictedContainer.d(c_2.class));
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }
}
