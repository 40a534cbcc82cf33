package issue;

/**
 * What a presenter's load-request stream carries: the opened issue's reader, or a constant key
 * that asks for a reload.
 */
public interface ReaderSource {
}
