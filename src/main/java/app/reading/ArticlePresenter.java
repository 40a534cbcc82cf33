package app.reading;

import app.content.PostPublisher;

import app.di.AppComponent3;
import app.di.AppComponent4;

import presenters.BasePresenter;

import java.util.List;

import posts.PostContent;
import posts.Post;

/**
 * Holds the current Post for the article view and the repository taken from the service
 * locator graph.
 */
public class ArticlePresenter extends BasePresenter implements ArticleContract {
    public PostPublisher repository;
    public Post pageData;
    public ArticleView view;
    
    public ArticlePresenter(final ArticleView view) {
        super();
        this.repository = ((AppComponent3) AppComponent4.getInstance().graph).tokenSettings.get();
        this.view = view;
    }
    
    /**
     * Creates the Post and its PostContent when they are absent, then replaces the header and
     * items; the list is stored as given.
     */
    public final void updateDetails(final PostContent.Title header, final List<PostContent.Block> list) {
        if (this.pageData == null) {
            this.pageData = new Post();
        }
        if (this.pageData.getContent() == null) {
            this.pageData.setContent(new PostContent());
        }
        this.pageData.getContent().setHeader(header);
        this.pageData.getContent().setItems(list);
    }
}
