package app.measurement;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A registry holding a map of extensions. {@link #EMPTY} is a shared instance backed by an
 * immutable empty map.
 */
public final class ExtensionRegistry 
{

    /**
     * The registered extensions.
     */
    public final Map<Object, Object> extensions;

    /** Construct a new, empty instance. */
    public ExtensionRegistry() 
    {
        extensions = new HashMap<>();
    }

    /**
     * The argument is ignored; this constructor always yields an immutable empty registry.
     */
    public ExtensionRegistry(boolean empty) 
    {
        extensions = Collections.emptyMap();
    }

    /**
     * Returns the shared empty {@code ExtensionRegistry}, storing it lazily in {@code instance}.
     *
     * @return the shared empty {@code ExtensionRegistry}.
     */
    public static ExtensionRegistry getInstance() 
    {
        // Double-checked locking on a volatile field; the second read inside the lock stops two
        // threads assigning at once.
        ExtensionRegistry local = instance;
        if (local == null) 
        {
            synchronized (ExtensionRegistry.class) {
                local = instance;
                if (local == null) 
                {
                    // Always stores EMPTY, so getInstance returns an immutable registry and puts
                    // to it throw.
                    instance = local = EMPTY;
                }
            }
        }
        return local;
    }

    public static volatile ExtensionRegistry instance;

    public static volatile ExtensionRegistry generatedInstance;

    /** The empty {@code ExtensionRegistry}, backed by an immutable map. */
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry(true);
}
