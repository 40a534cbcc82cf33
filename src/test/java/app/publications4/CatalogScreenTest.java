package app.publications4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.bdfm.bdmag.android.R;
import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import app.testing.AppRun;
import base.DbQuery;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogScreenTest {

    @Test
    public void newspapersOpensTheCatalogWithThePublicationsTheBackEndLists() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            AppRun.tapBar(main, "Newspapers");
            Controller top = main.router.getBackstack().get(main.router.getBackstackSize() - 1).controller();
            assertTrue(top instanceof LocalStoreHubController);
            // The catalog's newspapers, as the back end's catalog lists them, fill its sections.
            assertTrue(AppRun.runUntil(() -> AppRun.texts(top.getView()).contains("Harbour Daily")
                    && AppRun.texts(top.getView()).contains("L'Ouest Breton"), 30));
            // Its rows keep the attributes the back end gave, which the catalog's filters and sorts read.
            try (Cursor row = DbQuery.rawQuery("SELECT language_iso, country_iso_code, rate FROM newspapers WHERE cid=?", new String[]{"mq02"})) {
                assertTrue(row.moveToNext());
                assertEquals("en", row.getString(0));
                assertEquals("ca", row.getString(1));
                assertEquals(3, row.getInt(2));
            }
        }
    }
}
