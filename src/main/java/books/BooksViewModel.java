package books;

import an.h_2;

import androidx.lifecycle.q_2;
import androidx.lifecycle.y_2;

import app.bookcatalog.BookRepository;
import app.issue.OpenBookHelper;

public final class BooksViewModel extends y_2 {
    public final BookRepository booksRepository;
    public final pl.a_2 disposables;

    public BooksViewModel(BookRepository repository, OpenBookHelper openBookHelper) {
        h_2.e(repository, "booksRepository");
        h_2.e(openBookHelper, "openBookHelper");
        this.booksRepository = repository;
        this.disposables = new pl.a_2();
        new q_2<>();
        new q_2<>();
        new q_2<>();
    }

    @Override
    public void d() {
        this.disposables.d();
    }
}
