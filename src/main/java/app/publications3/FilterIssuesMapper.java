package app.publications3;

import com.evsanor.pressreader.android.core.catalog.CatalogItem;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

/**
 * First step of an issues load: narrows the service's catalog to the filter's titles. A catalog
 * with nothing in it yet gives back the shared emptyCatalogResponse list, which the later steps
 * recognise by identity and which leaves the cached issues as they were.
 */
public final class FilterIssuesMapper implements Function {
    public final List emptyCatalogResponse;
    public final NewspaperFilter filter;
    public final int kind;

    public FilterIssuesMapper(List emptyCatalogResponse, LatestIssuesRepository owner, NewspaperFilter filter, int kind) {
        this.emptyCatalogResponse = emptyCatalogResponse;
        this.filter = filter;
        this.kind = kind;
    }

    @Override
    public Object apply(Object t) throws Exception {
        List catalog = (List) t;
        if (catalog == null || catalog.isEmpty()) {
            return emptyCatalogResponse;
        }
        // The issues' step reads a single title's issues off the first item, so the titles the
        // filter names (its cid or its cid list) are the ones kept.
        if (filter.cid != null || (filter.cidList != null && !filter.cidList.isEmpty())) {
            List titles = new ArrayList();
            for (Object item : catalog) {
                String cid = ((CatalogItem) item).cid;
                if (cid.equals(filter.cid) || (filter.cidList != null && filter.cidList.contains(cid))) {
                    titles.add(item);
                }
            }
            catalog = titles;
        }
        return new FilterMapper(filter, kind).apply(catalog);
    }
}
