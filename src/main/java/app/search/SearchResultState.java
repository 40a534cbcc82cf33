/*
 * Immutable value holding one search screen's data: the filter, the newspaper items, filter
 * choices (countries, categories, languages, regions, custom and book categories) and an offset.
 * Equality, hashing and text form cover all nine fields, so two states with equal content compare
 * equal. A second constructor takes a bit mask that replaces some optional arguments with defaults
 * before delegating to the first.
 */
package app.search;

import catalog.Category;
import catalog.Country;
import catalog.Language;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.books.model.BookCategory;
import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.model.RegionsInfo;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SearchResultState {
    public final NewspaperFilter filter;
    public final List<HubItemView<?>> newspapers;
    public final List<Country> countries;
    public final List<Category> categories;
    public final List<Language> languages;
    public final RegionsInfo regions;
    public final List<Category> customCategories;
    public final List<BookCategory> bookCategories;
    public final int offset;

    /**
     * The first five arguments must be non-null and throw otherwise; regions, custom categories
     * and book categories may be null. The lists are stored as given, not copied.
     */
    public SearchResultState(NewspaperFilter filter, List<? extends HubItemView<?>> newspapers, List<? extends Country> countries, List<Category> categories, List<? extends Language> languages, RegionsInfo regionsInfo, List<Category> customCategories, List<BookCategory> bookCategories, int offset) {
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(newspapers, "newspapers");
        Intrinsics.checkNotNullParameter(countries, "countries");
        Intrinsics.checkNotNullParameter(categories, "categories");
        Intrinsics.checkNotNullParameter(languages, "languages");
        this.filter = filter;
        // These casts only widen the generic type; no new list is made.
        this.newspapers = (List<HubItemView<?>>) (List) newspapers;
        this.countries = (List<Country>) countries;
        this.categories = categories;
        this.languages = (List<Language>) languages;
        this.regions = regionsInfo;
        this.customCategories = customCategories;
        this.bookCategories = bookCategories;
        this.offset = offset;
    }

    /**
     * Bit 32 nulls regions, bit 64 nulls custom categories and bit 256 zeroes the offset, while
     * bookCategories is passed as null whatever the mask. Example: mask 384 is 256 plus 128, so
     * regions and custom categories are kept, offset becomes 0 and 128 has no effect.
     */
    public SearchResultState(NewspaperFilter filter, List newspapers, List countries, List categories, List languages, RegionsInfo regionsInfo, List customCategories, List bookCategories, int offset, int mask) {
        this(filter, newspapers, countries, categories, languages, (mask & 32) != 0 ? null : regionsInfo, (mask & 64) != 0 ? null : customCategories, null, (mask & 256) != 0 ? 0 : offset);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchResultState)) {
            return false;
        }
        SearchResultState searchResultState = (SearchResultState) obj;
        if (!Intrinsics.areEqual(this.filter, searchResultState.filter)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.newspapers, searchResultState.newspapers)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.countries, searchResultState.countries)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.categories, searchResultState.categories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.languages, searchResultState.languages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.regions, searchResultState.regions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.customCategories, searchResultState.customCategories)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.bookCategories, searchResultState.bookCategories)) {
            return false;
        }
        // The offset is compared last, by value; nullable fields compare equal when both are null,
        // since areEqual handles null.
        return this.offset == searchResultState.offset;
    }

    public int hashCode() {
        int fieldHash;
        // Standard multiply-by-31 chain over fields in declaration order, starting with filter and
        // then newspapers, countries, categories and languages.
        int hashCode = (this.languages.hashCode() + ((this.categories.hashCode() + ((this.countries.hashCode() + ((this.newspapers.hashCode() + (this.filter.hashCode() * 31)) * 31)) * 31)) * 31)) * 31;
        RegionsInfo regionsInfo = this.regions;
        // Book categories contribute 0 unless present.
        int bookHash = 0;
        // A null nullable field contributes 0, which keeps hashCode consistent with equals
        // treating two nulls as equal.
        if (regionsInfo == null) {
            fieldHash = 0;
        } else {
            fieldHash = regionsInfo.hashCode();
        }
        int regionsPart = (hashCode + fieldHash) * 31;
        List<Category> list = this.customCategories;
        if (list == null) {
            fieldHash = 0;
        } else {
            fieldHash = list.hashCode();
        }
        int customPart = (regionsPart + fieldHash) * 31;
        List<BookCategory> books = this.bookCategories;
        if (books != null) {
            bookHash = books.hashCode();
        }
        return ((customPart + bookHash) * 31) + this.offset;
    }

    public String toString() {
        // The text form starts with the label SearchResultVM rather than the class name.
        StringBuilder builder = new StringBuilder("SearchResultVM(filter=");
        builder.append(this.filter);
        builder.append(", newspapers=");
        builder.append(this.newspapers);
        builder.append(", countries=");
        builder.append(this.countries);
        builder.append(", categories=");
        builder.append(this.categories);
        builder.append(", languages=");
        builder.append(this.languages);
        builder.append(", regions=");
        builder.append(this.regions);
        builder.append(", customCategories=");
        builder.append(this.customCategories);
        builder.append(", bookCategories=");
        builder.append(this.bookCategories);
        builder.append(", offset=");
        builder.append(this.offset);
        builder.append(')');
        return builder.toString();
    }
}
