/*
 * Passes a clicked Book to the owning FilterController's callback. The callback is read on each
 * click, so one set after construction is still used, and a null callback makes the click do
 * nothing; Unit is returned as Function1 requires.
 */
package app.publications2;

import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BookClickHandler extends Lambda implements Function1 {

    public final FilterController owner;

    public BookClickHandler(FilterController owner) {
        super(1);
        this.owner = owner;
    }

    @Override
    public Object invoke(Object o) {
        Book it = (Book) o;
        Intrinsics.checkNotNullParameter(it, "it");
        FilterController.Callback callback = owner.callback;
        if (callback != null) callback.onBookClick(it);
        return Unit.INSTANCE;
    }

}
