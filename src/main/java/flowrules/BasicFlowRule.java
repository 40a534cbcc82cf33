/*
 * Decides whether the leading articles of a flow fit one of several fixed layout patterns, chosen
 * by an integer type given at construction. The constructor maps the type to a code and a minimum
 * article count. matches drops every block that is not an ArticleItem, keeps the rest in their
 * original order, and tests the first few for images and text lengths. Each branch checks the
 * article count against getMinCount first, and the value 3 used for every type keeps its lookups
 * of the first three articles in range.
 */
package flowrules;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;


import app.items.ArticleItem;

import app.article2.TextBlock;

public final class BasicFlowRule implements FlowRule {
    // Selects which rule this instance applies.
    public final int type;
    /**
     * Value reported by getCode. Type 0, negative types and types above 6 all take the default
     * 410.
     */
    public final int code;
    /**
     * Article count that matches needs before it looks at individual items. Every constructor
     * branch sets 3, which keeps get(0) to get(2) in range.
     */
    public final int minCount;

    /**
     * The context parameter is not read. Types 1 to 6 each get their own code, and every other
     * type falls to the default branch, so type 0 reports 410.
     */
    public BasicFlowRule(Context context, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.code = 411;
                this.minCount = 3;
                break;
            case 2:
                this.code = 413;
                this.minCount = 3;
                break;
            case 3:
                this.code = 412;
                this.minCount = 3;
                break;
            case 4:
                this.code = 414;
                this.minCount = 3;
                break;
            case 5:
                this.code = 404;
                this.minCount = 3;
                break;
            case 6:
                this.code = 401;
                this.minCount = 3;
                break;
            default:
                this.code = 410;
                this.minCount = 3;
                break;
        }
    }

    @Override
    public boolean matches(List list) {
        boolean z;
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // filterIsInstance keeps the original order and drops nulls and other types. It
                // builds an ArrayList, which this cast relies on.
                ArrayList<ArticleItem> arrayList = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Requires at least three articles and an image on the first one.
                z = arrayList.size() >= getMinCount() && arrayList.get(0).article.image != null;
                if (z) {
                    ArticleItem articleItem = arrayList.get(0);
                    TextBlock y2 = articleItem.article.getTitleBlock();
                    // Weighted length: each title character counts 1.5, and a missing title block
                    // or text counts as zero. A 100-character title with a 200-character preview
                    // gives 150 + 200 = 350, which is just enough; anything below 350 clears the
                    // match.
                    double length = (y2 != null && y2.text != null ? y2.text.length() : 0) * 1.5;
                    ArticleItem articleItem2 = arrayList.get(0);
                    String n2 = articleItem2.article.getPreviewText();
                    if (length + (n2 != null ? n2.length() : 0) < 350.0d) {
                        z = false;
                    }
                }
                return z;
            case 1:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList1 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                return arrayList1.size() >= getMinCount() && arrayList1.get(0).article.image != null;
            case 2:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList3 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // The first article must have no image, and the second and third must each have
                // one.
                z = arrayList3.size() >= getMinCount() && arrayList3.get(0).article.image == null && arrayList3.get(1).article.image != null && arrayList3.get(2).article.image != null;
                if (z) {
                    ArticleItem articleItem5 = arrayList3.get(0);
                    TextBlock y4 = articleItem5.article.getTitleBlock();
                    // The first article also needs a title of at least 90 characters and a preview
                    // of at least 250; failing either one clears z.
                    if ((y4 != null && y4.text != null ? y4.text.length() : 0) < 90) {
                        z = false;
                    } else {
                        ArticleItem articleItem6 = arrayList3.get(0);
                        String n4 = articleItem6.article.getPreviewText();
                        if ((n4 != null ? n4.length() : 0) < 250) {
                            z = false;
                        }
                    }
                }
                return z;
            case 3:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // Only the number of articles matters for this type.
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= getMinCount();
            case 4:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList4 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 4 is a chain of tests. The first article needs no image, a title of at
                // least 60 and a preview of at least 350. The second needs no image and a preview
                // of at least 350. The result is then whether the third has an image.
                z = arrayList4.size() >= getMinCount() && arrayList4.get(0).article.image == null;
                if (z) {
                    ArticleItem articleItem7 = arrayList4.get(0);
                    TextBlock y5 = articleItem7.article.getTitleBlock();
                    if ((y5 != null && y5.text != null ? y5.text.length() : 0) < 60) {
                        z = false;
                    } else {
                        ArticleItem articleItem8 = arrayList4.get(0);
                        String n5 = articleItem8.article.getPreviewText();
                        if ((n5 != null ? n5.length() : 0) < 350 || arrayList4.get(1).article.image != null) {
                            z = false;
                        } else {
                            ArticleItem articleItem10 = arrayList4.get(1);
                            String n6 = articleItem10.article.getPreviewText();
                            if ((n6 != null ? n6.length() : 0) < 350) {
                                z = false;
                            } else {
                                z = arrayList4.get(2).article.image != null;
                            }
                        }
                    }
                }
                return z;
            case 5:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList5 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Same test as type 0: an image on the first article and a weighted length of at
                // least 350.
                z = arrayList5.size() >= getMinCount() && arrayList5.get(0).article.image != null;
                if (z) {
                    ArticleItem articleItem11 = arrayList5.get(0);
                    TextBlock y6 = articleItem11.article.getTitleBlock();
                    double length2 = (y6 != null && y6.text != null ? y6.text.length() : 0) * 1.5;
                    ArticleItem articleItem12 = arrayList5.get(0);
                    String n7 = articleItem12.article.getPreviewText();
                    if (length2 + (n7 != null ? n7.length() : 0) < 350.0d) {
                        z = false;
                    }
                }
                return z;
            default:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList2 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Needs an image on the first article, a title of at least 45 characters and a
                // preview of at least 300. A 45-character title with a 299-character preview
                // fails.
                z = arrayList2.size() >= getMinCount() && arrayList2.get(0).article.image != null;
                if (z) {
                    ArticleItem articleItem3 = arrayList2.get(0);
                    TextBlock y3 = articleItem3.article.getTitleBlock();
                    if ((y3 != null && y3.text != null ? y3.text.length() : 0) < 45) {
                        z = false;
                    } else {
                        ArticleItem articleItem4 = arrayList2.get(0);
                        String n3 = articleItem4.article.getPreviewText();
                        if ((n3 != null ? n3.length() : 0) < 300) {
                            z = false;
                        }
                    }
                }
                return z;
        }
    }

    @Override
    public int getCode() {
        switch (type){
            case 0:
                return code;
            case 1:
                return code;
            case 2:
                return code;
            case 3:
                return code;
            case 4:
                return code;
            case 5:
                return code;
            default:
                return code;
        }
    }

    @Override
    public int getMinCount() {
        switch (type){
            case 0:
                return minCount;
            case 1:
                return minCount;
            case 2:
                return minCount;
            case 3:
                return minCount;
            case 4:
                return minCount;
            case 5:
                return minCount;
            default:
                return minCount;
        }
    }
}
