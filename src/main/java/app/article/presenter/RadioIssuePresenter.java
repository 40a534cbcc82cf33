/*
 * Presents one issue for radio playback, navigating a two-level position of sectionIndex and
 * pageIndex held on an IssueReader. The constructor starts an asynchronous load whose result
 * IssueLoadConsumer stores in issue and flags through initialized; until then most accessors
 * either throw for an unset issue or return null, an empty value or nothing. Each move updates the
 * reader's indexes and posts an ArticleChangedEvent with the current article and a reason object:
 * ArticleLoadedEvent for next, ArticleSaveEvent for previous, ArticleErrorEvent for a forward
 * section change, ArticleShareEvent for a backward one, ArticleRefreshEvent at the very end and
 * ArticleCloseEvent when opening. saveState writes the position to the newspaper_radio table.
 */
package app.article.presenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import app.article.event.ArticleChangedEvent;
import app.article.event.ArticleCloseEvent;
import app.article.event.ArticleErrorEvent;
import app.article.event.ArticleLoadedEvent;
import app.article.event.ArticleRefreshEvent;
import app.article.event.ArticleSaveEvent;
import app.article.event.ArticleShareEvent;
import app.article.event.SectionChangeReason;

import app.common.UiHelpers;

import app.di.AppComponent4;

import app.tasks.BackgroundTask;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import db.RadioDao;

import issue.ArticleInfo;
import issue.IssueReader;
import issue.RadioPreconditions;
import issue.IssueSection;

import io.reactivex.Single;

import io.reactivex.disposables.CompositeDisposable;

