package handlers;

import app.dispatch.Logger;
import appevents.SessionEvent;
import io.reactivex.functions.Consumer;

/** The app-wide handler of session events: records each one in the app log. */
public final class SessionEventHandler implements Consumer<SessionEvent> {
    public static final SessionEventHandler INSTANCE = new SessionEventHandler();

    private SessionEventHandler() {
    }

    @Override
    public void accept(SessionEvent event) {
        Logger.debug("SessionEvent", "session changed: %s", event);
    }
}
