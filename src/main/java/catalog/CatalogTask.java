package catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogRepository;

public final class CatalogTask implements Runnable
{
    public final CatalogRepository catalog;
    public final int mode;

    public CatalogTask(CatalogRepository catalog, int mode)
    {
        this.mode = mode;
        this.catalog = catalog;
    }

    @Override
    public final void run()
    {
        // Mode 0 refreshes the catalog; any other mode runs an update.
        switch(this.mode)
        {
        case 0:
            this.catalog.refresh();
            return;

        default:
            this.catalog.update();
            return;
        }
    }

}
