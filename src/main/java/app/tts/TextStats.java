/*
 * Counts commas, periods and hyphens in a text and splits it into words for the speech time
 * estimate. The constructor counts on the raw text first, then replaces separating punctuation and
 * quote marks with spaces and splits on runs of whitespace. The resulting counts and word list are
 * final and read by SpeechTimeEstimator.
 */
package app.tts;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.StringsKt;

public final class TextStats {
    public final List<String> words;
    public final int commaCount;
    public final int periodCount;
    public final int dashCount;

    public TextStats(String text) {
        int isComma;
        int isPeriod;
        int isDash;
        List<String> parts;
        int start = 0;
        int commas = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ',') {
                isComma = 1;
            } else {
                isComma = 0;
            }
            if (isComma != 0) {
                commas++;
            }
        }
        // Counting happens before any replacement, so commas, periods and hyphens removed later
        // still add their pauses; a period inside "3.5" also counts.
        this.commaCount = commas;
        int periods = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '.') {
                isPeriod = 1;
            } else {
                isPeriod = 0;
            }
            if (isPeriod != 0) {
                periods++;
            }
        }
        this.periodCount = periods;
        int dashes = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '-') {
                isDash = 1;
            } else {
                isDash = 0;
            }
            if (isDash != 0) {
                dashes++;
            }
        }
        this.dashCount = dashes;
        // These two scans read every character without using it.
        int index = 0;
        while (index < text.length()) {
            text.charAt(index);
            index++;
        }
        int index2 = 0;
        while (index2 < text.length()) {
            text.charAt(index2);
            index2++;
        }
        // Punctuation that separates words becomes a plain space before splitting.
        String normalized = StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(StringsKt.replace(text, ", ", " ", false), ". ", " ", false), ".\n", " ", false), "\u201c", " ", false), "\u201d", " ", false), "\"", " ", false), ".\t", " ", false), "- ", " ", false), "/", " ", false), "\\", " ", false);
        // The split works like String.split but keeps empty leading and trailing pieces: " a b "
        // gives "", "a", "b", "". A period at the very end of the text is not replaced, so "end."
        // stays one five-character word.
        Pattern pattern = Pattern.compile("\\s+");
        Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(pattern)");
        Matcher matcher = pattern.matcher(normalized);
        // With no whitespace the whole normalized text becomes the single word; an empty text
        // gives one empty word.
        if (!matcher.find()) {
            parts = CollectionsKt.listOf(normalized.toString());
        } else {
            ArrayList<String> list = new ArrayList<>(10);
            do {
                int end = matcher.start();
                list.add(normalized.subSequence(start, end).toString());
                start = matcher.end();
            } while (matcher.find());
            // The last piece is added even when empty, which happens when the text ends in
            // whitespace.
            list.add(normalized.subSequence(start, normalized.length()).toString());
            parts = list;
        }
        this.words = parts;
    }
}
