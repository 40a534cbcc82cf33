/*
 * ViewModel that holds the book repository and a CompositeDisposable for the subscriptions tied to
 * its lifetime.
 */
package books;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.internal.Intrinsics;

import app.bookcatalog.BookRepository;
import app.issue.OpenBookHelper;

public final class BooksViewModel extends ViewModel {
    public final BookRepository booksRepository;
    public final CompositeDisposable disposables;

    public BooksViewModel(BookRepository repository, OpenBookHelper openBookHelper) {
        Intrinsics.checkNotNullParameter(repository, "booksRepository");
        Intrinsics.checkNotNullParameter(openBookHelper, "openBookHelper");
        this.booksRepository = repository;
        this.disposables = new CompositeDisposable();
        new MutableLiveData<>();
        new MutableLiveData<>();
        new MutableLiveData<>();
    }

    @Override
    public void onCleared() {
        // clear disposes everything added so far and leaves the container reusable. onCleared runs
        // once the ViewModel is no longer used, so no subscription outlives it.
        this.disposables.clear();
    }
}
