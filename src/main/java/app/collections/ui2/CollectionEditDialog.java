/*
 * Lets the user pick collections for a set of bookmarks, and create, rename or delete collections
 * in the same window. onCreate inflates the layout, bindViews wires the buttons to ClickHandler
 * and the event-bus streams to EventConsumer, and loadBookmarks fills the list through the
 * repository. Two panels share the window, the bookmark list and the create/edit form, and
 * showLayout switches between them. The collection field tells a save whether to edit or create.
 * Every subscription goes into the shared disposables, and the progress dialog is handled only
 * through showProgress and dismissProgress.
 */
package app.collections.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.AppComponent4;

import com.bdfm.bdmag.android.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import api.CollectionRequests;
import app.article.DismissListener;
import app.article2.Article;
import app.auth.DialogCancelListener;
import app.authorization.DismissDialogListener;
import app.dispatch6.CursorMapper;
import app.collections.BookmarkCollectionsAdapter;
import app.collections2.CollectionLoader;
import app.collections2.CollectionSource;
import app.common.NetworkUtils;
import app.content.CollectionsCache;
import app.content.ResultMapper;
import bus.EventBus;
import app.gallery.ConfirmDialogListener;
import app.gallery.ViewActionTask;
import app.pageset.CollectionUpdateEvent;
import app.pageset.CollectionsChangedEvent;
import app.resources.ScreenUtils;
import app.tasks.BackgroundTask;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.Set;

public class CollectionEditDialog extends ResizableDialog {

    /**
     * Upper bound in pixels on the window width, converted from 450 dp. Here only resizeWindow
     * reads it.
     */
    public static final int MAX_WIDTH = ScreenUtils.dpToPx(450);

    public CollectionSource repository;

    public Service service;

    public TextView titleView;
    public View labelList;
    public View createLabelPanel;
    public View dialogBack;
    public TextView doneButton;
    public TextView createLabelButton;
    public TextView deleteLabelButton;
    public TextInputLayout labelNameInput;
    public CheckBox makePublicCheckBox;
    public RecyclerView bookmarksList;
    public View deletionView;
    public LinearLayout bookmarksContainer;

    /**
     * The collection being edited in the form; null means a save creates a new one. showLayout
     * always resets it, so it must be assigned after any showLayout call.
     */
    public Collection collection;
    /**
     * The current progress dialog, or null when none exists. showProgress sets it and
     * dismissProgress clears it.
     */
    public volatile Dialog progressDialog;

    public CompositeDisposable disposables = new CompositeDisposable();

    public BookmarkCollectionsAdapter adapter;
    /**
     * True when the dialog opened with at least one bookmark id. It decides whether the deletion
     * view appears and whether the done button only saves or can also delete.
     */
    public boolean hasExistingBookmarks;

    public CollectionEditDialog(Context context, Service service, JsonElement json, Set<String> ids, Article page) {
        // Delegates first and then fills repository, which the three-argument constructor leaves
        // unset. The load, save and delete paths all read repository.
        this(context, service, ids);
        repository = new CollectionLoader(service, page, json, ids);
    }

    public CollectionEditDialog(Context context, Service service, Set ids) {
        super(context);
        this.service = service;
        // A null id set and an empty one both count as no existing bookmarks.
        hasExistingBookmarks = ids != null && ids.size() > 0;
        setOnDismissListener(new DismissListener(this));
    }

    @Override
    public void resizeWindow() {
        Point point = ScreenUtils.getDisplaySize(getContext());
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());

        // Takes 90% of the display width and caps it at MAX_WIDTH: a 1000 px wide display gives
        // 900 px unless MAX_WIDTH is smaller. The height stays as copied from the current
        // attributes, unlike the parent version, which sets both sides.
        int proportionWidth = (int) (point.x * 0.9);
        int width = proportionWidth > MAX_WIDTH ? MAX_WIDTH : proportionWidth;

        params.width = width;

