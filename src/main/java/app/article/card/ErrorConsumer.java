package app.article.card;

import app.feed.FlowBlockListener;
import app.reading2.PageSelector;
import io.reactivex.functions.Consumer;
import content.ContentSource;

public class ErrorConsumer implements Consumer {
    public final ServiceResult result;
    public final ContentSource source;
    public final FlowBlockListener listener;
    public final PageSelector selector;

    public ErrorConsumer(ServiceResult result, ContentSource source, FlowBlockListener listener, PageSelector selector) {
        this.result = result;
        this.source = source;
        this.listener = listener;
        this.selector = selector;
    }

    @Override
    public void accept(Object obj) throws Exception {
        ((Throwable) obj).printStackTrace();
        this.result.applyLayoutDirection(this.source, false, this.listener, this.selector);
    }
}
