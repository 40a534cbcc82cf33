package ranges;

/**
 * Something whose items change in ranges and tells a RangeCallback about it.
 */
public interface RangeSource {
}
