/*
 * Feed list adapter that passes every constructor argument to BaseFlowAdapter and keeps
 * onItemsLoaded empty. With reloadOnCreate true, the first load starts from the constructor;
 * onLoaded is stored, with no onReady or anchor item.
 */
package app.collections;

import androidx.annotation.NonNull;

import java.util.List;

import app.feed.FlowBlockListener;
import app.feed2.BaseFeed;
import app.reading2.PageSelector;
import pdf.odyssey.PdfDocumentController;
import flow.FlowEntry;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlController.ViewMode;

public class FlowAdapter extends BaseFlowAdapter {

    public FlowAdapter(@NonNull BaseFeed provider, @NonNull FlowBlockListener listener, PdfDocumentController analytics, PageSelector configProvider, ViewMode feedMode, boolean reloadOnCreate, Runnable onLoaded) {
        super(provider, listener, analytics, configProvider, feedMode, reloadOnCreate, onLoaded);
    }

    @Override
    public void onItemsLoaded(List<FlowEntry> items) {
    }
}
