/*
 * Turns a parsed custom catalog configuration into database rows, acting as an RxJava Function
 * whose input is a Config tree or null. The constructor captures the maps and list that apply
 * fills: categories keyed by id, sections keyed by title, publications in document order, and a
 * cid-to-order map. apply first walks the sections, categories and details children of
 * catalogueView. Then, in one transaction, it clears the loader's catalog data and writes
 * sections, categories, publication visibility and order, supplements, category links and
 * editions. It returns the same publication list it filled.
 */
package catalog;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.catalog.db.CategoriesTable;
import app.catalog.db.NewspaperDao;
import app.catalog.db.NewspaperSupplementTable;
import app.catalog.db.NewspapersToCategoriesTable;
import app.di.AppComponent4;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import xml.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CatalogSaver implements Function {
    public final HashMap allCategories;
    public final HashMap allSections;
    public final CustomCatalogXmlLoader loader;
    public final List allPublications;
    /**
     * Becomes the parent of every category read from the categories node.
     */
    public final Category virtualParentForCustomCategory;
    /**
     * Maps a publication cid to its display order. A cid is added only when absent, with the map's
     * size at that moment as its value, so the first mention of a cid, in a section or a details
     * entry, fixes its order.
     */
    public final HashMap allPublicationOrder;

    @Override
    public final Object apply(Object obj) {
        HashMap allCategories = this.allCategories;
        HashMap allSections = this.allSections;
        CustomCatalogXmlLoader loader = this.loader;
        List allPublications = this.allPublications;
        Category virtualParentForCustomCategory = this.virtualParentForCustomCategory;
        HashMap allPublicationOrder = this.allPublicationOrder;
        Config xmlData = (Config) obj;
        Intrinsics.checkNotNullParameter(allCategories, "$allCategories");
        Intrinsics.checkNotNullParameter(allSections, "$allSections");
        Intrinsics.checkNotNullParameter(loader, "this$0");
        Intrinsics.checkNotNullParameter(allPublications, "$allPublications");
        Intrinsics.checkNotNullParameter(virtualParentForCustomCategory, "$virtualParentForCustomCategory");
        Intrinsics.checkNotNullParameter(allPublicationOrder, "$allPublicationOrder");

        // On null input, parsing is skipped but the database step still runs. It clears existing
        // catalog data and writes whatever the captured collections already hold.
        if (xmlData != null) {
            Config xmlElCatalog = xmlData.findNodeOrNull("catalogueView");
            List catalogChildren;
            if (xmlElCatalog == null) {
                catalogChildren = null;
            } else {
                catalogChildren = xmlElCatalog.children;
            }
            // A missing catalogueView node, or one without children, gives an empty loop instead
            // of an error.
            Iterator catalogOrder = (catalogChildren == null ? EmptyList.INSTANCE : catalogChildren).iterator();
            // map and allPublicationOrder refer to the same HashMap throughout. The later
            // reassignments never change which object is used.
            HashMap map = allPublicationOrder;

            // Sections get zero-based orders 0, 1, 2… while categories get one-based orders 1, 2,
            // 3…, stored in flags.
            int sectionOrder = 0;
            int categoryOrder = 0;
            while (catalogOrder.hasNext()) {
                Config xmlElOrder = (Config) catalogOrder.next();
                String tag = xmlElOrder.tag;
                if (tag != null) {
                    // Dispatches on the tag's hash code, and each constant is confirmed by the
                    // equals check paired with it. Tags other than details, categories and
                    // sections are ignored.
                    int hashCode = tag.hashCode();
                    if (hashCode != 947936814) {
                        if (hashCode != 1296516636) {
                            if (hashCode == 1557721666) {
                                if (!tag.equals("details")) {
                                    continue;
                                }
                                Iterable publicationNodes = xmlElOrder.children;
                                Intrinsics.checkNotNullExpressionValue(publicationNodes, "xmlNode.children");

                                // Each child is one publication. Its maincid, tag, categories,
                                // supplements, editions and night_edition values are read, and the
                                // null checks below throw if any value is null.
                                for (Config publicationXml : (Iterable<Config>) publicationNodes) {
                                    String cid = publicationXml.findNode("maincid").value;
                                    // Orders the cid only on its first appearance. For example, if
                                    // sections already gave orders 0 to 4, a new cid here gets 5.
                                    if (!map.containsKey(cid)) {
                                        Intrinsics.checkNotNullExpressionValue(cid, "cid");
                                        map.put(cid, allPublicationOrder.size());
                                    }
                                    Intrinsics.checkNotNullExpressionValue(cid, "cid");
                                    String publicationTag = publicationXml.findNode("tag").value;
                                    Intrinsics.checkNotNullExpressionValue(publicationTag, "publicationNode.findNode(\"tag\").value");
                                    String categoriesValue = publicationXml.findNode("categories").value;
                                    Intrinsics.checkNotNullExpressionValue(categoriesValue, "publicationNode.findNode(\"categories\").value");
                                    // Comma lists are split and empty pieces are dropped, so
                                    // "a,,b," gives [a, b] and an empty value gives an empty list.
                                    // Pieces are not trimmed.
                                    Iterable categoryParts = StringsKt.split(categoriesValue, new String[]{","}, false, 0);
                                    ArrayList categoryIds = new ArrayList();
                                    for (Object part : categoryParts) {
                                        if (((String) part).length() != 0) {
                                            categoryIds.add(part);
                                        }
                                    }
                                    String supplementsValue = publicationXml.findNode("supplements").value;
                                    Intrinsics.checkNotNullExpressionValue(supplementsValue, "publicationNode.findNode(\"supplements\").value");
                                    Iterable supplementParts = StringsKt.split(supplementsValue, new String[]{","}, false, 0);
                                    ArrayList supplementIds = new ArrayList();
                                    for (Object part : supplementParts) {
                                        if (((String) part).length() != 0) {
                                            supplementIds.add(part);
                                        }
                                    }
                                    String editionsValue = publicationXml.findNode("editions").value;
                                    Intrinsics.checkNotNullExpressionValue(editionsValue, "publicationNode.findNode(\"editions\").value");
                                    Iterable editionParts = StringsKt.split(editionsValue, new String[]{","}, false, 0);
                                    ArrayList editionIds = new ArrayList();
                                    for (Object part : editionParts) {
                                        if (((String) part).length() != 0) {
                                            editionIds.add(part);
                                        }
                                    }
                                    String nightEdition = publicationXml.findNode("night_edition").value;
                                    Intrinsics.checkNotNullExpressionValue(nightEdition, "publicationNode.findNode(\"night_edition\").value");
                                    // Publications are appended in document order, and this list
                                    // is what apply returns.
                                    allPublications.add(new CustomCatalogXmlLoader.Publication(cid, publicationTag, categoryIds, supplementIds, editionIds, nightEdition));
                                    map = allPublicationOrder;
                                }
                            }
                        } else if (tag.equals("categories")) {
                            for (Config categoryXmlEl : xmlElOrder.children) {
                                String title = categoryXmlEl.findNode("title").value;
                                String id = categoryXmlEl.findNode("id").value;
                                Intrinsics.checkNotNullExpressionValue(id, "id");
                                Intrinsics.checkNotNullExpressionValue(title, "title");

                                // The category order is increased before use, so the first
                                // category gets flags 1. A repeated id replaces the earlier entry
                                // in allCategories.
                                Category category = new Category(id, title);
                                int nextCategoryOrder = categoryOrder + 1;
                                category.flags = nextCategoryOrder;
                                categoryOrder = nextCategoryOrder;
                                category.serviceId = loader.service.serviceId;
                                category.parent = virtualParentForCustomCategory;
                                allCategories.put(id, category);
                            }
                        }
                    } else if (tag.equals("sections")) {
                        for (Config sectionXml : xmlElOrder.children) {
                            String title = sectionXml.findNode("title").value;
                            String content = sectionXml.findNode("content").value;
                            Intrinsics.checkNotNullExpressionValue(content, "section.findNode(\"content\").value");
                            // Unlike the publication lists, empty pieces are kept here, so they
                            // become section items and order entries too.
                            List sectionItems = StringsKt.split(content, new String[]{","}, false, 0);

                            Intrinsics.checkNotNullExpressionValue(title, "title");
                            long serviceId = loader.service.serviceId;
                            int nextSectionOrder = sectionOrder + 1;
                            // The section stores its title as both name and display name, along
                            // with its zero-based position. A repeated title replaces the earlier
                            // section.
                            allSections.put(title, new CatalogSection(serviceId, title, title, sectionOrder, sectionItems));

                            // Unordered cids are collected first and then appended, each getting
                            // the current map size. With 3 entries already present, a section
                            // "x,y" gives x=3 and y=4. A cid repeated within one section is put
                            // twice and keeps the later value.
                            ArrayList newCids = new ArrayList();
                            Iterator itemIterator = sectionItems.iterator();
                            while (itemIterator.hasNext()) {
                                Object next = itemIterator.next();
                                if (!allPublicationOrder.containsKey((String) next)) {
                                    newCids.add(next);
                                }
                            }
                            for (String newCid : (ArrayList<String>) newCids) {
                                allPublicationOrder.put(newCid, allPublicationOrder.size());
                            }
                            sectionOrder = nextSectionOrder;
                        }
                        map = allPublicationOrder;
                        continue;
                    }
                    map = allPublicationOrder;
                }
            }
            // Clears the input tree once everything it needs has been copied into the captured
            // collections.
            xmlData.clear();
            allPublicationOrder = map;
        }

        // All writes below share one transaction. endTransaction in the finally block commits only
        // if setTransactionSuccessful was reached, so an exception escaping to the outer catch
        // rolls back everything, including the clearing of old data. database.insert reports
        // failure by returning -1, and its own try blocks catch anything thrown, so those single
        // rows are skipped without a rollback.
        SQLiteDatabase database = AppComponent4.getInstance().pressReaderCore.getDatabase();
        NewspapersToCategoriesTable newspaperCategories = AppComponent4.getInstance().getArticleManager();
        try {
            database.beginTransaction();
            Intrinsics.checkNotNullExpressionValue(database, "db");
            // Old catalog rows are removed inside the transaction, before the new ones are
            // written.
            loader.clearCatalogData(database);
            Iterable sections = allSections.values();
            Intrinsics.checkNotNullExpressionValue(sections, "allSections.values");
            // Each section becomes a row in categories with no parent, using its title as id,
            // name, display name and slug, plus its zero-based order. HashMap iteration order does
            // not matter because the order value comes from the section itself.
            for (CatalogSection section : (Iterable<CatalogSection>) sections) {
                String name = section.name;
                Intrinsics.checkNotNullParameter(name, "name");
                long serviceId = loader.service.serviceId;
                int order = section.order;

                ContentValues source = new ContentValues();
                source.put("service_id", Long.valueOf(serviceId));
                source.put("id", name);
                source.put("name", name);
                source.put("display_name", name);
                source.put("slug", name);
                source.put("parent_name", (String) null);
                source.put("category_order", Integer.valueOf(order));
                try {
                    database.insert("categories", null, source);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Iterator<String> sectionCids = section.items.iterator();
                int index = 0;
                // Each cid in the section is linked to the section name with its zero-based
                // position in the content list.
                while (sectionCids.hasNext()) {
                    String newsCid = sectionCids.next();
                    newspaperCategories.insert(database, loader.service.serviceId, section.name, index, newsCid);
                    index++;
                }
            }
            Iterable categories = allCategories.values();
            Intrinsics.checkNotNullExpressionValue(categories, "allCategories.values");
            for (Category category : (Iterable<Category>) categories) {
                // Custom categories are ordered after all sections by adding the section count to
                // flags. For example, with 3 sections the first category (flags 1) gets 4.
                CategoriesTable.insert(database, category, category.flags + allSections.values().size());
            }
            NewspaperDao newspaperDao = AppComponent4.getInstance().getCatalogManager();

            for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) allPublications) {
                Long serviceId = loader.service.serviceId;
                String cid = publication.cid;
                // A cid with no order entry gets Integer.MAX_VALUE. Every publication is marked
                // visible whatever its order.
                Number publicationOrder = (Integer) allPublicationOrder.get(cid);
                if (publicationOrder == null) {
                    publicationOrder = Integer.MAX_VALUE;
                }
                newspaperDao.updateVisibilityAndOrder(database, serviceId, cid, true, publicationOrder.intValue());

                int supplementIndex = 0;
                for (String supplement : publication.supplements) {
                    int nextSupplementIndex = supplementIndex + 1;
                    // Stops with an error if the int index would overflow past Integer.MAX_VALUE.
                    if (supplementIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String supplementCid = supplement;
                    // Each supplement's order is its zero-based position in the publication's
                    // list, and it is linked to its parent cid.
                    newspaperDao.updateOrder(database, loader.service.serviceId, supplementCid, supplementIndex);
                    NewspaperSupplementTable.insert(database, loader.service.serviceId, publication.cid, supplementCid);
                    supplementIndex = nextSupplementIndex;
                }
                for (String categoryId : publication.categories) {
                    // An unknown category id still creates a link, under an empty name with order
                    // 0.
                    Category category = (Category) allCategories.get(categoryId);
                    String categoryName;
                    if (category == null) {
                        categoryName = null;
                    } else {
                        categoryName = category.name;
                    }
                    if (categoryName == null) {
                        categoryName = "";
                    }
                    Category orderedCategory = (Category) allCategories.get(categoryId);
                    int categoryOrder = orderedCategory == null ? 0 : orderedCategory.flags;
                    newspaperCategories.insert(database, loader.service.serviceId, categoryName, categoryOrder, publication.cid);
                }
                int editionIndex = 0;
                for (String edition : publication.editions) {
                    int nextEditionIndex = editionIndex + 1;
                    if (editionIndex < 0) {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    String editionCid = edition;
                    long editionServiceId = loader.service.serviceId;
                    String parentCid = publication.cid;
                    Intrinsics.checkNotNullParameter(database, "db");
                    Intrinsics.checkNotNullParameter(editionCid, "cid");
                    Intrinsics.checkNotNullParameter(parentCid, "parentCid");

                    // Editions go straight into newspaper_edition under the parent cid, with their
                    // zero-based position as order_num.
                    ContentValues editionValues = new ContentValues();
                    editionValues.put("cid", editionCid);
                    editionValues.put("parent_cid", parentCid);
                    editionValues.put("order_num", Integer.valueOf(editionIndex));
                    editionValues.put("service_id", Long.valueOf(editionServiceId));

                    try {
                        database.insert("newspaper_edition", null, editionValues);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    editionIndex = nextEditionIndex;
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return allPublications;
    }

    /**
     * Holds the caller's maps and list by reference, so the caller sees what apply fills in.
     */
    public CatalogSaver(HashMap allCategories, HashMap allSections, CustomCatalogXmlLoader loader, List allPublications, Category virtualParentForCustomCategory, HashMap allPublicationOrder) {
        this.allCategories = allCategories;
        this.allSections = allSections;
        this.loader = loader;
        this.allPublications = allPublications;
        this.virtualParentForCustomCategory = virtualParentForCustomCategory;
        this.allPublicationOrder = allPublicationOrder;
    }
}
