/*
 * Builds view models from a map of classes to providers. It tries the exact class first, then the
 * first registered class assignable to the requested one, and wraps provider failures in
 * RuntimeException.
 */
package app.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

@Suppress("UNCHECKED_CAST")
class ViewModelFactory(private val viewModels: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = viewModels[modelClass]
        if (creator == null) {
            // With several matching subclasses, the choice depends on the map's iteration order.
            creator = viewModels.entries.firstOrNull { modelClass.isAssignableFrom(it.key) }?.value
        }
        if (creator == null) {
            throw IllegalArgumentException("unknown model class $modelClass")
        }
        return try {
            creator.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }
}
