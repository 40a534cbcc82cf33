/*
 * Background task that asks IssueRequests to delete the given items for one service. Any Throwable
 * from that request is printed and swallowed, so run always returns normally and never passes a
 * failure on to the executor.
 */
package app.library.parser;

import app.common.TaskExecutor;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.mylibrary.MyLibraryCatalog;
import com.evsanor.pressreader.android.core.net.IssueRequests;

import java.util.List;

public class NetworkSyncTask extends TaskExecutor.Task {
    public final List items;
    public final Service service;

    public NetworkSyncTask(MyLibraryCatalog catalog, String name, Service service, List items) {
        super(name);
        this.service = service;
        this.items = items;
    }

    @Override
    public void run() {
        try {
            IssueRequests.deleteMessages(service, items);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
