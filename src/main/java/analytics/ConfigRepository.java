package analytics;

import java.util.HashMap;
import java.util.Objects;

import app.bookcatalog.BookCatalogController;
import app.dispatch2.Callbacks;
import app.dispatch2.TaskRouter;

import zl.w_2;

/**
 * Holds per-service analytics configurations, filled asynchronously from the catalog JSON stream.
 */
public final class ConfigRepository {
    public HashMap<String, ServiceConfiguration> configs = new HashMap();

    public ConfigRepository(BookCatalogController bookCatalogController) {
        final km.a_2 jsonSubject = bookCatalogController.jsonSubject;
        final ConfigMapper mapper = ConfigMapper.mapper0;
        // Fails fast before the stream is assembled if the controller has no subject.
        Objects.requireNonNull(jsonSubject);
        // Each JSON emission is mapped by mapper0 to the config map and delivered to TaskRouter;
        // errors go to CONFIG_ERROR.
        new w_2<>(jsonSubject, mapper).m(ol.a_2.a()).o(new TaskRouter(this), Callbacks.CONFIG_ERROR, sl.a_2.c, sl.a_2.d);
    }

}
