/*
 * Declares the search-screen analytics callbacks: tab clicks, see-all clicks, item clicks with an
 * availability flag, history term clicks, results shown and article load counts.
 */
package app.analytics;

public interface SearchEvents {
    void searchArticleClick(boolean isAvailable);

    void searchArticleLoaded(int totalArticles, boolean areMoreAvailable);

    void searchArticleSeeAll();

    void searchArticleTabClick();

    void searchBookClick(boolean isAvailable);

    void searchBookSeeAll();

    void searchBookTabClick();

    void searchHistoryTermClick();

    void searchInterestClick(boolean isAvailable);

    void searchInterestSeeAll();

    void searchInterestTabClick();

    void searchPublicationClick(boolean isAvailable);

    void searchPublicationSeeAll();

    void searchPublicationTabClick();

    void searchResults();
}
