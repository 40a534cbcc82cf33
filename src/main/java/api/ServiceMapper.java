/*
 * Rx Function whose constructor fixes one of two mappings. Variant 0 maps each CatalogItem to
 * FavoriteToggleTask.updateFavorite with the stored service and flag. Variant 1 ignores the Unit
 * it receives and returns the books repository's license lookup for the stored book, passing the
 * flag along. The fields are untyped, so apply's casts depend on the input matching the
 * constructor that was used.
 */
package api;

import app.catalog.db.FavoriteToggleTask;
import app.issue.OpenBookHelper;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.books.model.Book;
import io.reactivex.functions.Function;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceMapper implements Function {
    public final int variant;
    public final Object target;
    public final Object argument;
    public final boolean flag;

    public ServiceMapper(FavoriteToggleTask catalogController, Service service, boolean flag) {
        this.variant = 0;
        this.target = catalogController;
        this.argument = service;
        this.flag = flag;
    }

    public ServiceMapper(OpenBookHelper openBookHelper, Book book, boolean flag) {
        this.variant = 1;
        this.target = openBookHelper;
        this.argument = book;
        this.flag = flag;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.variant) {
            case 0:
                FavoriteToggleTask catalogController = (FavoriteToggleTask) this.target;
                Service service = (Service) this.argument;
                boolean z = this.flag;
                CatalogItem catalogItem = (CatalogItem) obj;
                Intrinsics.checkNotNullParameter(catalogController, "this$0");
                // A null item makes the Kotlin check throw before any favorite update is
                // attempted.
                Intrinsics.checkNotNullParameter(catalogItem, "it");
                return catalogController.updateFavorite(service, catalogItem, z);
            default:
                OpenBookHelper openBookHelper = (OpenBookHelper) this.target;
                Book book = (Book) this.argument;
                boolean z2 = this.flag;
                Unit unit = (Unit) obj;
                Intrinsics.checkNotNullParameter(openBookHelper, "this$0");
                Intrinsics.checkNotNullParameter(book, "$book");
                // The Unit only triggers the lookup; the same book and flag are used on every
                // emission.
                Intrinsics.checkNotNullParameter(unit, "it");
                return openBookHelper.booksRepository.getLicense(book, z2);
        }
    }
}