import radio.DefaultFactory;
import radio.NewspaperRadioRepository;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RadioIssuePresenter extends ArticlePresenter {
    public final String issueId;
    /**
     * Set by IssueLoadConsumer, as the loaded reader on success or an empty reader on failure;
     * null before that. While null, getters throw an uninitialized-property exception, while
     * movePrevious, nextSection, previousSection and saveState do nothing.
     */
    public IssueReader issue;
    public final Date issueDate;
    /**
     * Becomes true only after a successful load; getLanguageIso, getSections, moveNext and
     * previousSection check it before reading issue.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final MyLibraryItem libraryItem;
    public final String language;
    /**
     * Optional start article key or page number, applied once by IssueLoadConsumer after loading.
     */
    public final RadioPreconditions startPosition;

    public RadioIssuePresenter(MyLibraryItem myLibraryItem, Service service, NewspaperRadioRepository newspaperRadioRepository, String language, String issueId, Date date, RadioPreconditions radioPreconditions) {
        Intrinsics.checkNotNullParameter(newspaperRadioRepository, "repository");
        this.libraryItem = myLibraryItem;
        this.language = language;
        this.issueId = issueId;
        this.issueDate = date;
        this.startPosition = radioPreconditions;
        Single single;
        // The fields are assigned first because hasSubscription reads libraryItem. With local TTS
        // enabled and a library item, the issue is built by BackgroundTask on the computation
        // scheduler and passed through DefaultFactory; otherwise the repository supplies it.
        if (hasSubscription()) {
            BackgroundTask backgroundTask = new BackgroundTask(myLibraryItem, service);
            single = new io.reactivex.internal.operators.single.SingleFromCallable<>(backgroundTask).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).compose(DefaultFactory.INSTANCE);
        } else {
            single = newspaperRadioRepository.getNewspaperRadio(issueId, date, service);
        }
        CompositeDisposable compositeDisposable = this.disposables;
        IssueLoadConsumer onLoaded = new IssueLoadConsumer(this, 0);
        IssueLoadConsumer onFailed = new IssueLoadConsumer(this, 1);
        // Mode 0 handles success and mode 1 handles failure; the observer is added to disposables
        // so disposing the presenter cancels the load.
        ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(onLoaded, onFailed);
        single.subscribe(consumerSingleObserver);
        compositeDisposable.add(consumerSingleObserver);
    }

    @Override // app.article.presenter.ArticlePresenter
    public int getCurrentIndex() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            // pageIndex is the article position within the current section, not a printed page
            // number.
            return issueReader.pageIndex;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issue");
        throw null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public int getIndex() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            return issueReader.sectionIndex;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issue");
        throw null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public String getLanguageIso() {
        String languageIso;
        String language = this.language;
        // A language passed to the constructor wins over the issue's language; before loading
        // finishes the result is an empty string. A loaded issue with a null languageIso makes the
        // not-null check below throw.
        if (language != null) {
            return language;
        }
        if (this.initialized.get()) {
            IssueReader issueReader = this.issue;
            if (issueReader != null) {
                languageIso = issueReader.languageIso;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        } else {
            languageIso = "";
        }
        Intrinsics.checkNotNullExpressionValue(languageIso, "if (isInitialized.get()) issue.languageIso else \"\"");
        return languageIso;
    }

    @Override // app.article.presenter.ArticlePresenter
    public List<ArticleInfo> getArticlesForPage(int sectionIndex) {
        List<ArticleInfo> list;
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            // The parameter is a section index; a null section entry yields null rather than an
            // empty list.
            IssueSection section2 = issueReader.sections.get(sectionIndex);
            if (section2 != null) {
                list = section2.articles;
            } else {
                list = null;
            }
            return list;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issue");
        throw null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public List<IssueSection> getSections() {
        List<IssueSection> list;
        // Null until the issue has loaded successfully, even when issue holds the empty reader set
        // after a failure.
        if (this.initialized.get()) {
            IssueReader issueReader = this.issue;
            if (issueReader != null) {
                list = issueReader.sections;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        } else {
            list = null;
        }
        return list;
    }

    @Override // app.article.presenter.ArticlePresenter
    public void nextSection() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            if (issueReader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            } else if (issueReader.sectionIndex != issueReader.getSectionCount()) {
                IssueReader issueReader2 = this.issue;
                if (issueReader2 != null) {
                    issueReader2.pageIndex = 0;
                    issueReader2.sectionIndex++;
                    if (issueReader2 != null) {
                        ArticleInfo currentArticle = issueReader2.getCurrentArticle();
                        Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                        postEvent(new ArticleChangedEvent(currentArticle, ArticleErrorEvent.INSTANCE));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void onNextRequested(Boolean force) {
        // force is unboxed, so null throws, but its value does not change the move.
        force.booleanValue();
        moveNext();
    }

    @Override // app.article.presenter.ArticlePresenter
    public void movePrevious() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            if (issueReader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            } else if (issueReader.sectionIndex != 0 || issueReader.pageIndex != 0) {
                IssueReader issueReader2 = this.issue;
                if (issueReader2 != null) {
                    int pageIndex = issueReader2.pageIndex;
                    // From the start of a section, steps back to the last article of the previous
                    // section, whose index equals getPageCount; e.g. from (2, 0) with
                    // getPageCount(1) returning 3 the position becomes (1, 3).
                    if (pageIndex == 0) {
                        int previousSection = issueReader2.sectionIndex - 1;
                        issueReader2.sectionIndex = previousSection;
                        issueReader2.pageIndex = issueReader2.getPageCount(previousSection);
                    } else {
                        issueReader2.pageIndex = pageIndex - 1;
                    }
                    IssueReader issueReader3 = this.issue;
                    if (issueReader3 != null) {
                        ArticleInfo currentArticle = issueReader3.getCurrentArticle();
                        Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                        postEvent(new ArticleChangedEvent(currentArticle, ArticleSaveEvent.INSTANCE));
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void previousSection() {
        // Only acts after a successful load and when not already in section 0; moves to the start
        // of the previous section with ArticleShareEvent as the reason.
        if (this.initialized.get()) {
            IssueReader issueReader = this.issue;
            if (issueReader != null) {
                if (issueReader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                    throw null;
                } else if (issueReader.sectionIndex != 0) {
                    IssueReader issueReader2 = this.issue;
                    if (issueReader2 != null) {
                        issueReader2.pageIndex = 0;
                        if (issueReader2 != null) {
                            issueReader2.sectionIndex--;
                            if (issueReader2 != null) {
                                ArticleInfo currentArticle = issueReader2.getCurrentArticle();
                                Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                                postEvent(new ArticleChangedEvent(currentArticle, ArticleShareEvent.INSTANCE));
                                return;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("issue");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                    throw null;
                }
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void saveState() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            if (issueReader != null) {
                // Nothing is saved without a service or when the state query returns no cursor.
                Service service = issueReader.service;
                if (service != null) {
                    long serviceId = service.serviceId;
                    Cursor queryState = RadioDao.queryState(serviceId, issueReader);
                    if (queryState != null) {
                        // Update the stored position if a row exists, otherwise insert one
                        if (queryState.getCount() > 0) {
                            Intrinsics.checkNotNullParameter(issueReader, "item");
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("current_article", Integer.valueOf(issueReader.pageIndex));
                            contentValues.put("current_section", Integer.valueOf(issueReader.sectionIndex));
                            // opened_articles holds the string form of articleIds.
                            contentValues.put("opened_articles", issueReader.articleIds.toString());
                            SQLiteDatabase writableDatabase = AppComponent4.getInstance().pressReaderCore.getWritableDatabase();
                            if (writableDatabase != null) {
                                try {
                                    // The row is matched by service id and the reader's
                                    // jumpArticleKey; database errors are printed and the save is
                                    // skipped.
                                    writableDatabase.update("newspaper_radio", contentValues, "SERVICE_ID=? AND ISSUE_ID=?", new String[]{String.valueOf(serviceId), issueReader.jumpArticleKey});
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Intrinsics.checkNotNullParameter(issueReader, "item");
                            ContentValues contentValues2 = new ContentValues();
                            // A new row stores the key columns plus the same position fields as an
                            // update.
                            contentValues2.put("service_id", Long.valueOf(serviceId));
                            contentValues2.put("issue_id", issueReader.jumpArticleKey);
                            contentValues2.put("current_article", Integer.valueOf(issueReader.pageIndex));
                            contentValues2.put("current_section", Integer.valueOf(issueReader.sectionIndex));
                            contentValues2.put("opened_articles", issueReader.articleIds.toString());
                            SQLiteDatabase writableDatabase2 = AppComponent4.getInstance().pressReaderCore.getWritableDatabase();
                            if (writableDatabase2 != null) {
                                try {
                                    writableDatabase2.insert("newspaper_radio", null, contentValues2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Closed after either branch, since caught database errors do not leave
                        // this block early.
                        queryState.close();
                    }
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void openCurrentArticle() {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            // Posts the current article with ArticleCloseEvent as the reason; throws if no issue
            // is set.
            ArticleInfo currentArticle = issueReader.getCurrentArticle();
            Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
            postEvent(new ArticleChangedEvent(currentArticle, ArticleCloseEvent.INSTANCE));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("issue");
        throw null;
    }

    @Override // app.article.presenter.ArticlePresenter
    public void setSectionIndex(int sectionIndex) {
        IssueReader issueReader = this.issue;
        if (issueReader != null) {
            // Already at the start of the requested section: nothing happens and no event is
            // posted.
            if (sectionIndex != issueReader.sectionIndex || issueReader.pageIndex != 0) {
                Integer valueOf = Integer.valueOf(sectionIndex);
                IssueReader issueReader2 = this.issue;
                if (issueReader2 != null) {
                    // The reason is chosen before the index changes: ArticleErrorEvent when
                    // UiHelpers.isGreater reports the new index above the current one, otherwise
                    // ArticleShareEvent, including a reset to article 0 within the same section.
                    SectionChangeReason sectionChangeReason = UiHelpers.isGreater(valueOf, Integer.valueOf(issueReader2.sectionIndex)) ? ArticleErrorEvent.INSTANCE : ArticleShareEvent.INSTANCE;
                    IssueReader issueReader3 = this.issue;
                    if (issueReader3 != null) {
                        issueReader3.pageIndex = 0;
                        issueReader3.sectionIndex = sectionIndex;
                        if (issueReader3 != null) {
                            ArticleInfo currentArticle = issueReader3.getCurrentArticle();
                            Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                            postEvent(new ArticleChangedEvent(currentArticle, sectionChangeReason));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("issue");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("issue");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("issue");
            throw null;
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public boolean hasSubscription() {
        // Needs both the remote config's local TTS flag and a library item; the constructor uses
        // this to choose the load path.
        return AppComponent4.getInstance().getRemoteConfig().isUseLocalTts() && this.libraryItem != null;
    }

    public final void formatTitle(IssueReader issueReader, String title, Date date) {
        // Formats the title followed by the date in parentheses as two-digit day, short month name
        // and four-digit year, with US month names.
        String.format("%1$s (%2$s)", title, new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date));
    }

    public void moveNext() {
        // Before loading completes this does nothing.
        if (this.initialized.get()) {
            IssueReader issueReader = this.issue;
            if (issueReader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            } else if (issueReader.sectionIndex != issueReader.getSectionCount() || issueReader.pageIndex != issueReader.getPageCount(issueReader.sectionIndex)) {
                // At a section's last article moves to article 0 of the next section, otherwise to
                // the next article; e.g. with getPageCount(0) returning 2, (0, 1) goes to (0, 2)
                // and (0, 2) goes to (1, 0).
                if (issueReader.pageIndex == issueReader.getPageCount(issueReader.sectionIndex)) {
                    issueReader.pageIndex = 0;
                    issueReader.sectionIndex++;
                } else {
                    issueReader.pageIndex++;
                }
                IssueReader issueReader2 = this.issue;
                if (issueReader2 != null) {
                    ArticleInfo currentArticle = issueReader2.getCurrentArticle();
                    Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                    postEvent(new ArticleChangedEvent(currentArticle, ArticleLoadedEvent.INSTANCE));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("issue");
                throw null;
            }
        }
    }

    @Override // app.article.presenter.ArticlePresenter
    public void onTailReached() {
        IssueReader issueReader = this.issue;
        if (issueReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("issue");
            throw null;
        } else if (issueReader.sectionIndex == issueReader.getSectionCount() && issueReader.pageIndex == issueReader.getPageCount(issueReader.sectionIndex)) {
            IssueReader issueReader2 = this.issue;
            if (issueReader2 != null) {
                ArticleInfo currentArticle = issueReader2.getCurrentArticle();
                Intrinsics.checkNotNullExpressionValue(currentArticle, "issue.currentArticle");
                postEvent(new ArticleChangedEvent(currentArticle, ArticleRefreshEvent.INSTANCE));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("issue");
            throw null;
        } else {
            moveNext();
        }
    }
}
