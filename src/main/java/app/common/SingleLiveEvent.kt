package app.common

import androidx.annotation.MainThread
import androidx.collection.ArraySet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * LiveData that hands each value set through [setValue] to every observer at most once.
 */
class SingleLiveEvent<T> : androidx.lifecycle.MediatorLiveData<T>() {

    /**
     * Forwards a change only while pending is set, so each observer gets each setValue at most
     * once.
     */
    private class PendingObserver<R>(val observer: Observer<in R>) : Observer<R> {

        var pending = false

        override fun onChanged(value: R?) {
            if (this.pending) {
                this.pending = false
                this.observer.onChanged(value)
            }
        }
    }

    private val observers = ArraySet<PendingObserver<in T>>(0)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        PendingObserver(observer)
                .also(observers::add)
                .also { super.observe(owner, it) }
    }

    // Callers only know the original Observer, while the set holds its wrapper,
    // so the wrapper is looked up by iterating.
    override fun removeObserver(observer: Observer<in T>) {
        // LiveData may pass the wrapper itself, for example when the owner is destroyed, so a
        // direct match is tried before searching by the wrapped observer.
        if (observers.remove(observer)) {
            super.removeObserver(observer)
        } else with(observers.iterator()) {
            while (hasNext()) {
                val o = next()
                if (o.observer == observer) {
                    remove()
                    super.removeObserver(o)
                    break
                }
            }
        }
    }

    @MainThread
    override fun setValue(value: T) {
        // Flags must be raised before super.setValue, which delivers synchronously; reversed,
        // active observers would drop this value.
        observers.forEach { it.pending = true }
        super.setValue(value)
    }
}
