package pdf417;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Text compaction of a message holding a digit and a punctuation mark. */
public class HighLevelEncoderTest {

    @Test
    public void digitsAndPunctuationTakeTheirTextCompactionValues() {
        StringBuilder sb = new StringBuilder();
        // "A" 0, latch to mixed 28, "1" 1, shift to punctuation 29, "!" 10; packed in pairs
        HighLevelEncoder.encodeText("A1!", 0, 3, sb, 0);
        assertEquals("" + (char) 28 + (char) (30 + 29) + (char) (10 * 30 + 29), sb.toString());
    }
}
