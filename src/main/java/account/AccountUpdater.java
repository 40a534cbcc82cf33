package account;

import app.search.PublicationViewModel;
import io.reactivex.functions.Consumer;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.publications.model.FavoriteStatus;

/**
 * Success side of the details screen's follow toggle: once the favourite flag is stored, posts the
 * title's favourite status again, this time asking for the notification (a null title shows as "").
 */
public final class AccountUpdater implements Consumer<Object> {
    public final PublicationViewModel viewModel;
    public final CatalogItem newspaper;

    public AccountUpdater(PublicationViewModel viewModel, CatalogItem newspaper) {
        this.viewModel = viewModel;
        this.newspaper = newspaper;
    }

    @Override
    public void accept(Object result) {
        String title = newspaper.title;
        viewModel.favoriteStatus.postValue(new FavoriteStatus(newspaper.isFavorite, title == null ? "" : title, true));
    }
}
