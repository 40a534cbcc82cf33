/*
 * Estimates how long a text takes to speak, and learns per-bucket word timings from measured
 * samples. estimateDurationMs sorts each word of a TextStats into a bucket by pause marker,
 * number, symbol or length, sums the supplied per-bucket times and adds fixed punctuation pauses.
 * advanceTo moves the current portion index, folds the samples queued in pendingWords into the
 * model's counts and scales, and then sets duration to position plus the estimate for the
 * remaining portions. setStatsStore saves the outgoing model's scales divided by its counts to
 * SharedPreferences before switching models. The fields are public, and callers fill portions,
 * position and pendingWords between these calls.
 */
package app.tts;

import kotlin.jvm.internal.Intrinsics;

import android.content.SharedPreferences;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import kotlin.collections.EmptyList;

public final class SpeechTimeEstimator {
    /**
     * May be null; advanceTo then neither learns from samples nor refreshes duration.
     */
    public TtsModel model;
    public boolean isPaused;
    public int currentIndex;
    public List<String> portions = EmptyList.INSTANCE;
    public String text = "";
    public final String punctuation = ".,:;-/\\()";

    public final Map<String, List<Double>> completedWords = new LinkedHashMap();
    /**
     * Set only by advanceTo, in milliseconds: the position reached plus the estimate for the
     * portions from the current index to the end.
     */
    public int duration;
    public int position;
    public long startTime;
    public long overhead;
    public long endTimeMs;
    /**
     * Maps a word to its measured time samples; advanceTo drains it on every call with an in-range
     * index, even when no model is set.
     */
    public final Map<String, List<Double>> pendingWords = new LinkedHashMap();

