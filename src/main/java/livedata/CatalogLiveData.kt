package livedata

import androidx.lifecycle.MutableLiveData
import app.common.Result

/**
 * Marks the held result as loading again while a reloaded catalog is not available yet: the
 * items already shown stay, and the next result posted replaces this state. Nothing is posted
 * when no items are held.
 */
fun <T> MutableLiveData<Result<T>>.postNewCatalogNotAvailable() {
    val current = value ?: return
    val items = current.valueOrNull() ?: return
    postValue(current.loading(items))
}

/**
 * Posts a Loading state that keeps the items held now (none on a first load), so the screen shows
 * its loading status until the next result arrives.
 */
@Suppress("UNCHECKED_CAST")
fun <T> MutableLiveData<Result<T>>.postLoading(sticky: Boolean = false) {
    postValue(Result.Loading(value?.valueOrNull() as T, sticky))
}
