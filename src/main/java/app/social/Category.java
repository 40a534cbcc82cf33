/*
 * Holds a category reference (id and created-date string) read from JSON, plus a lazily parsed
 * date and a helper that joins category names for display. getDate caches its result in parsedDate
 * on the first call. The constructor does not set name, so callers must assign it before
 * joinNames; otherwise the string "null" is joined.
 */
package app.social;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import json.JsonUtils;

public class Category {

    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String id;
    public String createdDate;
    public String name;
    public Date parsedDate;

    public Category(JsonObject jsonObject) {
        id = JsonUtils.getString(jsonObject, "id");
        createdDate = JsonUtils.getString(jsonObject, "createdDate");
    }

    /**
     * Skips the category whose id is "channel". Example: names A and B build "A, B, ", which trim
     * turns into "A, B,", and the final comma is then removed to give "A, B". An empty collection
     * returns "".
     */
    public static String joinNames(Collection<Category> categories) {
        String categoryNames = "";
        for (Category category : categories) {
            if (!category.id.equals("channel")) {
                categoryNames += category.name + ", ";
            }
        }
        categoryNames = categoryNames.trim();
        if (categoryNames.endsWith(",")) {
            categoryNames = categoryNames.substring(0, categoryNames.length() - 1);
        }
        return categoryNames;
    }

    /** The date the item was saved to this category (its createdDate, parsed as getDate does). */
    public Date getCheckedDate() {
        return getDate();
    }

    /**
     * A missing or unparsable createdDate makes the current time the cached value, and later calls
     * return that same instant.
     */
    public Date getDate() {
        if (parsedDate == null) {
            try {
                parsedDate = DATE_FORMAT.parse(createdDate);
            } catch (Exception e) {
                parsedDate = new Date();
            }
        }
        return parsedDate;
    }
}