        getWindow().setAttributes(params);
    }

    public void showLayout(int labelListVisibility, int createLabelVisibility, int doneVisibility, int titleStringResId) {
        // Clearing collection here means every panel switch drops any collection picked for
        // editing.
        collection = null;
        labelList.setVisibility(labelListVisibility);
        createLabelPanel.setVisibility(createLabelVisibility);
        doneButton.setVisibility(doneVisibility);
        titleView.setText(titleStringResId);
    }

    /** The bookmarks' collections are saved: the progress goes (the dialog is then closed by the caller). */
    public void applyChanges() {
        dismissProgress();
    }

    public void closeDialog() {
        dismiss();
    }

    public final void deleteBookmarks(Set<Collection> collections) {
        // Loads on Schedulers.io() and delivers on the main thread; errors go to action 3.
        disposables.add(repository.load(collections)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new ViewActionTask(this), new EventConsumer(this, 3))
        );
    }

    public final void deleteCollection(final Collection collection, final Runnable callback, boolean confirmed) {
        // An unconfirmed call only shows the alert and returns. The positive button hands the same
        // collection and callback to ConfirmDialogListener, and the negative button only
        // dismisses.
        if (!confirmed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_Reader_Info_Dialog_Alert);
            builder.setTitle(R.string.btn_delete);
            builder.setMessage(R.string.dialogs_dlg_confirm_delete_collection);
            builder.setPositiveButton(R.string.btn_delete, new ConfirmDialogListener(this, collection, callback));
            builder.setNegativeButton(R.string.btn_cancel, DismissDialogListener.dismissOnly8);

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return;
        }

        showProgress();
        CollectionSource source = repository;
        CollectionsCache cache = source.cache;
        Service sourceService = source.service;
        io.reactivex.Single<JsonElement> request;
        // Online: delete on the server directly; offline: go through the local cache
        if (NetworkUtils.isConnected()) {
            request = CollectionRequests.deleteCollection(sourceService, collection.key);
        } else {
            BackgroundTask task = new BackgroundTask(cache, collection);
            request = new io.reactivex.internal.operators.single.SingleFromCallable<>(task);
        }
        // Success goes to CursorMapper with the collection and callback. Failure goes to action 2,
        // which hides the progress dialog and shows the error.
        disposables.add(request
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CursorMapper(this, collection, callback), new EventConsumer(this, 2))
        );
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Clearing the field lets the next showProgress create a fresh dialog.
            progressDialog = null;
        }
    }

    public void showError(Throwable error) {
        // The Throwable's message is shown under the connection-error text; a null message is
        // passed on unchanged.
        AppComponent4.getInstance().getTimeProvider().createMessageDialog(
                getContext(),
                AppComponent4.getInstance().appContext.getResources().getString(R.string.error_connection),
                error.getMessage()
        ).show();
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) AppComponent4.getInstance().appContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Any view attached to the dialog's window can supply the token; the bookmark list is used
        // here.
        inputMethodManager.hideSoftInputFromWindow(bookmarksList.getWindowToken(), 0);
    }

    public void showProgress() {
        // A new dialog is built only when none exists or the current one is not showing, so
        // repeated calls while it shows reuse it. It cancels on a touch outside, and
        // DialogCancelListener handles the cancel.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = AppComponent4.getInstance().getTimeProvider().createProgressDialog(
                    getContext(),
                    "",
                    AppComponent4.getInstance().appContext.getResources().getString(R.string.dlg_processing),
                    true,
                    true,
                    null);
            progressDialog.setCanceledOnTouchOutside(true);
            progressDialog.setOnCancelListener(new DialogCancelListener(this));
        }
    }

    public void bindViews() {
        // Must run after setContentView, because every lookup searches the inflated layout.
        labelList = findViewById(R.id.label_list);
        createLabelPanel = findViewById(R.id.create_label);
        createLabelButton = findViewById(R.id.create_label_button);
        deleteLabelButton = findViewById(R.id.delete_label_button);
        dialogBack = findViewById(R.id.dialog_back);
        doneButton = findViewById(R.id.dialog_done);
        titleView = findViewById(R.id.title);
        deletionView = findViewById(R.id.bookmark_deletetion_view);
        deletionView.setOnClickListener(new ClickHandler(this, 0));
        labelNameInput = findViewById(R.id.label_name);
        makePublicCheckBox = findViewById(R.id.label_make_public);
        bookmarksList = findViewById(R.id.bookmarks);
        bookmarksContainer = findViewById(R.id.bookmarks_container);
        bookmarksList.setLayoutManager(new LinearLayoutManager(getContext()));

        createLabelButton.setText(AppComponent4.getInstance().appContext.getString(R.string.collection_save).toUpperCase());
        deleteLabelButton.setText(AppComponent4.getInstance().appContext.getString(R.string.btn_delete).toUpperCase());

        dialogBack.setOnClickListener(new ClickHandler(this, 1));
        doneButton.setOnClickListener(new ClickHandler(this, 2));
        createLabelButton.setOnClickListener(new ClickHandler(this, 3));
        deleteLabelButton.setOnClickListener(new ClickHandler(this, 4));

        // These bus events refresh the done button when collections change, and they drive the
        // form for create, edit and delete requests. Both subscriptions last until disposables is
        // cleared.
        disposables.add(EventBus.INSTANCE
                .listen(CollectionsChangedEvent.class)
                .subscribe(new EventConsumer(this, 0))
        );
        disposables.add(EventBus.INSTANCE
                .listen(CollectionUpdateEvent.class)
                .subscribe(new EventConsumer(this, 1))
        );
    }

    public void loadBookmarks() {
        // ResultMapper turns the repository's collections into a BookmarkCollectionsAdapter.
        // Action 6 installs that adapter and action 7 shows any error.
        disposables.add(
                repository.loadCollections(false)
                        .flatMap(new ResultMapper(repository))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new EventConsumer(this, 6), new EventConsumer(this, 7))
        );
    }

    public void showBookmarks() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        bookmarksContainer.setVisibility(View.VISIBLE);
        // The deletion view stays hidden for a dialog opened with no bookmarks.
        if (hasExistingBookmarks) {
            deletionView.setVisibility(View.VISIBLE);
        }
        updateSaveButton();
    }

    public final void resetForm() {
        // Shows the form with an empty name and no error, and hides the delete button. The edit
        // event shows the button again for collections of type 2, and it sets collection after
        // this call because showLayout clears it.
        showLayout(View.GONE, View.VISIBLE, View.GONE, R.string.collection_options);
        labelNameInput.getEditText().setText(null);
        labelNameInput.setError(null);
        deleteLabelButton.setVisibility(View.GONE);
    }

    public void showBookmarkView() {
        hideKeyboard();
        showLayout(View.VISIBLE, View.GONE, View.VISIBLE, R.string.bookmark);
    }

    /** The collection list loaded again, after one was deleted (refreshCollections). */
    public void refresh() {
        refreshCollections();
    }

    public void refreshCollections() {
        // Reloads only the list. Action 8 puts the new collections into the existing adapter and
        // redisplays it, and action 9 shows any error. Unlike loadBookmarks, this keeps the
        // adapter, so the adapter must already exist.
        io.reactivex.Single request = repository.loadCollections(false)
                .observeOn(AndroidSchedulers.mainThread());
        io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(
                new EventConsumer(this, 8),
                new EventConsumer(this, 9)
        );
        request.subscribe(observer);
        disposables.add(observer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters: the layout must be set before bindViews looks up views, and the views
        // must be bound before loadBookmarks, whose result is placed on bookmarksList.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.edit_bookmark_layout, null));

        bindViews();
        loadBookmarks();
    }

    public void updateSaveButton() {
        // Requires adapter to be set, since its selection is read before any check.
        boolean isAnyCollectionSelected = adapter.selectedCollections.size() > 0;

        // Without existing bookmarks the button only saves, and it is enabled once at least one
        // collection is ticked.
        if (!hasExistingBookmarks) {
            doneButton.setText(R.string.collection_save);
            doneButton.setEnabled(isAnyCollectionSelected);
            doneButton.setTextColor(getContext().getResources().getColor(
                    !isAnyCollectionSelected ? R.color.grey_1 : R.color.reader_main_green));
        } else {
            // Example with existing bookmarks: nothing ticked gives a red Delete label. It is
            // enabled only if that empty choice differs from the repository's current set and the
            // repository is editable; otherwise the button is grey and disabled.
            boolean isCollectionSame = repository.matches(adapter.selectedCollections);
            int label = !isAnyCollectionSelected ? R.string.btn_delete : R.string.collection_save;
            doneButton.setText(label);
            doneButton.setEnabled(!isCollectionSame && repository.isEditable());
            doneButton.setTextColor(getContext().getResources().getColor(
                    (isCollectionSame || !repository.isEditable()) ? R.color.grey_1 : isAnyCollectionSelected ? R.color.reader_main_green : R.color.red));
        }
    }

    /** The dialog kind, as flows that open it name it. */
    public static final int DIALOG_TYPE = 0;

    /** Hides the progress dialog (as dismissProgress). */
    public void hideProgress() {
        dismissProgress();
    }
}
