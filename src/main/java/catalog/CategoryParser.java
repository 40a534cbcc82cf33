/*
 * Builds a category tree from a configuration tree by recursive descent. Results merge into a map
 * supplied by the caller and keyed by each element's name attribute. Every child element creates
 * or updates a category whose parent is the enclosing element's category. Its own children are
 * then parsed with it as their parent.
 */
package catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogManager;
import kotlin.jvm.internal.Intrinsics;
import app.util.Values;
import xml.Config;

import java.util.HashMap;
import java.util.Objects;

public class CategoryParser {
    public final CatalogManager catalogLoader;
    /**
     * Taken from the catalog loader at construction; new categories get its serviceId.
     */
    public Service service;

    public CategoryParser(CatalogManager catalogLoader) {
        this.catalogLoader = catalogLoader;
        service = catalogLoader.service;
    }

    public final void parseCategories(HashMap<String, Category> categories, Config xmlEl, Category parentCategory) {
        for (Config el : xmlEl.children) {
            String key = el.attributes.get("name");
            Category category;
            // An entry with the same name key is updated in place, so a category listed twice
            // keeps one object, and its last parent and attributes win. The entry's serviceId is
            // left unchanged, and id falls back to the existing id.
            if (categories.containsKey(key)) {
                category = categories.get(key);
                Objects.requireNonNull(category);

                String name = Values.optGetValue(el, "name", null);
                // name is required: the null check throws if the element has none.
                Intrinsics.checkNotNullExpressionValue(name, "optGetValue(attributes, \"name\", null)");
                category.name = name;
                String displayName = Values.optGetValue(el, "display-name", name);
                Intrinsics.checkNotNullExpressionValue(displayName, "optGetValue(attributes, \"display-name\", name)");
                category.displayName = displayName;
                String slug = Values.optGetValue(el, "slug", category.name);
                Intrinsics.checkNotNullExpressionValue(slug, "optGetValue(attributes, \"slug\", name)");
                category.title = slug;
                category.id = Values.optGetValue(el, "id", category.id);
                String order = Values.optGetValue(el, "order", "0");
                Intrinsics.checkNotNullExpressionValue(order, "optGetValue(attributes, \"order\", \"0\")");
                // order defaults to "0". A non-numeric value makes parseInt throw
                // NumberFormatException, which ends the whole parse.
                category.flags = Integer.parseInt(order);
                category.parent = parentCategory;
            } else {
                long serviceId = service.serviceId;
                // id is not null-checked here, unlike name, so a new category may have a null id.
                String id = Values.optGetValue(el, "id", null);
                String name = Values.optGetValue(el, "name", null);
                Intrinsics.checkNotNullExpressionValue(name, "optGetValue(attributes, \"name\", null)");
                Category newCategory = new Category(id, name);
                String displayName = Values.optGetValue(el, "display-name", newCategory.name);
                Intrinsics.checkNotNullExpressionValue(displayName, "optGetValue(attributes, \"display-name\", category.name)");
                newCategory.displayName = displayName;
                String slug = Values.optGetValue(el, "slug", newCategory.name);
                Intrinsics.checkNotNullExpressionValue(slug, "optGetValue(attributes, \"slug\", category.name)");
                newCategory.title = slug;
                String order = Values.optGetValue(el, "order", "0");
                Intrinsics.checkNotNullExpressionValue(order, "optGetValue(attributes, \"order\", \"0\")");
                newCategory.flags = Integer.parseInt(order);
                newCategory.serviceId = serviceId;
                newCategory.parent = parentCategory;
                categories.put(key, newCategory);
                category = newCategory;
            }
            // Recurses into this element's children with the category just built as their parent.
            // An element with no children adds nothing more.
            parseCategories(categories, el, category);
        }
    }
}
