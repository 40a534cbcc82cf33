package app.reading;

/** What a post editor screen holds as its presenter. */
public interface ArticleContract {
}
