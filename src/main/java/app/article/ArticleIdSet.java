/*
 * Integer hash set seeded with the one value given; the popup argument is not kept.
 */
package app.article;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleContextPopup;

import java.util.HashSet;

public class ArticleIdSet extends HashSet<Integer> {
    public ArticleIdSet(ArticleContextPopup articleContextPopup, int value) {
        add(Integer.valueOf(value));
    }
}
