package app.reading;

/** The screen an ArticlePresenter drives (the post editor). */
public interface ArticleView {
}
