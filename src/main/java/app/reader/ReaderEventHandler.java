/*
 * Reacts to RxJava values and render-view callbacks for the document reader, with mode choosing
 * which event type accept casts to. In mode 1, values are toolbar events: they show the chrome,
 * open the table-of-contents popup, or switch between single- and double-page layout and save that
 * choice per document, and the toolbar margins are then updated. In every other mode, values are
 * download-state events for the open item, which reload the document or post UI work. Any path
 * that needs the activity's item raises an exception naming mItem if the item is unset.
 */
package app.reader;

import android.content.Context;
import android.view.View;

import app.events2.MyLibraryItemState;
import app.events2.ToolbarEvent;
import interests.InterestsCache;
import app.mylibrary.DocumentItem;
import io.reactivex.functions.Consumer;
import app.resources.ScreenUtils;
import kotlin.jvm.internal.Intrinsics;
import app.settings2.AppSettings;
import app.toc.TocPopup;

import com.bdfm.bdmag.android.R;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;
import com.evsanor.pressreader.android.documents.DocumentReaderActivity;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public final class ReaderEventHandler implements Consumer, BaseRenderView.ReadingMapListener {
    /**
     * 1 selects toolbar handling and any other value selects download handling. Pairing a mode
     * with the wrong stream makes the cast in accept throw ClassCastException.
     */
    public final int mode;
    public final DocumentReaderActivity activity;

    public ReaderEventHandler(DocumentReaderActivity documentReaderActivity, int i) {
        this.mode = i;
        this.activity = documentReaderActivity;
    }

    @Override // com.evsanor.pressreader.android.newspaperview.BaseRenderView.ReadingMapListener
    public void onReadingMapUpdated() {
        DocumentReaderActivity documentReaderActivity = this.activity;
        int i = DocumentReaderActivity.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(documentReaderActivity, "this$0");
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object t) {
        // mode 1 handles toolbar events, every other mode handles download events
        switch (this.mode) {
            default:
                DocumentReaderActivity documentReaderActivity = this.activity;
                // Casts to MyLibraryItemState without a check, so a value of any other type throws
                // here.
                MyLibraryItemState myLibraryItemState = (MyLibraryItemState) t;
                int i = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity, "this$0");
                Intrinsics.checkNotNullExpressionValue(myLibraryItemState, "downloadEvent");
                // Events that arrive while the activity is finishing are ignored.
                if (!documentReaderActivity.isFinishing()) {
                    MyLibraryItem myLibraryItem = myLibraryItemState.item;
                    DocumentItem documentItem = documentReaderActivity.item;
                    if (documentItem == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        throw null;
                    } else if (myLibraryItem == documentItem && documentReaderActivity.renderView != null) {
                        // index selects the action. 8 reloads the document, 16 and 128 post a
                        // DownloadUpdateTask, 4 and 2048 both fall through to the page-slider
                        // reload below, and any other value is ignored. For example, with 2048 the
                        // first test (!= 4) passes, 8, 16 and 128 fail, and != 2048 is false, so
                        // control reaches the reload.
                        int i2 = myLibraryItemState.index;
                        if (i2 != 4) {
                            if (i2 == 8) {
                                // Runs on the calling thread, unlike the two branches that post
                                // through runOnUiThread.
                                documentReaderActivity.loadDocument(true);
                                return;
                            } else if (i2 == 16 || i2 == 128) {
                                documentReaderActivity.runOnUiThread(new DownloadUpdateTask(documentReaderActivity, myLibraryItemState));
                                return;
                            } else if (i2 != 2048) {
                                return;
                            }
                        }
                        // ReaderTask mode 4 reaches that class's default branch, which reloads
                        // both page sliders.
                        documentReaderActivity.runOnUiThread(new ReaderTask(documentReaderActivity, 4));
                    }
                }
                return;
            case 1:
                DocumentReaderActivity documentReaderActivity2 = this.activity;
                ToolbarEvent toolbarEvent = (ToolbarEvent) t;
                int i3 = DocumentReaderActivity.REQUEST_NONE;
                Intrinsics.checkNotNullParameter(documentReaderActivity2, "this$0");
                Intrinsics.checkNotNullExpressionValue(toolbarEvent, "pageViewEvent");
                ToolbarEvent.ToolbarButton toolbarButton = toolbarEvent.type;
                ToolbarEvent.ToolbarButton toolbarButton2 = ToolbarEvent.ToolbarButton.Title;
                // Title only makes the chrome visible.
                if (toolbarButton2 == toolbarButton) {
                    documentReaderActivity2.setChromeVisible(true);
                } else if (ToolbarEvent.ToolbarButton.PageSlider == toolbarButton) {
                    View view = toolbarEvent.view;
                    Intrinsics.checkNotNullExpressionValue(view, "event.view");
                    Context context = view.getContext();
                    // The popup is themed with the reader style over the tapped view's own
                    // context.
                    androidx.appcompat.view.ContextThemeWrapper themedContext = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.Theme_Reader);
                    TocPopup tocPopup = new TocPopup(themedContext, new PageSelectListener(documentReaderActivity2));
                    // The popup is shown before its data is loaded, so if the item is unset, the
                    // exception is raised with the popup already on screen.
                    tocPopup.showAsDropDown(view);
                    DocumentItem documentItem2 = documentReaderActivity2.item;
                    if (documentItem2 != null) {
                        tocPopup.loadData(new InterestsCache(documentItem2));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                        throw null;
                    }
                } else if (ToolbarEvent.ToolbarButton.SetCurrentPage == toolbarButton) {
                } else {
                    // Settings are stored per document cid. On tablets only the single-page flag
                    // is written; phones also write the opposite double-page flag. The branch
                    // taken depends only on isSinglePageShown.
                    if (ToolbarEvent.ToolbarButton.PageMode == toolbarButton) {
                        // Single page shown: store single-page off (and double-page on for
                        // phones), then call showDoublePage.
                        if (documentReaderActivity2.isSinglePageShown()) {
                            if (documentReaderActivity2.isSinglePageShown()) {
                                DocumentItem documentItem3 = documentReaderActivity2.item;
                                if (documentItem3 != null) {
                                    documentReaderActivity2.settings.setSinglePageMode(documentItem3.getCid(), false);
                                    if (!ScreenUtils.isTablet()) {
                                        AppSettings settings = documentReaderActivity2.settings;
                                        DocumentItem documentItem4 = documentReaderActivity2.item;
                                        if (documentItem4 != null) {
                                            settings.setDoublePageMode(documentItem4.getCid(), true);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                            throw null;
                                        }
                                    }
                                    // The settings are written before the layout changes, so the
                                    // stored mode matches the layout being shown.
                                    documentReaderActivity2.showDoublePage();
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                    throw null;
                                }
                            }
                        } else if (!documentReaderActivity2.isSinglePageShown()) {
                            // Double layout showing: store single-page on (and double-page off on
                            // phones), then call showSinglePage.
                            DocumentItem documentItem5 = documentReaderActivity2.item;
                            if (documentItem5 != null) {
                                documentReaderActivity2.settings.setSinglePageMode(documentItem5.getCid(), true);
                                if (!ScreenUtils.isTablet()) {
                                    AppSettings settings = documentReaderActivity2.settings;
                                    DocumentItem documentItem6 = documentReaderActivity2.item;
                                    if (documentItem6 != null) {
                                        settings.setDoublePageMode(documentItem6.getCid(), false);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                        throw null;
                                    }
                                }
                                documentReaderActivity2.showSinglePage();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("mItem");
                                throw null;
                            }
                        }
                    } else if (ToolbarEvent.ToolbarButton.PageView == toolbarButton || ToolbarEvent.ToolbarButton.TextView == toolbarButton || ToolbarEvent.ToolbarButton.Radio == toolbarButton || ToolbarEvent.ToolbarButton.Favorites == toolbarButton || ToolbarEvent.ToolbarButton.Font == toolbarButton || ToolbarEvent.ToolbarButton.FontIncrease == toolbarButton || ToolbarEvent.ToolbarButton.FontDecrease == toolbarButton || ToolbarEvent.ToolbarButton.More != toolbarButton) {
                    }
                }
                // Reached after every toolbar button, including SetCurrentPage and the unmatched
                // buttons that take no other action.
                documentReaderActivity2.updateToolbarMargins();
                return;
        }
    }
}
