/*
 * Handles the result of loading an issue for a RadioIssuePresenter. Mode 0 receives the loaded
 * IssueReader: it resolves the language, stores the reader on the presenter and marks it
 * initialized, moves the reader to the requested start article or page, sets up the title and
 * finally emits the reader on loadRequests. Any other mode receives the load error, installs an
 * empty IssueReader and passes the error on to loadRequests. RadioIssuePresenter's constructor
 * wires mode 0 as the success callback and mode 1 as the failure callback of one Single.
 */
package app.article.presenter;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import app.catalog.db.NewspaperDao;

import app.di.AppComponent4;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import issue.ArticleInfo;
import issue.IssueReader;
import issue.RadioPreconditions;

import kotlin.text.StringsKt;

import io.reactivex.functions.Consumer;

public final class IssueLoadConsumer implements Consumer {
    public final int mode;
    public final RadioIssuePresenter presenter;

    public IssueLoadConsumer(RadioIssuePresenter radioIssuePresenter, int mode) {
        this.mode = mode;
        this.presenter = radioIssuePresenter;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        String cid;
        switch (this.mode) {
            case 0:
                RadioIssuePresenter radioIssuePresenter = this.presenter;
                IssueReader issueReader = (IssueReader) obj;
                Intrinsics.checkNotNullParameter(radioIssuePresenter, "this$0");
                issueReader.service = issueReader.service;
                MyLibraryItem myLibraryItem = radioIssuePresenter.libraryItem;
                if (myLibraryItem != null) {
                    myLibraryItem.getDefaultTitle();
                }
                // The language comes from the catalog entry found for the library item's cid,
                // taking its extra field; an empty cid is passed when there is no library item or
                // it has no cid.
                NewspaperDao catalogManager = AppComponent4.getInstance().getCatalogManager();
                MyLibraryItem myLibraryItem2 = radioIssuePresenter.libraryItem;
                String newspaperCid = "";
                if (!(myLibraryItem2 == null || (cid = myLibraryItem2.getCid()) == null)) {
                    newspaperCid = cid;
                }
                CatalogItem findNewspaper = catalogManager.findNewspaper(null, newspaperCid);
                String languageIso = findNewspaper == null ? null : findNewspaper.extra;
                // When the catalog has no entry or the entry's extra is null, falls back to the
                // library item's default title; with no library item the language stays null.
                if (languageIso == null) {
                    MyLibraryItem myLibraryItem3 = radioIssuePresenter.libraryItem;
                    languageIso = myLibraryItem3 == null ? null : myLibraryItem3.getDefaultTitle();
                }
                issueReader.languageIso = languageIso;
                // Stored before the start-position search below, which reads the reader back
                // through presenter.issue and would otherwise throw an uninitialized-property
                // exception.
                radioIssuePresenter.issue = issueReader;
                // From here getSections, getLanguageIso, moveNext and previousSection treat the
                // issue as loaded.
                radioIssuePresenter.initialized.set(true);
                // Move to the requested start article, by key or by page number
                RadioPreconditions radioPreconditions = radioIssuePresenter.startPosition;
                if (radioPreconditions != null) {
                    // A non-empty jumpToArticle takes priority; jumpToPage is only consulted when
                    // the key is null or empty.
                    if (!TextUtils.isEmpty(radioPreconditions.jumpToArticle)) {
                        RadioPreconditions radioPreconditions2 = radioIssuePresenter.startPosition;
                        String jumpToArticle;
                        if (!(radioPreconditions2 == null || (jumpToArticle = radioPreconditions2.jumpToArticle) == null)) {
                            IssueReader issueReader2 = radioIssuePresenter.issue;
                            if (issueReader2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                throw null;
                            }
                            // getSectionCount and getPageCount are used as the last valid index,
                            // hence the +1: with getSectionCount() returning 1 the search covers
                            // sections 0 and 1.
                            int sectionCount = issueReader2.getSectionCount() + 1;
                            if (sectionCount > 0) {
                                int articleIndex = 0;
                                int sectionIndex = 0;
                                // Scans sections in order and the articles of each section in
                                // order, stopping at the first match, so a key shared by several
                                // articles lands on the earliest one.
                                loop0:
                                while (true) {
                                    int nextSection = sectionIndex + 1;
                                    IssueReader issueReader3 = radioIssuePresenter.issue;
                                    if (issueReader3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                                        throw null;
                                    }
                                    // Exclusive bound for this section's article indexes, e.g.
                                    // getPageCount returning 2 means indexes 0, 1 and 2 are tried.
                                    int pageCount = issueReader3.getPageCount(sectionIndex) + 1;
                                    if (pageCount > 0) {
                                        while (true) {
                                            int nextArticle = articleIndex + 1;
                                            IssueReader issueReader4 = radioIssuePresenter.issue;
                                            if (issueReader4 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            ArticleInfo article = issueReader4.getArticle(sectionIndex, articleIndex);
                                            // An article matches when the key equals its regionId,
                                            // articleKey, articleIdLong or articleId, ignoring
                                            // case; a null article matches none of them.
                                            if (!StringsKt.equals(jumpToArticle, article == null ? null : article.regionId, true)) {
                                                if (!StringsKt.equals(jumpToArticle, article == null ? null : article.articleKey, true)) {
                                                    if (!StringsKt.equals(jumpToArticle, article == null ? null : article.articleIdLong, true)) {
                                                        if (!StringsKt.equals(jumpToArticle, article == null ? null : article.articleId, true)) {
                                                            // No match here: stop this section after its last
                                                            // index, otherwise try the next article.
                                                            if (nextArticle >= pageCount) {
                                                                break;
                                                            }
                                                            articleIndex = nextArticle;
                                                            continue;
                                                        }
                                                    }
                                                }
                                            }
                                            IssueReader issueReader5 = radioIssuePresenter.issue;
                                            if (issueReader5 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            // Moves the reader to the match; pageIndex holds the
                                            // article index within the section. Example: a match
                                            // at section 1, article 0 sets sectionIndex 1 and
                                            // pageIndex 0.
                                            issueReader5.sectionIndex = sectionIndex;
                                            issueReader5.pageIndex = articleIndex;
                                            break loop0;
                                        }
                                        // Restarts article numbering for the next section.
                                        articleIndex = 0;
                                    }
                                    // The search ends after the last section; with no match the
                                    // reader's position is left as it was.
                                    if (nextSection >= sectionCount) {
                                        break;
                                    }
                                    sectionIndex = nextSection;
                                }
                            }
                        }
                    } else {
                        int jumpToPage = radioPreconditions.jumpToPage;
                        // A page number of zero or below skips the search entirely.
                        if (jumpToPage > 0) {
                            IssueReader issueReader6 = radioIssuePresenter.issue;
                            if (issueReader6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                throw null;
                            }
                            // Same section and article walk as the key search, with the same
                            // inclusive bounds and first-match rule.
                            int sectionCount2 = issueReader6.getSectionCount() + 1;
                            if (sectionCount2 > 0) {
                                int articleIndex2 = 0;
                                int sectionIndex2 = 0;
                                loop2:
                                while (true) {
                                    int nextSection2 = sectionIndex2 + 1;
                                    IssueReader issueReader7 = radioIssuePresenter.issue;
                                    if (issueReader7 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                                        throw null;
                                    }
                                    int pageCount2 = issueReader7.getPageCount(sectionIndex2) + 1;
                                    if (pageCount2 > 0) {
                                        while (true) {
                                            int nextArticle2 = articleIndex2 + 1;
                                            IssueReader issueReader8 = radioIssuePresenter.issue;
                                            if (issueReader8 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                throw null;
                                            }
                                            ArticleInfo article2 = issueReader8.getArticle(sectionIndex2, articleIndex2);
                                            // Matches the first non-null article whose pageNumber
                                            // equals jumpToPage, e.g. jumpToPage 4 picks the first
                                            // article on page 4 in reading order.
                                            if (!(article2 != null && article2.pageNumber == jumpToPage)) {
                                                if (nextArticle2 >= pageCount2) {
                                                    break;
                                                }
                                                articleIndex2 = nextArticle2;
                                            } else {
                                                IssueReader issueReader9 = radioIssuePresenter.issue;
                                                if (issueReader9 == null) {
                                                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                                                    throw null;
                                                }
                                                // Same position update as the key search: section
                                                // index plus article index within that section.
                                                issueReader9.sectionIndex = sectionIndex2;
                                                issueReader9.pageIndex = articleIndex2;
                                                break loop2;
                                            }
                                        }
                                        articleIndex2 = 0;
                                    }
                                    if (nextSection2 >= sectionCount2) {
                                        break;
                                    }
                                    sectionIndex2 = nextSection2;
                                }
                            }
                        }
                    }
                }
                // The title uses the library item's title when one exists; otherwise the catalog
                // is searched by issueId, and a missing entry gives a null title.
                MyLibraryItem myLibraryItem4 = radioIssuePresenter.libraryItem;
                if (myLibraryItem4 == null) {
                    NewspaperDao catalogManager2 = AppComponent4.getInstance().getCatalogManager();
                    CatalogItem findNewspaperByCid = catalogManager2.findNewspaperByCid(radioIssuePresenter.issueId);
                    radioIssuePresenter.formatTitle(issueReader, findNewspaperByCid != null ? findNewspaperByCid.title : null, radioIssuePresenter.issueDate);
                } else {
                    radioIssuePresenter.formatTitle(issueReader, myLibraryItem4.getTitle(), radioIssuePresenter.issueDate);
                }
                // Emitted last, so subscribers receive the reader with language, start position
                // and the initialized flag already set.
                radioIssuePresenter.loadRequests.onNext(issueReader);
                return;
            default:
                RadioIssuePresenter radioIssuePresenter2 = this.presenter;
                Throwable throwable = (Throwable) obj;
                Intrinsics.checkNotNullParameter(radioIssuePresenter2, "this$0");
                // An empty reader replaces the unset issue so accessors that throw on an unset
                // issue keep working; initialized stays false, so getSections still returns null
                // and moveNext does nothing.
                radioIssuePresenter2.issue = new IssueReader();
                radioIssuePresenter2.loadRequests.onError(throwable);
                return;
        }
    }
}
