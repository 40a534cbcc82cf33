/*
 * Runs one of two tasks for a NewspaperView as a Callable, chosen by taskId, and returns
 * kotlin.Unit. Task 0 marks the open issue as read-only, saves it through MyLibraryItemDbAdapter
 * and posts a library-changed event. Any other id opens the issue through the service controller,
 * subscribes to its analytics trackers and counts issue opens in the state preferences, calling
 * onTenthOpen once the count reaches 10.
 */
package app.gallery;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryItem;

import app.di.AppComponent4;
import app.settings2.AppSettings;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import app.dispatch2.ErrorHandlers;
import analytics2.AnalyticsRepository;
import analytics2.IssueEventConsumer;
import app.article2.Issue;
import bus.EventBus;

import java.util.concurrent.Callable;

public final class NewspaperCallable implements Callable {

    public final int taskId;
    public final NewspaperView owner;

    /**
     * Every id stores the owner the same way. The id matters only in call().
     */
    public NewspaperCallable(NewspaperView owner, int taskId) {
        this.taskId = taskId;
        switch (this.taskId) {
            case 0:
            /* fall through */
            case 1:
            /* fall through */
            default:
                this.owner = owner;
                return;
        }
    }

    @Override
    public final Object call() {
        switch (taskId) {
            case 0: {
                NewspaperView newspaperView = owner;
                MyLibraryItem item = newspaperView.issue;
                boolean readOnly = item.isReadOnly;
                // Writes and posts only when the item is not already read-only, so repeated runs
                // cause no extra database update or event.
                if (true != readOnly) {
                    item.isReadOnly = true;
                    MyLibraryItemDbAdapter.updateItem(item);
                    EventBus bus = EventBus.bus;
                    MyLibraryCatalog.LibraryChangedEvent libraryChangedEvent = new MyLibraryCatalog.LibraryChangedEvent();
                    bus.subject.post(libraryChangedEvent);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                NewspaperView newspaperView = owner;
                newspaperView.serviceController.openLibraryItem(newspaperView, newspaperView.issue);
                AnalyticsRepository analyticsRepository = newspaperView.analyticsRepository;
                Issue issue = newspaperView.issue.getIssueId();
                // Subscribes to the issue's trackers, with errors routed to
                // ErrorHandlers.ON_ERROR.
                analyticsRepository.loadIssueTrackers(issue)
                        .subscribe(new IssueEventConsumer(issue, 0), ErrorHandlers.ON_ERROR, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                AppSettings settings = AppComponent4.getInstance().getSettings();
                // The count survives restarts in statePrefs. The tenth open reads 9 and stores 10,
                // which triggers the branch below.
                int opens = settings.statePrefs.getInt("issue_opens_count", 0) + 1;
                settings.statePrefs.edit().putInt("issue_opens_count", opens).apply();
                // The issue_10_opens flag keeps onTenthOpen from running again on the 11th and
                // later opens.
                if (opens >= 10 && !settings.statePrefs.getBoolean("issue_10_opens", false)) {
                    newspaperView.serviceController.onTenthOpen();
                    settings.statePrefs.edit().putBoolean("issue_10_opens", true).apply();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
