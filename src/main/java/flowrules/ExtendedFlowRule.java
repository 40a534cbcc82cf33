/*
 * Tests whether the leading articles of a flow fit one of many layout patterns, chosen by an
 * integer type given at construction. The constructor stores two numbers for each type, and
 * getCode and getMinCount read them differently by type. For types 0, 2, 6 and 7, code is the
 * reported code and minCount the article threshold; for all other types the two roles are swapped.
 * matches keeps only the ArticleItem blocks, in order, and compares their count with getMinCount.
 * It then tests images, text lengths, aspect ratios or estimated read times of particular leading
 * articles. The threshold from getMinCount is what keeps each branch's index lookups in range.
 */
package flowrules;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;


import app.startup.IssueUtilsKt;

import app.items.ArticleItem;

import app.article2.TextBlock;

public final class ExtendedFlowRule implements FlowRule {
    // Selects which rule this instance applies; code and minCount swap roles depending on it.
    public final int type;
    /**
     * Holds the reported code for types 0, 2, 6 and 7 and the article threshold for every other
     * type. Read it through getCode or getMinCount, not directly.
     */
    public final int code;
    /**
     * Counterpart of code: the article threshold for types 0, 2, 6 and 7, and the reported code
     * for every other type.
     */
    public final int minCount;

    /**
     * The context parameter is not read. Type 0 has no case and takes the default pair, code 408
     * and minCount 8, which the getters report as code 408 with threshold 8. Type 1 stores 5 and
     * 405, which the getters turn into threshold 5 and code 405.
     */
    public ExtendedFlowRule(Context context, int type) {
        this.type = type;
        switch (type) {
            case 1:
                this.code = 5;
                this.minCount = 405;
                break;
            case 2:
                this.code = 402;
                this.minCount = 4;
                break;
            case 3:
                this.code = 4;
                this.minCount = 406;
                break;
            case 4:
                this.code = 4;
                this.minCount = 407;
                break;
            case 5:
                this.code = 4;
                this.minCount = 403;
                break;
            case 6:
                this.code = 409;
                this.minCount = 6;
                break;
            case 7:
                this.code = 415;
                this.minCount = 3;
                break;
            case 8:
                this.code = 4;
                this.minCount = 416;
                break;
            // Types 9 to 22 report codes in the 300s and types 23 to 29 codes in the 200s. In each
            // pair the small number is the threshold.
            case 9:
                this.code = 5;
                this.minCount = 312;
                break;
            case 10:
                this.code = 4;
                this.minCount = 311;
                break;
            case 11:
                this.code = 1;
                this.minCount = 306;
                break;
            case 12:
                this.code = 6;
                this.minCount = 313;
                break;
            case 13:
                this.code = 3;
                this.minCount = 301;
                break;
            case 14:
                this.code = 3;
                this.minCount = 302;
                break;
            case 15:
                this.code = 3;
                this.minCount = 304;
                break;
            case 16:
                this.code = 3;
                this.minCount = 305;
                break;
            case 17:
                this.code = 3;
                this.minCount = 303;
                break;
            case 18:
                this.code = 2;
                this.minCount = 310;
                break;
            case 19:
                this.code = 2;
                this.minCount = 309;
                break;
            case 20:
                this.code = 2;
                this.minCount = 307;
                break;
            case 21:
                this.code = 2;
                this.minCount = 308;
                break;
            case 22:
                this.code = 3;
                this.minCount = 314;
                break;
            case 23:
                this.code = 4;
                this.minCount = 205;
                break;
            case 24:
                this.code = 4;
                this.minCount = 207;
                break;
            case 25:
                this.code = 1;
                this.minCount = 202;
                break;
            case 26:
                this.code = 1;
                this.minCount = 208;
                break;
            case 27:
                this.code = 3;
                this.minCount = 210;
                break;
            case 28:
                this.code = 3;
                this.minCount = 204;
                break;
            case 29:
                this.code = 3;
                this.minCount = 206;
                break;
            // Reached by type 0 and by any type without its own case.
            default:
                this.code = 408;
                this.minCount = 8;
                break;
        }
    }

