/*
 * Four fixed speed levels, each holding an integer from 50 to 200 in steps of 50, returned by
 * getValue.
 */
package app.tts;

public enum SpeechSpeed {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);

    private final int value;

    private SpeechSpeed(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
