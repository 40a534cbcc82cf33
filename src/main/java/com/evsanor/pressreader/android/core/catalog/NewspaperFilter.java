package com.evsanor.pressreader.android.core.catalog;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import catalog.Category;
import catalog.Country;
import catalog.Language;

/**
 * What a catalog query asks for: the mode (all, favorites, downloaded...), sort, services,
 * country/region/language/category, explicit cids and paging, plus the path that names it.
 * Equal filters name the same query, so a filter can key caches and pending loads.
 */
public class NewspaperFilter implements Cloneable, android.os.Parcelable {

    public enum FilterMode {
        All, Favorites, Recently, Downloaded, Featured, FeaturedByHotSpot, Free, LatestIssueDates
    }

    public enum SortType {
        Date, Rate, Order, Title, FeaturedOrder, FeaturedByHotSpotOrder
    }

    /** A books category picked in the books catalog. */
    public static class BooksCategory {
        public final Integer id;
        public final String name;

        public BooksCategory(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BooksCategory)) {
                return false;
            }
            BooksCategory other = (BooksCategory) o;
            return Objects.equals(id, other.id) && Objects.equals(name, other.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(id, name);
        }
    }

    /** Narrows a books query: list type, category, contributor (id and role) and series. */
    public static class BooksFilter {
        public enum BooksFilterType {
            ALL, FEATURED, JUST_ADDED, NEWS_RELEASES
        }

        public BooksFilterType type;
        public Integer categoryId;
        public Integer contributorId;
        public String contributorRole;
        public Integer seriesId;

        public BooksFilter() {
            this(BooksFilterType.ALL, null, null, null, null);
        }

        public BooksFilter(BooksFilterType type, Integer categoryId, Integer contributorId,
                           String contributorRole, Integer seriesId) {
            this.type = type;
            this.categoryId = categoryId;
            this.contributorId = contributorId;
            this.contributorRole = contributorRole;
            this.seriesId = seriesId;
        }

        /** Bit i of defaults set: argument i takes its default (type ALL, the others null). */
        public BooksFilter(BooksFilterType type, Integer categoryId, Integer contributorId,
                           String contributorRole, Integer seriesId, int defaults) {
            this((defaults & 1) != 0 ? BooksFilterType.ALL : type,
                    (defaults & 2) != 0 ? null : categoryId,
                    (defaults & 4) != 0 ? null : contributorId,
                    (defaults & 8) != 0 ? null : contributorRole,
                    (defaults & 16) != 0 ? null : seriesId);
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof BooksFilter)) {
                return false;
            }
            BooksFilter other = (BooksFilter) o;
            return type == other.type && Objects.equals(categoryId, other.categoryId)
                    && Objects.equals(contributorId, other.contributorId)
                    && Objects.equals(contributorRole, other.contributorRole)
                    && Objects.equals(seriesId, other.seriesId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(type, categoryId, contributorId, contributorRole, seriesId);
        }
    }

    public FilterMode mode;
    public String title;
    public SortType sort;
    public String path;
    public int maxCount;
    public CatalogItem.PublicationType type;
    public Country country;
    public Category region;
    public Language language;
    public Category category;
    public String group;
    public boolean groupData;
    public String filterKeyword;
    public String cid;
    public CatalogItem parentItem;
    public boolean skipSupplements;
    public boolean filterSupplements;
    public boolean skipSupplementsSelection;
    public int index;
    public int expectedCount;
    public boolean addSupplementCount;
    public String titleCategory;
    public boolean allowDisplayFilterPanel;
    public boolean fillCountries;
    public Integer skipCount;
    public List<String> cidList;
    public List<String> columns;
    public List<Service> services;
    public List<String> featuredByHotSpotCidList;
    public Category parentRegion;
    public CatalogItem parentForEditions;
    public BooksFilter booksFilter;

    /** The key the filter is known by ("all", "category.<id>", "region.<title>", ...; "" without a path). */
    public String key;
    public String order;
    public String query;
    public Category section;
    public BooksCategory booksCategory;
    public List<String> titles;
    public List<String> featuredIds;
    public boolean autoUpdate;
    public boolean myPublicationsOnly;
    public boolean restrictToCids;
    public boolean restrictIssuesToCids;
    /** The cids a restricted catalog allows; null when the catalog is not restricted. */
    public List<String> allowedItems;

    public NewspaperFilter(FilterMode mode) {
        this(mode, null, null, null, 0, null, null, null, null, null, null, false, null, null, null,
                false, false, false, 0, 0, false, null, false, false, null, null, null, null, null,
                null, null, null);
    }

    public NewspaperFilter(FilterMode mode, String title, SortType sort, String path, int maxCount,
                           CatalogItem.PublicationType type, Country country, Category region,
                           Language language, Category category, String group, boolean groupData,
                           String filterKeyword, String cid, CatalogItem parentItem,
                           boolean skipSupplements, boolean filterSupplements,
                           boolean skipSupplementsSelection, int index, int expectedCount,
                           boolean addSupplementCount, String titleCategory,
                           boolean allowDisplayFilterPanel, boolean fillCountries, Integer skipCount,
                           List<String> cidList, List<String> columns, List<Service> services,
                           List<String> featuredByHotSpotCidList, Category parentRegion,
                           CatalogItem parentForEditions, BooksFilter booksFilter) {
        this.mode = mode;
        this.title = title;
        this.sort = sort != null ? sort : SortType.Rate;
        setPath(path);
        this.maxCount = maxCount;
        this.type = type;
        this.country = country;
        this.region = region;
        this.language = language;
        this.category = category;
        this.group = group;
        this.groupData = groupData;
        this.filterKeyword = filterKeyword;
        this.cid = cid;
        this.parentItem = parentItem;
        this.skipSupplements = skipSupplements;
        this.filterSupplements = filterSupplements;
        this.skipSupplementsSelection = skipSupplementsSelection;
        this.index = index;
        this.expectedCount = expectedCount;
        this.addSupplementCount = addSupplementCount;
        this.titleCategory = titleCategory;
        this.allowDisplayFilterPanel = allowDisplayFilterPanel;
        this.fillCountries = fillCountries;
        this.skipCount = skipCount;
        this.cidList = listOrEmpty(cidList);
        this.columns = listOrEmpty(columns);
        this.services = listOrEmpty(services);
        this.featuredByHotSpotCidList = listOrEmpty(featuredByHotSpotCidList);
        this.parentRegion = parentRegion;
        this.parentForEditions = parentForEditions;
        this.booksFilter = booksFilter;
    }

    /**
     * As the full constructor; bit i of defaults set makes argument i (counted from mode = 0)
     * take its default instead: null, 0, false, an empty list, or sort Rate; the filter panel shows
     * by default (allowDisplayFilterPanel true), as the toolbar reads it.
     */
    public NewspaperFilter(FilterMode mode, String title, SortType sort, String path, int maxCount,
                           CatalogItem.PublicationType type, Country country, Category region,
                           Language language, Category category, String group, boolean groupData,
                           String filterKeyword, String cid, CatalogItem parentItem,
                           boolean skipSupplements, boolean filterSupplements,
                           boolean skipSupplementsSelection, int index, int expectedCount,
                           boolean addSupplementCount, String titleCategory,
                           boolean allowDisplayFilterPanel, boolean fillCountries, Integer skipCount,
                           List<String> cidList, List<String> columns, List<Service> services,
                           List<String> featuredByHotSpotCidList, Category parentRegion,
                           CatalogItem parentForEditions, BooksFilter booksFilter, int defaults) {
        this(bit(defaults, 0) ? null : mode, bit(defaults, 1) ? null : title,
                bit(defaults, 2) ? null : sort, bit(defaults, 3) ? null : path,
                bit(defaults, 4) ? 0 : maxCount, bit(defaults, 5) ? null : type,
                bit(defaults, 6) ? null : country, bit(defaults, 7) ? null : region,
                bit(defaults, 8) ? null : language, bit(defaults, 9) ? null : category,
                bit(defaults, 10) ? null : group, !bit(defaults, 11) && groupData,
                bit(defaults, 12) ? null : filterKeyword, bit(defaults, 13) ? null : cid,
                bit(defaults, 14) ? null : parentItem, !bit(defaults, 15) && skipSupplements,
                !bit(defaults, 16) && filterSupplements, !bit(defaults, 17) && skipSupplementsSelection,
                bit(defaults, 18) ? 0 : index, bit(defaults, 19) ? 0 : expectedCount,
                !bit(defaults, 20) && addSupplementCount, bit(defaults, 21) ? null : titleCategory,
                bit(defaults, 22) || allowDisplayFilterPanel, !bit(defaults, 23) && fillCountries,
                bit(defaults, 24) ? null : skipCount, bit(defaults, 25) ? null : cidList,
                bit(defaults, 26) ? null : columns, bit(defaults, 27) ? null : services,
                bit(defaults, 28) ? null : featuredByHotSpotCidList,
                bit(defaults, 29) ? null : parentRegion, bit(defaults, 30) ? null : parentForEditions,
                bit(defaults, 31) ? null : booksFilter);
    }

    private static boolean bit(int mask, int i) {
        return (mask & (1 << i)) != 0;
    }

    private static <T> List<T> listOrEmpty(List<T> list) {
        return list != null ? list : Collections.<T>emptyList();
    }

    public void setPath(String path) {
        this.path = path;
        this.key = path != null ? path : "";
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setName(String name) {
        this.title = name;
    }

    public void setSort(SortType sort) {
        this.sort = sort;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setAllowedItems(List<String> allowedItems) {
        this.allowedItems = allowedItems;
    }

    public void setCidList(List<String> cidList) {
        this.cidList = listOrEmpty(cidList);
    }

    public void setColumns(String[] columns) {
        this.columns = columns == null ? Collections.<String>emptyList() : Arrays.asList(columns);
    }

    public void setType(CatalogItem.PublicationType type) {
        this.type = type;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setRegion(Category region) {
        this.region = region;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    /** The text the titles are searched for (the filter keyword). */
    public String getSearchText() {
        return filterKeyword;
    }

    public void setSearchText(String text) {
        this.filterKeyword = text;
    }

    /** A plain catalog search for the text. */
    public void setSearchQuery(String query) {
        this.query = query;
    }

    /** The one title the filter opens (its cid), null when it lists titles. */
    public String getSelectedCid() {
        return cid;
    }

    /** The filter's service: the first of its services, null when it names none. */
    public Service getService() {
        return services == null || services.isEmpty() ? null : services.get(0);
    }

    /** Only this service (none when null). */
    public void setService(Service service) {
        this.services = service == null ? Collections.<Service>emptyList() : Collections.singletonList(service);
    }

    public void setServices(List<Service> services) {
        this.services = services == null ? Collections.<Service>emptyList() : new ArrayList<>(services);
    }

    /** The ids of the filter's services, for SQL "service_id IN (...)" clauses. */
    public Long[] getServiceIds() {
        Long[] ids = new Long[services.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = services.get(i).serviceId;
        }
        return ids;
    }

    /** A copy that can be changed without touching this filter (lists are copied too). */
    @Override
    public NewspaperFilter clone() {
        try {
            NewspaperFilter copy = (NewspaperFilter) super.clone();
            copy.cidList = new ArrayList<>(cidList);
            copy.columns = new ArrayList<>(columns);
            copy.services = new ArrayList<>(services);
            copy.featuredByHotSpotCidList = new ArrayList<>(featuredByHotSpotCidList);
            if (titles != null) {
                copy.titles = new ArrayList<>(titles);
            }
            if (featuredIds != null) {
                copy.featuredIds = new ArrayList<>(featuredIds);
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NewspaperFilter)) {
            return false;
        }
        NewspaperFilter f = (NewspaperFilter) o;
        return mode == f.mode && sort == f.sort && type == f.type && maxCount == f.maxCount
                && groupData == f.groupData && skipSupplements == f.skipSupplements
                && filterSupplements == f.filterSupplements
                && skipSupplementsSelection == f.skipSupplementsSelection
                && addSupplementCount == f.addSupplementCount
                && Objects.equals(title, f.title) && Objects.equals(path, f.path)
                && Objects.equals(key, f.key) && Objects.equals(country, f.country)
                && Objects.equals(region, f.region) && Objects.equals(language, f.language)
                && Objects.equals(category, f.category) && Objects.equals(section, f.section)
                && Objects.equals(group, f.group) && Objects.equals(filterKeyword, f.filterKeyword)
                && Objects.equals(cid, f.cid) && Objects.equals(query, f.query)
                && Objects.equals(cidList, f.cidList) && Objects.equals(services, f.services)
                && Objects.equals(featuredByHotSpotCidList, f.featuredByHotSpotCidList)
                && Objects.equals(featuredIds, f.featuredIds) && Objects.equals(titles, f.titles)
                && Objects.equals(booksFilter, f.booksFilter)
                && Objects.equals(booksCategory, f.booksCategory);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mode, sort, type, title, path, key, country, region, language, category,
                group, filterKeyword, cid, query, cidList, services, featuredByHotSpotCidList,
                booksFilter, booksCategory);
    }

    /*
     * A filter travels in a screen's arguments ("filter"). The parcel carries the plain fields
     * (mode, sort, type, texts, counts, flags and cid lists); the service, place, category and
     * item references are not parcelled, so a filter restored from saved state names none.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeString(mode == null ? null : mode.name());
        out.writeString(sort == null ? null : sort.name());
        out.writeString(type == null ? null : type.name());
        out.writeString(title);
        out.writeString(path);
        out.writeString(key);
        out.writeString(group);
        out.writeString(filterKeyword);
        out.writeString(cid);
        out.writeString(query);
        out.writeString(order);
        out.writeString(titleCategory);
        out.writeInt(maxCount);
        out.writeInt(index);
        out.writeInt(expectedCount);
        out.writeValue(skipCount);
        out.writeBooleanArray(new boolean[]{groupData, skipSupplements, filterSupplements,
                skipSupplementsSelection, addSupplementCount, allowDisplayFilterPanel, fillCountries,
                autoUpdate, myPublicationsOnly, restrictToCids, restrictIssuesToCids});
        out.writeStringList(cidList);
        out.writeStringList(columns);
        out.writeStringList(featuredByHotSpotCidList);
        out.writeStringList(titles);
        out.writeStringList(featuredIds);
    }

    private static <E extends Enum<E>> E enumOf(Class<E> type, String name) {
        return name == null ? null : Enum.valueOf(type, name);
    }

    public static final android.os.Parcelable.Creator<NewspaperFilter> CREATOR =
            new android.os.Parcelable.Creator<NewspaperFilter>() {
                @Override
                public NewspaperFilter createFromParcel(android.os.Parcel in) {
                    NewspaperFilter f = new NewspaperFilter(enumOf(FilterMode.class, in.readString()));
                    f.sort = enumOf(SortType.class, in.readString());
                    f.type = enumOf(CatalogItem.PublicationType.class, in.readString());
                    f.title = in.readString();
                    f.path = in.readString();
                    f.key = in.readString();
                    f.group = in.readString();
                    f.filterKeyword = in.readString();
                    f.cid = in.readString();
                    f.query = in.readString();
                    f.order = in.readString();
                    f.titleCategory = in.readString();
                    f.maxCount = in.readInt();
                    f.index = in.readInt();
                    f.expectedCount = in.readInt();
                    f.skipCount = (Integer) in.readValue(Integer.class.getClassLoader());
                    boolean[] b = new boolean[11];
                    in.readBooleanArray(b);
                    f.groupData = b[0];
                    f.skipSupplements = b[1];
                    f.filterSupplements = b[2];
                    f.skipSupplementsSelection = b[3];
                    f.addSupplementCount = b[4];
                    f.allowDisplayFilterPanel = b[5];
                    f.fillCountries = b[6];
                    f.autoUpdate = b[7];
                    f.myPublicationsOnly = b[8];
                    f.restrictToCids = b[9];
                    f.restrictIssuesToCids = b[10];
                    f.cidList = in.createStringArrayList();
                    f.columns = in.createStringArrayList();
                    f.featuredByHotSpotCidList = in.createStringArrayList();
                    f.titles = in.createStringArrayList();
                    f.featuredIds = in.createStringArrayList();
                    return f;
                }

                @Override
                public NewspaperFilter[] newArray(int size) {
                    return new NewspaperFilter[size];
                }
            };
}
