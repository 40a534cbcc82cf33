/*
 * A run of article text with its page regions, a style code and inline markup ranges. It is made
 * from a plain line, from a JSON string or object, or by TextBlockBuilder from SAX events. The
 * style is 0 by default, 1 for an annotation or a quote, 2 for a title or paratitle, and 3 for
 * HTML markup.
 */
package app.article2;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import json.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {

    public static class Markup {
        public final Formatting formatting;
        public final int start;
        public final int end;
        public final String href;
        public final String html;

        /**
         * A missing start or end reads as 0, and an unknown formatting code becomes UNDEFINED;
         * href and html come only from an "attributes" object.
         */
        public Markup(JsonElement json) {
            start = JsonUtils.getInt(json, "start", 0);
            end = JsonUtils.getInt(json, "end", 0);
            formatting = Formatting.valueOf(JsonUtils.getInt(json, "formatting", 0));
            JsonObject attributes = JsonUtils.getJsonObject(json, "attributes");
            if (attributes != null) {
                href = JsonUtils.getString(attributes, "href");
                html = JsonUtils.getString(attributes, "html");
                JsonUtils.getInt(attributes, "width");
                JsonUtils.getInt(attributes, "height");
            } else {
                href = null;
                html = null;
            }
        }
    }

    public enum Formatting {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);

        public final int value;

        Formatting(int value) {
            this.value = value;
        }

        /**
         * Linear search over the codes; an unknown id returns UNDEFINED instead of throwing,
         * unlike the built-in valueOf(String).
         */
        public static Formatting valueOf(int id) {
            for (Formatting f : Formatting.values()) {
                if (f.value == id) {
                    return f;
                }
            }
            return UNDEFINED;
        }
    }

    public static class TextBlockBuilder {
        public TextBlock block;

        /**
         * Registers the start listener that makes a fresh block, and passes the ends of the "text"
         * and "rect" child elements to LogCleaner with 0 and 1.
         */
        public TextBlockBuilder(Element ad) {
            ad.setStartElementListener(new ElementStartListener(this));
            ad.getChild("text").setEndTextElementListener(new LogCleaner(this, 0));
            ad.getChild("rect").setEndTextElementListener(new LogCleaner(this, 1));
        }

        /**
         * Null when no element has started yet or the block has neither text nor regions.
         */
        public TextBlock getBlock() {
            TextBlock textBlock = null;
            if (block != null && !block.isBlank()) {
                textBlock = block;
            }
            return textBlock;
        }
    }

    public String text;
    public final List<PageRect> regions;
    public int style;
    public List<Markup> markups;

    public TextBlock() {
        regions = new ArrayList<>();
        style = 0;
        markups = new ArrayList<>();
    }

    /**
     * A JSON string becomes the text alone. For an object, the text comes from "Text" or "text"
     * and defaults to "", and the role from "Role" or "type". Markups are read only when a role is
     * present, and a later QUOTE or HTML markup replaces the style the role set, so a "title" with
     * a quote markup ends with style 1.
     */
    public TextBlock(JsonElement json) {
        regions = new ArrayList<>();
        style = 0;
        markups = new ArrayList<>();
        if (json.isJsonPrimitive()) {
            text = json.getAsString();
            return;
        }
        if (json.isJsonObject()) {
            JsonObject jo = json.getAsJsonObject();
            text = JsonUtils.getFirstString(jo, "", "Text", "text");

            final String role = JsonUtils.getFirstString(jo, null, "Role", "type");
            if (role != null) {
                switch (role) {
                    case "annotation":
                        style = 1;
                        break;
                    case "title":
                    case "paratitle":
                        style = 2;
                        break;
                }

                JsonArray jsonArray = null;
                // "markups" is tried before "Markups", and the first array found is used.
                final String[] jsonArrayKeys = new String[]{
                        "markups",
                        "Markups",
                };
                for (String key : jsonArrayKeys) {
                    jsonArray = JsonUtils.getJsonArray(jo, key);
                    if (jsonArray != null) {
                        break;
                    }
                }
                if (jsonArray != null) {
                    for (JsonElement e : jsonArray) {
                        if (e.isJsonObject()) {
                            Markup markup = new Markup(e);
                            switch (markup.formatting) {
                                case BOLD:
                                case ITALIC:
                                case LINK:
                                case UPPERCASE:
                                case LOWERCASE:
                                    // text formatting needs a non-empty range
                                    if (markup.end <= markup.start) {
                                        continue;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            markups.add(markup);
                            if (markup.formatting == Formatting.QUOTE) {
                                style = 1;
                            } else if (markup.formatting == Formatting.HTML) {
                                style = 3;
                            }
                        }
                    }
                }
            }
        }
    }

    public TextBlock(String text) {
        regions = new ArrayList<>();
        style = 0;
        markups = new ArrayList<>();
        this.text = text;
    }

    /**
     * A block with text or with at least one region is not blank.
     */
    public boolean isBlank() {
        return TextUtils.isEmpty(text) && regions.size() == 0;
    }

    @Override
    public String toString() {
        return text;
    }
}
