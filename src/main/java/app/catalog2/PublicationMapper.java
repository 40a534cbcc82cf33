package app.catalog2;

import app.catalog5.CatalogViewModel;
import app.model.Publication;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

/**
 * One publication of a publisher channel's list (an object of its "items") as a Publication: id,
 * title, cid, slug, latest issue date and the free flag. An entry without a cid gives null, so the
 * list leaves it out.
 */
public final class PublicationMapper implements Function1<JsonObject, Publication> {
    public final CatalogViewModel viewModel;

    public PublicationMapper(CatalogViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public Publication invoke(JsonObject item) {
        String cid = string(item, "cid", "CID");
        if (cid == null || cid.isEmpty()) {
            return null;
        }
        JsonElement id = first(item, "publicationId", "id", "Id");
        Integer publicationId = null;
        if (id != null) {
            try {
                publicationId = id.getAsInt();
            } catch (RuntimeException e) {
                // an id that is not a number is left out
            }
        }
        JsonElement free = first(item, "isFree", "free");
        return new Publication(publicationId, string(item, "title", "Title"), cid, string(item, "slug", "Slug"),
                date(string(item, "latestIssueDate", "issueDate")), free != null && free.getAsBoolean());
    }

    private static JsonElement first(JsonObject item, String... names) {
        for (String name : names) {
            JsonElement value = item.get(name);
            if (value != null && !value.isJsonNull()) {
                return value;
            }
        }
        return null;
    }

    private static String string(JsonObject item, String... names) {
        JsonElement value = first(item, names);
        return value == null ? null : value.getAsString();
    }

    /** "yyyy-MM-dd'T'HH:mm:ss" or a plain "yyyy-MM-dd"; anything else gives null. */
    private static Date date(String text) {
        if (text == null) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
