package overscroll;

/** The over-scroll effect as its update listeners see it. */
public interface OverScrollSource {
}
