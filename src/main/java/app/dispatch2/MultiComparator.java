/*
 * Bundles nine unrelated orderings into one Comparator class. Each static instance fixes a type
 * code, and compare() switches on it, casts both arguments to that ordering's element type and
 * compares them. Each instance must therefore sort only collections of its own element type, since
 * any other type fails at the cast.
 */
package app.dispatch2;

import bo.app.j6_2;
import bo.app.r4_2;

import com.appboy.models.cards.Card;
import com.appboy.ui.contentcards.handlers.DefaultContentCardsUpdateHandler;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Pattern;

import catalog.Country;

import matching.TextMatch;
import matching.TextMatcher;

import views.ext.Tiles;

import z8.a0_2;

public final class MultiComparator implements Comparator {
    public static final MultiComparator articleOrder = new MultiComparator(0);
    public static final MultiComparator cardOrder = new MultiComparator(1);
    public static final MultiComparator keyOrder = new MultiComparator(2);
    public static final MultiComparator fileNamePrefixOrder = new MultiComparator(3);
    public static final MultiComparator mapValueOrder = new MultiComparator(4);
    public static final MultiComparator issueDateDescendingOrder = new MultiComparator(5);
    public static final MultiComparator newsCountDescendingOrder = new MultiComparator(6);
    public static final MultiComparator tileOrder = new MultiComparator(7);
    public static final MultiComparator matchOrder = new MultiComparator(8);
    /**
     * Chooses the ordering; every value above 7 uses the text match ordering.
     */
    public final int type;

    public MultiComparator(int type) {
        this.type = type;
    }

    @Override
    public final int compare(Object first, Object second) {
        int type = this.type;
        int result = -1;
        switch (type) {
            case 0:
                // Delegates to j6_2.a and returns its result unchanged.
                return j6_2.a((r4_2) first, (r4_2) second);
            case 1:
                return DefaultContentCardsUpdateHandler._lambda$handleCardUpdate$0((Card) first, (Card) second);
            case 2: {
                a0_2.c_2 attribute = (a0_2.c_2) first;
                a0_2.c_2 attribute2 = (a0_2.c_2) second;
                // Ascending natural order of the values returned by a(), with ties giving 0.
                return attribute.a().compareTo(attribute2.a());
            }
            case 3: {
                File file = (File) first;
                File file2 = (File) second;
                Charset charset = c9.b_2.d;
                String name = file.getName();
                int prefixLength = c9.b_2.e;
                // Only the fixed-length prefix of the file names is compared.
                return name.substring(0, prefixLength).compareTo(file2.getName().substring(0, prefixLength));
            }
            case 4: {
                Map.Entry entry = (Map.Entry) first;
                Map.Entry entry2 = (Map.Entry) second;
                // Sorts case-insensitively ascending by the entry values, which must be Strings.
                // The keys are ignored.
                return ((String) entry.getValue()).compareToIgnoreCase((String) entry2.getValue());
            }
            case 5: {
                IssueDateInfo info = (IssueDateInfo) first;
                // The arguments are swapped so later dates sort first: when second is newer, the
                // result is positive and second moves ahead of first.
                return ((IssueDateInfo) second).date.compareTo(info.date);
            }
            case 6: {
                // Higher news counts come first.
                Country country = (Country) first;
                Country country2 = (Country) second;
                int count = country.newsCount;
                int count2 = country2.newsCount;
                // With counts 5 and 3 this block is skipped and -1 is returned, putting 5 first.
                // Counts 3 and 5 give 1, and equal counts give 0.
                if (count <= count2) {
                    if (count < count2) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                }
                return result;
            }
            case 7: {
                // Rows ascending, then columns descending within a row.
                Tiles.Tile tile = (Tiles.Tile) first;
                Tiles.Tile tile2 = (Tiles.Tile) second;
                int tileCount = Tiles.COUNT;
                int row = tile.row;
                int row2 = tile2.row;
                // Rows 1 and 2 return -1, while rows 3 and 2 reach result = 1. In the same row,
                // columns 4 and 2 return -1 so 4 precedes 2, columns 2 and 4 fall through to 1,
                // and equal columns give 0.
                if (row >= row2) {
                    if (row <= row2) {
                        int column = tile.column;
                        int column2 = tile2.column;
                        if (column >= column2) {
                            if (column > column2) {
                                return result;
                            }
                            return 0;
                        }
                    }
                    result = 1;
                }
                return result;
            }
            default: {
                // Nulls first, then by position ascending.
                TextMatch match = (TextMatch) first;
                TextMatch match2 = (TextMatch) second;
                Pattern pattern = TextMatcher.PATTERN;
                // A null against a match fails this test and returns -1, while a match against
                // null fails the next test and gets 1. Two nulls return 0. Matches at positions 3
                // and 7 give -1, and 7 and 3 reach 1.
                if (match != null || match2 == null) {
                    if (match == null || match2 != null) {
                        if (match == null && match2 == null) {
                            return 0;
                        }
                        int position = match.position;
                        int position2 = match2.position;
                        if (position < position2) {
                            return result;
                        }
                        if (position <= position2) {
                            return 0;
                        }
                    }
                    result = 1;
                }
                return result;
            }
        }
    }
}
