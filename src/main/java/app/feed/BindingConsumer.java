/*
 * Gathers several RxJava callbacks into one Consumer. The constructor used fixes kind and three
 * stored arguments, and accept casts both the arguments and the emitted value according to that
 * kind. Kind 1 turns a CategoryView's button into a follow button when the emitted Boolean is
 * true. Kind 2 binds a library list item and sets up its listen button. Kind 3 finishes a header
 * load by closing the stream, tagging the view and hiding the progress bar. Kind 4 loads a post
 * header image with Glide.
 */
package app.feed;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import kotlin.jvm.internal.Intrinsics;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.flows.BookmarksView;
import com.evsanor.pressreader.android.reading.nativeflow.flows.CategoryView;
import com.evsanor.pressreader.android.v2.thumbnail.view.MyLibraryListItemView;

import app.billing3.PurchaseClickListener;
import app.catalog.issue.LibraryItemThumbnail;
import app.controller.CreatePostController;
import app.files.FileUtils;
import app.social.ConfigHolder;
import app.collections.ui2.CollectionsDialog;
import posts.PostContent;
import events.AppEvents;

import java.io.InputStream;
import java.util.Objects;

import io.reactivex.functions.Consumer;

public final class BindingConsumer implements CollectionsDialog.Host, Consumer {
    /**
     * Set by the constructor. arg1 to arg3 hold that constructor's parameters in order and accept
     * casts them back by kind, so a new kind needs both a constructor and a matching case.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    public BindingConsumer(AppEvents controller, CategoryView view, Button button) {
        kind = 1;
        arg1 = controller;
        arg2 = view;
        arg3 = button;
    }

    public BindingConsumer(CreatePostController community, PostContent.Block header, ImageView imageView) {
        kind = 4;
        arg1 = community;
        arg2 = header;
        arg3 = imageView;
    }

    public BindingConsumer(InputStream inputStream, View view, ProgressBar progressBar) {
        kind = 3;
        arg1 = inputStream;
        arg2 = view;
        arg3 = progressBar;
    }

    public BindingConsumer(BookmarksView view, Service service, String str) {
        kind = 0;
        arg1 = view;
        arg2 = service;
        arg3 = str;
    }

    public BindingConsumer(MyLibraryListItemView view, LibraryItemThumbnail library, LibraryItemThumbnail thumbnail) {
        kind = 2;
        arg1 = view;
        arg2 = library;
        arg3 = thumbnail;
    }

    @Override
    public void accept(Object obj) {
        // Any kind without a case leaves the switch without doing anything, so accept ignores the
        // value for that kind.
        switch (kind) {
            case 1:
                // The value must be a non-null Boolean; false leaves the button unchanged.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                AppEvents controller = (AppEvents) this.arg1;
                CategoryView categoryView = (CategoryView) this.arg2;
                Button button = (Button) this.arg3;
                Intrinsics.checkNotNullParameter(controller, "$controller");
                Intrinsics.checkNotNullParameter(categoryView, "this$0");
                if (booleanValue) {
                    Number interestId = categoryView.dataProvider.interestId;
                    // Throws if the data provider has no interest id, so the button is switched to
                    // follow only for a provider that has one.
                    Intrinsics.checkNotNullExpressionValue(interestId, "dataProvider.interestId");
                    interestId.intValue();
                    button.setText(categoryView.getResources().getString(R.string.follow));
                    // Replaces any earlier click handler on the button with a
                    // PurchaseClickListener built from the controller, the view and false.
                    button.setOnClickListener(new PurchaseClickListener(controller, categoryView, false));
                }
                break;
            case 2:
                MyLibraryListItemView myLibraryListItemView = (MyLibraryListItemView) this.arg1;
                LibraryItemThumbnail library = (LibraryItemThumbnail) this.arg2;
                LibraryItemThumbnail libraryItemThumbnail = (LibraryItemThumbnail) this.arg3;
                Intrinsics.checkNotNullParameter(myLibraryListItemView, "this$0");
                Intrinsics.checkNotNullParameter(library, "$model");
                Intrinsics.checkNotNullParameter(libraryItemThumbnail, "$vm");
                // The model is bound first; the listen button then takes its issue info from the
                // separate thumbnail view model.
                myLibraryListItemView.bind(library);
                View viewFindViewById = myLibraryListItemView.findViewById(R.id.item_listen);
                Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(R.id.item_listen)");
                // The view found by id must be an ImageButton, otherwise the cast throws.
                myLibraryListItemView.setupListenButton((ImageButton) viewFindViewById, libraryItemThumbnail.getServiceIssueInfo());
                break;
            case 3:
                InputStream inputStream = (InputStream) this.arg1;
                View view = (View) this.arg2;
                ProgressBar progressBar = (ProgressBar) this.arg3;
                // The stream the block was read from is closed without throwing, and the emitted
                // PostContent.Block is then kept on the view as a tag keyed by
                // R.id.toolbar_fmt_header.
                FileUtils.closeQuietly(inputStream);
                view.setTag(R.id.toolbar_fmt_header, (PostContent.Block) obj);
                // INVISIBLE hides the progress bar while keeping its space.
                progressBar.setVisibility(View.INVISIBLE);
                break;
            // Kind 0 is only the collections dialog's host (ListEventConsumer reads its args): it takes no value.
            case 4:
                // The emitted value must be a ConfigHolder. Its serviceKey is joined directly to
                // getImagePath() with no separator, so any slash must come from one of the two
                // parts.
                ConfigHolder config = (ConfigHolder) obj;
                CreatePostController community = (CreatePostController) this.arg1;
                PostContent.Block header = (PostContent.Block) this.arg2;
                ImageView imageView = (ImageView) this.arg3;
                // getActivity() is null while the controller is detached; in that case the check
                // below throws with its message instead of passing null to Glide.
                Activity activity = community.getActivity();
                Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
                com.bumptech.glide.Glide.with(activity).load(config.serviceKey + header.getImagePath()).into(imageView);
                break;
        }
    }
}