    @Override
    public boolean matches(List list) {
        switch (type) {
            case 0:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                List filtered = CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // With threshold 8, the first eight articles are taken and those with an image are
                // collected. The rule matches only when all eight have one.
                if (((ArrayList) filtered).size() >= getMinCount()) {
                    Iterable take = CollectionsKt.take(filtered, getMinCount());
                    ArrayList arrayList2 = new ArrayList();
                    for (Object obj : take) {
                        if ((((ArticleItem) obj).article.image != null)) {
                            arrayList2.add(obj);
                        }
                    }
                    if (arrayList2.size() == getMinCount()) {
                        return true;
                    }
                }
                return false;
            case 1:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList3 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // The threshold here is 5, but only the first three articles are checked for
                // images.
                return arrayList3.size() >= getMinCount() && arrayList3.get(0).article.image != null && arrayList3.get(1).article.image != null && arrayList3.get(2).article.image != null;
            case 2:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= getMinCount();
            case 3:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList4 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 3 has threshold 4. Articles 0 and 1 need images, and articles 2 and 3 must
                // each reach a weighted length of 250, with title characters counted 1.5 times
                // plus the preview characters.
                if (arrayList4.size() < getMinCount() || arrayList4.get(0).article.image == null || arrayList4.get(1).article.image == null) {
                    return false;
                }
                ArticleItem articleItem = arrayList4.get(2);
                TextBlock y2 = articleItem.article.getTitleBlock();
                double length = (y2 != null && y2.text != null ? y2.text.length() : 0) * 1.5;
                ArticleItem articleItem2 = arrayList4.get(2);
                String n2 = articleItem2.article.getPreviewText();
                // For example, a 60-character title scores 90, so that article needs a preview of
                // at least 160 characters.
                if (length + (n2 != null ? n2.length() : 0) >= 250.0d) {
                    ArticleItem articleItem3 = arrayList4.get(3);
                    TextBlock y3 = articleItem3.article.getTitleBlock();
                    double length2 = ((y3 != null && y3.text != null ? y3.text.length() : 0) * 1.5);
                    ArticleItem articleItem4 = arrayList4.get(3);
                    String n3 = articleItem4.article.getPreviewText();
                    if (length2 + (n3 != null ? n3.length() : 0) >= 250.0d) {
                        return true;
                    }
                }
                return false;
            case 4:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList5 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 4 needs images on articles 0 and 1, and titles longer than 30 characters on
                // articles 2 and 3. A title of exactly 30 fails, because the test is strictly
                // greater.
                if (arrayList5.size() >= getMinCount() && arrayList5.get(0).article.image != null && arrayList5.get(1).article.image != null) {
                    TextBlock y12 = arrayList5.get(2).article.getTitleBlock();
                    if ((y12 != null && y12.text != null ? y12.text.length() : 0) > 30) {
                        TextBlock y13 = arrayList5.get(3).article.getTitleBlock();
                        if ((y13 != null && y13.text != null ? y13.text.length() : 0) > 30) {
                            return true;
                        }
                    }
                }
                return false;
            case 5:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList6 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 5 needs an image on each of the first four articles.
                return arrayList6.size() >= getMinCount() && arrayList6.get(0).article.image != null && arrayList6.get(1).article.image != null && arrayList6.get(2).article.image != null && arrayList6.get(3).article.image != null;
            case 6:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                List filtered2 = CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 6 mirrors type 0 with the opposite test: each of the first six articles
                // must lack an image.
                if (((ArrayList) filtered2).size() >= getMinCount()) {
                    Iterable take2 = CollectionsKt.take(filtered2, getMinCount());
                    ArrayList arrayList7 = new ArrayList();
                    for (Object obj2 : take2) {
                        if ((((ArticleItem) obj2).article.image == null)) {
                            arrayList7.add(obj2);
                        }
                    }
                    if (arrayList7.size() == getMinCount()) {
                        return true;
                    }
                }
                return false;
            case 7:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList8 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 7 accepts either of two shapes for the first article: a title of at least
                // 30 with a preview of at least 350, or a title of at least 60 with a preview of
                // at least 150. A 70-character title with a 200-character preview fails the first
                // shape and passes the second.
                if (arrayList8.size() >= getMinCount()) {
                    ArticleItem articleItem5 = arrayList8.get(0);
                    TextBlock y4 = articleItem5.article.getTitleBlock();
                    if ((y4 != null && y4.text != null ? y4.text.length() : 0) >= 30) {
                        ArticleItem articleItem6 = arrayList8.get(0);
                        String n4 = articleItem6.article.getPreviewText();
                        if ((n4 != null ? n4.length() : 0) >= 350) {
                            return true;
                        }
                    }
                    ArticleItem articleItem7 = arrayList8.get(0);
                    TextBlock y5 = articleItem7.article.getTitleBlock();
                    if ((y5 != null && y5.text != null ? y5.text.length() : 0) >= 60) {
                        ArticleItem articleItem8 = arrayList8.get(0);
                        String n5 = articleItem8.article.getPreviewText();
                        if ((n5 != null ? n5.length() : 0) >= 150) {
                            return true;
                        }
                    }
                }
                return false;
            case 8:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // Type 8 asks for a single article. The threshold of 4 that getMinCount returns is
                // not consulted here.
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= 1;
            case 9:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList9 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 9 has threshold 5, and the first article's weighted length must reach 350.
                if (arrayList9.size() >= getMinCount()) {
                    ArticleItem articleItem9 = arrayList9.get(0);
                    TextBlock y6 = articleItem9.article.getTitleBlock();
                    double length3 = (y6 != null && y6.text != null ? y6.text.length() : 0) * 1.5;
                    ArticleItem articleItem10 = arrayList9.get(0);
                    String n6 = articleItem10.article.getPreviewText();
                    if (length3 + (n6 != null ? n6.length() : 0) >= 350.0d) {
                        return true;
                    }
                }
                return false;
            case 10:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList10 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 10 has threshold 4 and needs images on the first two articles.
                return arrayList10.size() >= getMinCount() && arrayList10.get(0).article.image != null && arrayList10.get(1).article.image != null;
            case 11:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList11 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 11 has threshold 1: one article, and it must have an image.
                return arrayList11.size() >= getMinCount() && arrayList11.get(0).article.image != null;
            case 12:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList12 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 12 has threshold 6, and all six leading articles need images.
                return arrayList12.size() >= getMinCount() && arrayList12.get(0).article.image != null && arrayList12.get(1).article.image != null && arrayList12.get(2).article.image != null && arrayList12.get(3).article.image != null && arrayList12.get(4).article.image != null && arrayList12.get(5).article.image != null;
            case 13:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // Type 13 checks the count only, against threshold 3.
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= getMinCount();
            case 14:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList13 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 14 has threshold 3 and needs a first title of at least 90 characters.
                // Preview length is not checked.
                if (arrayList13.size() >= getMinCount()) {
                    ArticleItem articleItem11 = arrayList13.get(0);
                    TextBlock y7 = articleItem11.article.getTitleBlock();
                    if ((y7 != null && y7.text != null ? y7.text.length() : 0) >= 90) {
                        return true;
                    }
                }
                return false;
            case 15:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList14 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 15 has threshold 3 and needs an image on the first article plus a weighted
                // length of at least 300.
                if (arrayList14.size() >= getMinCount() && arrayList14.get(0).article.image != null) {
                    ArticleItem articleItem12 = arrayList14.get(0);
                    TextBlock y8 = articleItem12.article.getTitleBlock();
                    double length4 = (y8 != null && y8.text != null ? y8.text.length() : 0) * 1.5;
                    ArticleItem articleItem13 = arrayList14.get(0);
                    String n7 = articleItem13.article.getPreviewText();
                    if (length4 + (n7 != null ? n7.length() : 0) >= 300.0d) {
                        return true;
                    }
                }
                return false;
            case 16:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList15 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 16 needs images on articles 0 and 1. The sum takes the title of article 0
                // but the preview of article 2, so a 100-character title needs a 200-character
                // preview on the third article.
                if (arrayList15.size() >= getMinCount() && arrayList15.get(0).article.image != null && arrayList15.get(1).article.image != null) {
                    ArticleItem articleItem14 = arrayList15.get(0);
                    TextBlock y9 = articleItem14.article.getTitleBlock();
                    double length5 = (y9 != null && y9.text != null ? y9.text.length() : 0) * 1.5;
                    ArticleItem articleItem15 = arrayList15.get(2);
                    String n8 = articleItem15.article.getPreviewText();
                    if (length5 + (n8 != null ? n8.length() : 0) >= 350.0d) {
                        return true;
                    }
                }
                return false;
            case 17:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList16 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 17 has threshold 3 and needs images on the first three articles.
                return arrayList16.size() >= getMinCount() && arrayList16.get(0).article.image != null && arrayList16.get(1).article.image != null && arrayList16.get(2).article.image != null;
            case 18:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList17 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Types 18 and 19 run the same test: at least two articles, with an image on the
                // first.
                return arrayList17.size() >= getMinCount() && arrayList17.get(0).article.image != null;
            case 19:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList18 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                return arrayList18.size() >= getMinCount() && arrayList18.get(0).article.image != null;
            case 20:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // Type 20 needs two articles and nothing else.
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= getMinCount();
            case 21:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList19 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 21 needs an image only on the second article. The first article must reach
                // a weighted length of 450.
                if (arrayList19.size() >= getMinCount() && arrayList19.get(1).article.image != null) {
                    ArticleItem articleItem16 = arrayList19.get(0);
                    TextBlock y10 = articleItem16.article.getTitleBlock();
                    double length6 = (y10 != null && y10.text != null ? y10.text.length() : 0) * 1.5;
                    ArticleItem articleItem17 = arrayList19.get(0);
                    String n9 = articleItem17.article.getPreviewText();
                    if (length6 + (n9 != null ? n9.length() : 0) >= 450.0d) {
                        return true;
                    }
                }
                return false;
            case 22:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                // Type 22 also asks for one article, not the threshold of 3 that getMinCount
                // returns.
                return ((ArrayList) CollectionsKt.filterIsInstance(list, ArticleItem.class)).size() >= 1;
            case 23:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList20 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 23 has threshold 4 and needs images on articles 0, 1 and 3; article 2 is
                // not checked.
                return arrayList20.size() >= getMinCount() && arrayList20.get(0).article.image != null && arrayList20.get(1).article.image != null && arrayList20.get(3).article.image != null;
            case 24:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList21 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 24 has threshold 4 and needs images on the first three articles; the fourth
                // is counted but not inspected.
                return arrayList21.size() >= getMinCount() && arrayList21.get(0).article.image != null && arrayList21.get(1).article.image != null && arrayList21.get(2).article.image != null;
            case 25:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList22 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Types 25 and 26 run the same test: one article with an image and a ratio of at
                // least 3.0. They differ only in the reported code, 202 or 208.
                return arrayList22.size() >= getMinCount() && arrayList22.get(0).article.image != null && arrayList22.get(0).article.ratio >= 3.0d;
            case 26:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList23 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                return arrayList23.size() >= getMinCount() && arrayList23.get(0).article.image != null && arrayList23.get(0).article.ratio >= 3.0d;
            case 27:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList24 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 27 has threshold 3 and needs a first-article weighted length of at least
                // 350.
                if (arrayList24.size() >= getMinCount()) {
                    ArticleItem articleItem18 = arrayList24.get(0);
                    TextBlock y11 = articleItem18.article.getTitleBlock();
                    double length7 = (y11 != null && y11.text != null ? y11.text.length() : 0) * 1.5;
                    ArticleItem articleItem19 = arrayList24.get(0);
                    String n10 = articleItem19.article.getPreviewText();
                    if (length7 + (n10 != null ? n10.length() : 0) >= 350.0d) {
                        return true;
                    }
                }
                return false;
            case 28:
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList25 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                // Type 28 has threshold 3 and needs an image on the first article.
                return arrayList25.size() >= getMinCount() && arrayList25.get(0).article.image != null;
            default:
                // The default branch is used by type 29, with threshold 3. Articles 1 and 2 need
                // images. Their estimated read times are summed and doubled, and the rule matches
                // when that total is at least article 0's estimated read time plus its preview
                // length in characters.
                Intrinsics.checkNotNullParameter(list, "flowBlocks");
                ArrayList<ArticleItem> arrayList26 = (ArrayList<ArticleItem>) CollectionsKt.filterIsInstance(list, ArticleItem.class);
                if (arrayList26.size() >= getMinCount() && arrayList26.get(1).article.image != null && arrayList26.get(2).article.image != null) {
                    ArticleItem articleItem20 = arrayList26.get(1);
                    double estimateReadTime = IssueUtilsKt.estimateReadTime(articleItem20) + IssueUtilsKt.estimateReadTime(arrayList26.get(2));
                    ArticleItem articleItem21 = arrayList26.get(0);
                    double estimateReadTime2 = IssueUtilsKt.estimateReadTime(articleItem21);
                    ArticleItem articleItem22 = arrayList26.get(0);
                    // Null check on the first article, made before its preview text is read.
                    Intrinsics.checkNotNullParameter(articleItem22, "<this>");
                    String n11 = articleItem22.article.getPreviewText();
                    if ((estimateReadTime * 2) >= estimateReadTime2 + (n11 != null ? n11.length() : 0)) {
                        return true;
                    }
                }
                return false;
        }
    }

