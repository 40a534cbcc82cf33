package app.collections.ui2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.collections.BookmarkCollectionsAdapter;
import app.collections2.CollectionSource;
import app.di.AppComponent4;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The collections picker dialog: lists the collections of an account (the signed-in user's when
 * accountName is empty), marks selectedCollection, and when a pick closes it (a collection update
 * event of kind 4) hands the chosen collection to its host. Results and events go through
 * ListEventConsumer.
 */
public final class CollectionsDialog extends AppCompatDialog {

    /** Receives the collection chosen in the dialog (the dialog hands it to its host when a pick closes it). */
    public interface Host {
    }

    public final Service service;
    /** The account whose collections are listed; empty for the signed-in user's own. */
    public final String accountName;
    public final Collection selectedCollection;
    public final Host host;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public RecyclerView bookmarksList;
    public BookmarkCollectionsAdapter adapter;
    public ProgressBar progressView;
    public TextView errorView;

    public CollectionsDialog(Context context, Service service, String accountName, Collection selectedCollection, Host host) {
        super(context);
        this.service = service;
        this.accountName = accountName;
        this.selectedCollection = selectedCollection;
        this.host = host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.collections);
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        bookmarksList = new RecyclerView(context);
        bookmarksList.setLayoutManager(new LinearLayoutManager(context));
        bookmarksList.setVisibility(View.GONE);
        content.addView(bookmarksList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressView = new ProgressBar(context);
        content.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = new TextView(context);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        content.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(content);
        setOnDismissListener(dialog -> disposables.clear());

        disposables.add(AppComponent4.getInstance().eventBus.getCollections(service)
                .map(CollectionsDialog::parseCollections)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ListEventConsumer(this, 0), new ListEventConsumer(this, 1)));
    }

    /** The collections of the server's answer, in the pickers' order (CollectionSource.CollectionComparator). */
    public static List<Collection> parseCollections(JsonElement json) {
        List<Collection> collections = new ArrayList<>();
        JsonArray array = json.getAsJsonArray();
        for (int i = 0; i < array.size(); i++) {
            collections.add(new Collection(array.get(i).getAsJsonObject()));
        }
        Collections.sort(collections, new CollectionSource.CollectionComparator());
        return collections;
    }

    /** Whether the listed account is the signed-in user's own (always so when no account is named). */
    public boolean isOwnAccount() {
        if (TextUtils.isEmpty(accountName)) {
            return true;
        }
        UserInfo userInfo = service != null ? service.userInfo : null;
        return userInfo != null && accountName.equals(userInfo.email);
    }

    /** Another account's private collections are hidden; the user's own are all listed. */
    public List<Collection> removeHidden(List<Collection> collections) {
        if (isOwnAccount()) {
            return collections;
        }
        List<Collection> visible = new ArrayList<>();
        for (Collection collection : collections) {
            if (collection.isPublic) {
                visible.add(collection);
            }
        }
        return visible;
    }

    /** The list is shown; the progress and the error are hidden. */
    public void showBookmarks() {
        progressView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        bookmarksList.setVisibility(View.VISIBLE);
    }

    /** A failed load: the list and the progress are hidden and the network error shows. */
    public void showError(Throwable error) {
        progressView.setVisibility(View.GONE);
        bookmarksList.setVisibility(View.GONE);
        errorView.setText(R.string.error_network_error);
        errorView.setVisibility(View.VISIBLE);
    }
}
