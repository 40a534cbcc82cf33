package ranges;

/**
 * Told when count items from start changed in a RangeSource.
 */
public interface RangeCallback {
    void onRangeChanged(RangeSource source, int start, int count);
}
