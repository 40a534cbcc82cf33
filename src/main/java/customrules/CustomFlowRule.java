package customrules;

import android.content.Context;

import java.util.List;

import app.items.ArticleItem;
import flowrules.FlowRule;
import kotlin.collections.CollectionsKt;

/**
 * The two-column rules of two articles that the extended rules leave out (feed layout codes 201,
 * 203, 209 and 211): type 0 both with images, type 1 without images, type 2 the first with an
 * image, type 3 the loop of two articles used as the fallback (secondary) rule.
 */
public final class CustomFlowRule implements FlowRule {
    public final int type;
    public final int code;
    public final int minCount = 2;

    /** context is not read; an unknown type gets the no-image layout. */
    public CustomFlowRule(Context context, int type) {
        this.type = type;
        switch (type) {
            case 0:
                this.code = 201;
                break;
            case 2:
                this.code = 209;
                break;
            case 3:
                this.code = 211;
                break;
            default:
                this.code = 203;
                break;
        }
    }

    @Override
    public boolean matches(List list) {
        List<ArticleItem> articles = CollectionsKt.filterIsInstance(list, ArticleItem.class);
        switch (type) {
            case 0:
                return articles.size() >= minCount && articles.get(0).article.image != null && articles.get(1).article.image != null;
            case 2:
                return articles.size() >= minCount && articles.get(0).article.image != null;
            case 3:
                // The fallback takes whatever is left, like the other sets' secondary rules.
                return articles.size() >= 1;
            default:
                return articles.size() >= minCount;
        }
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public int getMinCount() {
        return minCount;
    }
}
