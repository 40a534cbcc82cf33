package app.screen;

/** A one-off message from the publications picker's view model to its screen. */
public abstract class MessageEvent {

    /** Go to destination; resultOk tells the caller whether the picker ends with a result. */
    public static final class Navigate extends MessageEvent {
        public final String destination;
        public final boolean resultOk;

        public Navigate(String destination, boolean resultOk) {
            this.destination = destination;
            this.resultOk = resultOk;
        }
    }
}
