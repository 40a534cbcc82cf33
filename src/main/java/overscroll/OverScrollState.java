package overscroll;

/** The over-scroll effect as its state listeners see it. */
public interface OverScrollState {
}
