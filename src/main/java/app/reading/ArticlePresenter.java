package app.reading;

import app.content.PostPublisher;

import app.di.MainComponent;
import app.di.AppComponent4;

import base.InterestsCache;

import java.util.List;

import posts.PostContent;
import posts.Post;

/**
 * Holds the current Post for the article view and the repository taken from the service
 * locator graph.
 */
public class ArticlePresenter extends InterestsCache implements ArticleContract {
    public PostPublisher repository;
    public Post pageData;
    public ArticleView view;
    
    public ArticlePresenter(final ArticleView view) {
        // Passes 19 and null to the InterestsCache base.
        super(19, null);
        this.repository = ((MainComponent) AppComponent4.getInstance().graph).tokenSettings.get();
        this.view = view;
    }
    
    /**
     * Creates the Post and its ContentBlock when they are absent, then replaces the header and
     * items; the list is stored as given.
     */
    public final void updateDetails(final PostContent.ArticleHeader header, final List<PostContent.VideoItem> list) {
        if (this.pageData == null) {
            this.pageData = new Post();
        }
        if (this.pageData.getContent() == null) {
            this.pageData.setContent(new PostContent.ContentBlock());
        }
        this.pageData.getContent().setHeader(header);
        this.pageData.getContent().setItems(list);
    }
}
