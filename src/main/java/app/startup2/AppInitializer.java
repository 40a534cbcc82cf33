/*
 * Creates Jetpack Startup initializers on demand, building each one's declared dependencies
 * depth-first and caching every created value by initializer class. A set of the classes currently
 * being created is passed through the recursion to detect dependency cycles. One class-wide lock
 * serialises all initialization.
 */
package app.startup2;

import android.content.Context;
import android.os.Trace;

import androidx.startup.StartupException;

import androidx.startup.Initializer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppInitializer {
	public static final Object lock;
	public static volatile AppInitializer instance;
	public final Context context;
	public final Set<Class<? extends Initializer<?>>> dependencies;
	/**
	 * Maps each finished initializer class to its create result, so a repeat call returns the
	 * cached value without running create again.
	 */
	public final Map<Class<?>, Object> initializedTypes;

	static {
		lock = new Object();
	}

	public AppInitializer(Context appContext) {
		context = appContext.getApplicationContext();
		dependencies = new HashSet<>();
		initializedTypes = new HashMap<>();
	}

	public <T> T initialize(Class<? extends Initializer<?>> component, Set<Class<?>> initializing) {
		Object result;
		Object monitor = AppInitializer.lock;
		synchronized(monitor) {
			boolean isTracingEnabled = Trace.isEnabled();
			try {
				if(isTracingEnabled) {
					Trace.beginSection(component.getSimpleName());
				}
				// Example: if A depends on B and B on A, initializing A adds A and recurses into
				// B, which finds A still in the set and throws.
				if(initializing.contains(component)) {
					throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", component.getName()));
				}
				boolean containsKey = this.initializedTypes.containsKey(component);
				Object value = null;
				if(!containsKey) {
					initializing.add(component);
					try {
						Initializer initializer = (Initializer)component.getDeclaredConstructor().newInstance();
						List dependencyTypes = initializer.dependencies();
						if(!dependencyTypes.isEmpty()) {
							for(Object dependency: dependencyTypes) {
								Class dependencyType = (Class)dependency;
								if(!this.initializedTypes.containsKey(dependencyType)) {
									// The nested call re-enters the same monitor, which Java
									// allows; any failure inside it, including a nested cycle,
									// reaches the catch below and is wrapped in StartupException.
									this.initialize(((Class)dependency), initializing);
								}
							}
						}
						Object created = initializer.create(this.context);
						initializing.remove(component);
						this.initializedTypes.put(component, created);
						value = created;
					}
					catch(Throwable throwable) {
						throw new StartupException(throwable);
					}
				}
				else {
					value = this.initializedTypes.get(component);
				}
				result = value;
			}
			finally {
				Trace.endSection();
			}
			
		}
		return (T)result;
	}
}
