/*
 * Turns an RxJava value into a Uri held in a Uri.Builder, with mode choosing how the value is
 * read. In mode 1 the value is a Gson JsonElement whose array entries become either an order path
 * with a cid or query parameters. In mode 0 and any other mode the value is taken as an error: its
 * stack trace is printed and the builder's current Uri is returned unchanged as a fallback. Every
 * call works on the same builder, so parameters appended by one call are still there for the next.
 */
package app.deeplink;

import android.net.Uri;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class JsonUriBuilder implements Function {
    public final int mode;

    public final Uri.Builder builder;

    public JsonUriBuilder(final Uri.Builder builder, final int mode) {
        this.mode = mode;
        this.builder = builder;
    }

    @Override
    public Object apply(final Object obj) {

        switch (this.mode) {
            // Mode 0, and the default branch below, cast the input to Throwable, so passing
            // anything else there fails with a ClassCastException.
            case 0:
                ( ( Throwable ) obj).printStackTrace();
                return this.builder.build();
            case 1:
                final JsonElement j = (JsonElement)obj;
                // A non-array element appends nothing, and the builder's Uri comes back as it
                // already was.
                if (j.isJsonArray()) {
                    for (final JsonElement e : j.getAsJsonArray()) {

                        final JsonObject jsonObject = e.getAsJsonObject();
                        final String itemType = jsonObject.get("itemType").getAsString();
                        // The first Publication entry ends the loop: the path is replaced with
                        // order, its cid is appended, and later entries are never read, while
                        // parameters added by earlier entries stay on the Uri.
                        if ("Publication".equals(itemType)) {
                            this.builder.path("order");
                            final JsonObject item = jsonObject.getAsJsonObject("item");
                            this.builder.appendQueryParameter("cid", item.get("cid").getAsString());

                            return this.builder.build();
                        }

                        // Other entries are sorted by root.name; a name not listed below appends
                        // nothing for that entry.
                        final JsonObject matrix = jsonObject.getAsJsonObject("root");
                        final String name = matrix.get("name").getAsString();

                        if (name != null) {
                            switch (name) {
                                case "Countries":

                                    final JsonObject i = jsonObject.getAsJsonObject("item");
                                    final JsonElement  iso = i.get("iso");
                                    // A JSON null iso means the entry has no code, so its item
                                    // name is appended as region instead of country.
                                    if (iso.isJsonNull()) {
                                        this.builder.appendQueryParameter("region", jsonObject.getAsJsonObject("item").get("name").getAsString());
                                    } else {
                                        this.builder.appendQueryParameter("country", iso.getAsString());
                                    }
                                    break;
                                case "Languages":
                                    this.builder.appendQueryParameter("language", jsonObject.getAsJsonObject("item").get("iso").getAsString());
                                    break;
                                case "BaseContentCatalog":
                                    this.builder.appendQueryParameter("category", jsonObject.getAsJsonObject("item").get("name").getAsString());
                                    break;
                                case "PublicationTypes":
                                    // Any type name other than Newspapers is sent as Magazines.
                                    if ("Newspapers".equals(jsonObject.getAsJsonObject("item").get("name").getAsString())) {
                                        this.builder.appendQueryParameter("type", "Newspapers");

                                    } else {
                                        this.builder.appendQueryParameter("type", "Magazines");

                                    }
                                    break;
                            }
                        }
                    }
                }
                return this.builder.build();
            default:
                ( ( Throwable ) obj).printStackTrace();
                return this.builder.build();
        }

    }
}