    @Override
    public int getCode() {
        switch (type){
            case 0:
                return code;
            case 1:
                return minCount;
            case 2:
                return code;
            case 3:
                return minCount;
            case 4:
                return minCount;
            case 5:
                return minCount;
            case 6:
                return code;
            case 7:
                return code;
            case 8:
                return minCount;
            case 9:
                return minCount;
            case 10:
                return minCount;
            case 11:
                return minCount;
            case 12:
                return minCount;
            case 13:
                return minCount;
            case 14:
                return minCount;
            case 15:
                return minCount;
            case 16:
                return minCount;
            case 17:
                return minCount;
            case 18:
                return minCount;
            case 19:
                return minCount;
            case 20:
                return minCount;
            case 21:
                return minCount;
            case 22:
                return minCount;
            case 23:
                return minCount;
            case 24:
                return minCount;
            case 25:
                return minCount;
            case 26:
                return minCount;
            case 27:
                return minCount;
            case 28:
                return minCount;
            default:
                return minCount;
        }
    }

    @Override
    public int getMinCount() {
        switch (type){
            case 0:
                return minCount;
            case 1:
                return code;
            case 2:
                return minCount;
            case 3:
                return code;
            case 4:
                return code;
            case 5:
                return code;
            case 6:
                return minCount;
            case 7:
                return minCount;
            case 8:
                return code;
            case 9:
                return code;
            case 10:
                return code;
            case 11:
                return code;
            case 12:
                return code;
            case 13:
                return code;
            case 14:
                return code;
            case 15:
                return code;
            case 16:
                return code;
            case 17:
                return code;
            case 18:
                return code;
            case 19:
                return code;
            case 20:
                return code;
            case 21:
                return code;
            case 22:
                return code;
            case 23:
                return code;
            case 24:
                return code;
            case 25:
                return code;
            case 26:
                return code;
            case 27:
                return code;
            case 28:
                return code;
            default:
                return code;
        }
    }
}
