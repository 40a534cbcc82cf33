/*
 * Value object for a search request: query, page size and view type. Equality, hashing and
 * toString all cover these three fields.
 */
package search;

import app.search.SearchQuery;

public final class SearchArticleParams {
    public final SearchQuery params;
    public final int pageSize;
    public final String viewType;
    
    public SearchArticleParams(SearchQuery searchQuery, int i, String str) {
        this.params = searchQuery;
        this.pageSize = i;
        this.viewType = str;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SearchArticleParams)) {
            return false;
        }
        SearchArticleParams searchArticleParams = (SearchArticleParams) obj;
        // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.params, searchArticleParams.params)) {
            return false;
        }
        if (this.pageSize != searchArticleParams.pageSize) {
            return false;
        }
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.viewType, searchArticleParams.viewType)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Example: params hash 1, pageSize 20 and viewType hash 5 give (1*31 + 20)*31 + 5 = 1586.
        // params and viewType must be non-null here, even though equals accepts nulls.
        int hashCode = (this.params.hashCode() * 31 + this.pageSize) * 31;
        int hashCode2 = this.viewType.hashCode() + hashCode;

        return hashCode2;
    }

    @Override // java.lang.Object
    public String toString() {
        // Produces text such as SearchArticleParams(params=…, pageSize=20, viewType=…).
        StringBuilder sb = new StringBuilder("SearchArticleParams(params=");
        sb.append(this.params);
        sb.append(", pageSize=");
        sb.append(this.pageSize);
        sb.append(", viewType=");
        sb.append(this.viewType);
        sb.append(')');
        return sb.toString();
    }
}
