/*
 * Acts as an RxJava Consumer and BiFunction for one CatalogManager, with the mode given at
 * construction choosing the role. In accept, mode 0 saves a received issue list, 1 clears the
 * issues-loading flag, 3 finishes a catalogue update, and any other mode treats the value as an
 * error, logs it and schedules a retry. As a BiFunction it saves the second list and passes the
 * first on; CatalogLoader builds it with mode 5 for Single.zip.
 */
package catalog;

import bus.EventBus;
import app.di.AppComponent4;
import app.dispatch.Logger;
import app.events2.CatalogListHolder;
import app.resources.ScreenUtils;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;

import java.util.Date;
import java.util.List;

public final class CatalogCallback implements io.reactivex.functions.Consumer, io.reactivex.functions.BiFunction
{
    public final int mode;

    public final CatalogManager catalog;

    public CatalogCallback(CatalogManager catalog, int mode)
    {
        this.mode = mode;
        this.catalog = catalog;
    }

    @Override
    public void accept(Object o)
    {
    	CatalogManager catalog;

    	switch(this.mode)
        {

        case 0:
        {
            catalog = this.catalog;
        	catalog.saveIssues((List) o);
        	break;
        }
        case 1:
        {
            catalog = this.catalog;

            // Only the items flag is cleared here; updating stays as it was.
            catalog.loadingIssues = false;
            break;
        }
        case 3:
        {
        	catalog = this.catalog;
        	List list = (List) o;
            catalog.updating = false;
            // The stored catalog changed, so whether it is empty is asked again.
            catalog.hasCachedIssues = null;

            // A restart requested during the update calls restartUpdate and skips every finishing
            // step below: currentRequest stays set, no date is stored and no event is posted.
            if (catalog.restartPending)
            {
                catalog.restartUpdate();
            }
            else
			{
            	catalog.currentRequest = null;
				// The update time and language code are stored under keys ending in the service
				// id, so each service keeps its own values.
				AppComponent4.getInstance().getRemoteConfig().preferences.edit()
						.putLong("CatalogUpdateDate_" + catalog.service.serviceId, (new Date()).getTime())
						.putString("ITEMS_UPDATE_DATE_LANGUAGE_" + catalog.service.serviceId, catalog.getLanguageCode()).apply();
    			// Subscribers receive the catalog together with the freshly loaded list.
    			EventBus.instance.events
                .post(new CatalogListHolder(catalog, list));

            }
        	break;
        }

        default:
        {
        	catalog = this.catalog;

            // The value must be a Throwable here, so only error callbacks may use a mode outside
            // 0, 1 and 3.
            Throwable exception = (Throwable) o;

            Logger.error("Catalog", exception);

            // Retry the update in a minute unless the catalog has been stopped
            if (!catalog.cleared)
            {
                CatalogTask task = new CatalogTask(catalog, 1);
                // 60000 ms is one minute; CatalogTask with mode 1 runs catalog.update() when it
                // fires.
                ScreenUtils.getHandler().postDelayed(task, 60000L);
            }

            catalog.updating = false;
            catalog.loadingIssues = false;
            break;
        }
      }
    }

    @Override
    public Object apply(Object first, Object second)
    {
    	CatalogManager catalog;
    	List list;

    	// Both branches do the same thing: the first list is returned unchanged and the second is
    	// passed to saveIssues.
    	switch(this.mode)
        {
        case 2:
        {
            catalog = this.catalog;

            list = (List) first;
            catalog.saveIssues((List) second);
            return list;
        }
        default:
            catalog = this.catalog;

            list = (List) first;
            catalog.saveIssues((List) second);
            return list;
      }

    }

}