    /**
     * The statsAverages array must hold at least 12 entries. Indices 0 to 7 are length buckets of
     * two characters each (0 to 3 characters share index 0), index 8 is 18 or more characters, 10
     * is the numeric words and 11 is the "*~%" matches. Index 9 is never read.
     */
    public final int estimateDurationMs(TextStats textStats, Double[] statsAverages) {
        int duration;
        int total = 0;
        for (String word : textStats.words) {
            // The two pause markers take fixed times of 250 ms and 2000 ms instead of a table
            // entry.
            if (Intrinsics.areEqual(word, "<paragraph_pause>")) {
                duration = 250;
            } else if (Intrinsics.areEqual(word, "<article_pause>")) {
                duration = 2000;
            } else if (!(StringsKt.toIntOrNull(word) == null && StringsKt.toDoubleOrNull(word) == null)) {
                duration = statsAverages[10].intValue();
            } else if (StringsKt.contains("*~%", word, false)) {
                duration = statsAverages[11].intValue();
            } else {
                // The length test picks a bucket: "hello" has 5 characters and uses entry 1,
                // "speech" has 6 and uses entry 2. intValue truncates, so an average of 312.7
                // counts as 312 ms.
                int length = word.length();
                int inRange = 0;
                if (length >= 0 && length <= 3) {
                    inRange = 1;
                }
                if (inRange != 0) {
                    duration = statsAverages[0].intValue();
                } else {
                    int length2 = word.length();
                    if (4 <= length2 && length2 <= 5) {
                        inRange = 1;
                    } else {
                        inRange = 0;
                    }
                    if (inRange != 0) {
                        duration = statsAverages[1].intValue();
                    } else {
                        int length3 = word.length();
                        if (6 <= length3 && length3 <= 7) {
                            inRange = 1;
                        } else {
                            inRange = 0;
                        }
                        if (inRange != 0) {
                            duration = statsAverages[2].intValue();
                        } else {
                            int length4 = word.length();
                            if (8 <= length4 && length4 <= 9) {
                                inRange = 1;
                            } else {
                                inRange = 0;
                            }
                            if (inRange != 0) {
                                duration = statsAverages[3].intValue();
                            } else {
                                int length5 = word.length();
                                if (10 <= length5 && length5 <= 11) {
                                    inRange = 1;
                                } else {
                                    inRange = 0;
                                }
                                if (inRange != 0) {
                                    duration = statsAverages[4].intValue();
                                } else {
                                    int length6 = word.length();
                                    if (12 <= length6 && length6 <= 13) {
                                        inRange = 1;
                                    } else {
                                        inRange = 0;
                                    }
                                    if (inRange != 0) {
                                        duration = statsAverages[5].intValue();
                                    } else {
                                        int length7 = word.length();
                                        if (14 <= length7 && length7 <= 15) {
                                            inRange = 1;
                                        } else {
                                            inRange = 0;
                                        }
                                        if (inRange != 0) {
                                            duration = statsAverages[6].intValue();
                                        } else {
                                            int length8 = word.length();
                                            if (16 <= length8 && length8 <= 17) {
                                                inRange = 1;
                                            } else {
                                                inRange = 0;
                                            }
                                            if (inRange != 0) {
                                                duration = statsAverages[7].intValue();
                                            } else {
                                                duration = statsAverages[8].intValue();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The sum is an int. For example, word times totalling 1000 in a text with two periods
            // and one comma give 1000 + 600 + 200 = 1800 ms.
            total += duration;
        }
        // Periods, commas and dashes add fixed pauses on top of the word times.
        return ((textStats.periodCount * 300) + ((textStats.commaCount + textStats.dashCount) * 200) + total);
    }

    /**
     * An index at or past the end of the word list changes only currentIndex. Pending samples stay
     * queued and the estimate is not refreshed.
     */
    public final void advanceTo(int index) {
        Double[] values;
        // The index is stored before the range check, so an out-of-range value is still kept.
        this.currentIndex = index;
        if (index < this.portions.size()) {
            for (Map.Entry<String, List<Double>> entry : this.pendingWords.entrySet()) {
                // Pick the statistics bucket for this word.
                int bucket = 8;
                // Bucket choice repeats the rules in estimateDurationMs, including 8 for 18 or
                // more characters; the two must change together, or learned scales would land in
                // buckets the estimate does not read for that word.
                if (!(StringsKt.toIntOrNull(entry.getKey()) == null && StringsKt.toDoubleOrNull(entry.getKey()) == null)) {
                    bucket = 10;
                } else if (StringsKt.contains("*~%", entry.getKey(), false)) {
                    bucket = 11;
                } else {
                    int length = entry.getKey().length();
                    if (length >= 0 && length <= 3) {
                        bucket = 0;
                    } else if (4 <= length && length <= 5) {
                        bucket = 1;
                    } else if (6 <= length && length <= 7) {
                        bucket = 2;
                    } else if (8 <= length && length <= 9) {
                        bucket = 3;
                    } else if (10 <= length && length <= 11) {
                        bucket = 4;
                    } else if (12 <= length && length <= 13) {
                        bucket = 5;
                    } else if (14 <= length && length <= 15) {
                        bucket = 6;
                    } else if (16 <= length && length <= 17) {
                        bucket = 7;
                    }
                }
                TtsModel ttsModel = this.model;
                if (ttsModel != null) {
                    List<Double> list = entry.getValue();
                    Intrinsics.checkNotNullParameter(list, "wordsLen");
                    // The count grows by one per distinct word, however many samples that word
                    // has.
                    ttsModel.getCounts()[bucket] = Integer.valueOf(ttsModel.getCounts()[bucket].intValue() + 1);
                    values = ttsModel.getScales();
                    double previous = values[bucket];
                    Intrinsics.checkNotNullParameter(list, "$this$average");
                    double sum = 0.0d;
                    int count = 0;
                    for (Double value : list) {
                        count++;
                        // This guard only fires if the sample count wraps past the int range;
                        // throwIndexOverflow then throws.
                        if (count >= 0) {
                            sum += value.doubleValue();
                        } else {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                    }
                    // The sample list is averaged; an empty list gives NaN, and adding NaN makes
                    // this bucket's scale NaN from then on.
                    Double average = Double.valueOf(count == 0 ? Double.NaN : sum / ((double) count));
                    // Scales hold running sums of per-word averages, which setStatsStore later
                    // divides by the counts. Starting from 0, words averaging 300 and 340 in
                    // bucket 1 leave scale 640 with count 2, saved as 320.
                    values[bucket] = Double.valueOf(average.doubleValue() + previous);
                }
            }
            // Samples are cleared even when no model exists to take them.
            this.pendingWords.clear();
            TtsModel ttsModel2 = this.model;
            if (ttsModel2 == null) {
                values = null;
            } else {
                values = ttsModel2.getAverages();
            }
            if (values != null) {
                // The remaining portions are joined with ", " before counting, so n portions add n
                // - 1 commas at 200 ms each: three portions add 400 ms. The estimate reads the
                // model's averages, not the scales just updated.
                this.duration = this.position + estimateDurationMs(new TextStats(CollectionsKt.joinToString(this.portions.subList(index, this.portions.size()), ", ", "", "", -1, "...", null)), values);
            }
        }
    }

    public final void setStatsStore(TtsModel ttsModel) {
        TtsModel previous = this.model;
        // Nothing is saved on the first call, when no model is set yet.
        if (previous != null) {
            // Store the averaged scales of the model being replaced.
            SharedPreferences.Editor editor = previous.getPrefs().edit();
            String key = previous.getModelKey();
            Double[] scales = previous.getScales();
            ArrayList averages = new ArrayList(scales.length);
            int length = scales.length;
            int index = 0;
            int position = 0;
            while (position < length) {
                Double scale = scales[position];
                position++;
                // index and position move together, so the counts array must be at least as long
                // as scales. A count of 0 divides by 0.0, giving Infinity or NaN rather than
                // throwing.
                averages.add(Double.valueOf(scale.doubleValue() / ((double) previous.getCounts()[index].intValue())));
                index++;
            }
            // All bucket averages are stored as one comma-separated string under the model's key;
            // apply writes asynchronously. The incoming model is not loaded here.
            editor.putString(key, CollectionsKt.joinToString(averages, ", ", "", "", -1, "...", null)).apply();
        }
        this.model = ttsModel;
    }

    // The engine's names for the same state: the word list is the list of spoken portions, the
    // estimate covers the whole text, offsetMs is the position reached, lastTimeMs the last range
    // start and startTimeMs the time spent in the current portion.

    public final TtsModel getStatsStore() {
        return model;
    }

    public final void setModel(TtsModel ttsModel) {
        setStatsStore(ttsModel);
    }

    /**
     * Unlike setWordIndex, this runs advanceTo, so setting the index also learns from pending
     * samples and refreshes duration.
     */
    public final void setCurrentIndex(int index) {
        advanceTo(index);
    }

    public final int estimateDuration(TextStats textStats, Double[] statsAverages) {
        return estimateDurationMs(textStats, statsAverages);
    }

    public final int getWordIndex() {
        return currentIndex;
    }

    /**
     * Writes the field directly, with no learning and no new estimate.
     */
    public final void setWordIndex(int index) {
        currentIndex = index;
    }

    public final List<String> getWordList() {
        return portions;
    }

    public final int getOffsetMs() {
        return position;
    }

    public final void setOffsetMs(int offsetMs) {
        position = offsetMs;
    }

    public final long getLastTimeMs() {
        return startTime;
    }

    public final void setLastTimeMs(long lastTimeMs) {
        startTime = lastTimeMs;
    }

    public final long getStartTimeMs() {
        return overhead;
    }

    /**
     * Writes the overhead field, which getStartTimeMs reads back.
     */
    public final void setStartTimeMs(long startTimeMs) {
        overhead = startTimeMs;
    }
}
