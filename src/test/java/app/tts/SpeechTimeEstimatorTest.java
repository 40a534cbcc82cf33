package app.tts;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class SpeechTimeEstimatorTest {

    // Per-bucket milliseconds: 0-3, 4-5, 6-7, ... 16-17 letters, 18+ letters, unused, numbers, symbols.
    private static final Double[] AVERAGES = {100.0, 200.0, 300.0, 400.0, 500.0, 600.0, 700.0, 800.0, 900.0, 0.0, 1000.0, 1100.0};

    @Test
    public void readingTimeAddsWordBucketsPausesAndPunctuation() {
        TextStats stats = new TextStats("The reader, 2024 edition. Extraordinarily \u201cwide\u201d pages");

        assertEquals(Arrays.asList("The", "reader", "2024", "edition", "Extraordinarily", "wide", "pages"), stats.words);
        assertEquals(1, stats.periodCount);
        assertEquals(1, stats.commaCount);
        // 100 + 300 + 1000 (number) + 300 + 700 + 200 + 200, then 300 per period and 200 per comma.
        assertEquals(2800 + 300 + 200, new SpeechTimeEstimator().estimateDurationMs(stats, AVERAGES));
    }

    @Test
    public void pauseMarkersAndSymbolsHaveTheirOwnTimes() {
        TextStats stats = new TextStats("<paragraph_pause> <article_pause> %");

        assertEquals(250 + 2000 + 1100, new SpeechTimeEstimator().estimateDurationMs(stats, AVERAGES));
    }
}
