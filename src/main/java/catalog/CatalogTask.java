package catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogManager;

public final class CatalogTask implements Runnable
{
    public final CatalogManager catalog;
    public final int mode;

    public CatalogTask(CatalogManager catalog, int mode)
    {
        this.mode = mode;
        this.catalog = catalog;
    }

    @Override
    public final void run()
    {
        // Mode 0 schedules an update (retried while one runs); any other mode runs an update.
        switch(this.mode)
        {
        case 0:
            this.catalog.scheduleUpdate();
            return;

        default:
            this.catalog.update();
            return;
        }
    }

}
