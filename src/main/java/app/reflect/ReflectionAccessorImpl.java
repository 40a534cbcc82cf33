package app.reflect;

import com.google.gson.internal.reflect.ReflectionAccessor;

import java.lang.reflect.AccessibleObject;

/*
 * Implements the ReflectionAccessor abstract class to configure
 * the Gson library to use the setAccessible utility from reflection
 */
public final class ReflectionAccessorImpl extends ReflectionAccessor {

    /**
     * Every field or method Gson reflects on is opened here, so access checks are skipped for all
     * of them, including private members.
     */
    @Override
    public void makeAccessible(final AccessibleObject accessibleObject) {
        accessibleObject.setAccessible(true);
    }
}
