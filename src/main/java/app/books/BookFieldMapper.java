package app.books;

import app.article3.MoshiInstances;

import com.evsanor.pressreader.android.core.catalog.books.model.BookAccessStatus;
import com.evsanor.pressreader.android.core.catalog.books.model.BookPurchaseProduct;
import com.evsanor.pressreader.android.core.catalog.books.model.BooksLicenses;
import com.google.gson.JsonElement;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.util.List;

import io.reactivex.functions.Function;
import kotlin.collections.EmptyList;

/**
 * Reads the answers of the book access and purchase services: kind 0 the list of the account's
 * effective licenses, kind 1 the access status of one book, kind 2 the purchase products of one book (an
 * array, or an object holding it under "items").
 */
public final class BookFieldMapper implements Function<JsonElement, Object> {
    public final BookServiceHolder holder;
    public final int kind;

    public BookFieldMapper(BookServiceHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public Object apply(JsonElement element) throws IOException {
        switch (kind) {
            case 0: {
                BooksLicenses licenses = MoshiInstances.licenseMoshi.adapter(BooksLicenses.class).fromJson(element.toString());
                return licenses == null ? EmptyList.INSTANCE : licenses.getItems();
            }
            case 1: {
                BookAccessStatus status = MoshiInstances.licenseMoshi.adapter(BookAccessStatus.class).fromJson(element.toString());
                if (status == null) {
                    throw new IOException("No book access status");
                }
                return status;
            }
            default: {
                JsonElement products = element.isJsonObject() ? element.getAsJsonObject().get("items") : element;
                if (products == null || !products.isJsonArray()) {
                    return EmptyList.INSTANCE;
                }
                List<BookPurchaseProduct> list = MoshiInstances.moshi.<List<BookPurchaseProduct>>adapter(
                        Types.newParameterizedType(List.class, BookPurchaseProduct.class)).fromJson(products.toString());
                return list == null ? EmptyList.INSTANCE : list;
            }
        }
    }
}
