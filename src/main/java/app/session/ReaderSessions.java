package app.session;

import android.os.SystemClock;

import appevents.SessionEvent;
import bus.EventBus;

/**
 * The reader's app sessions, started from every screen's resume: resumes less than SESSION_GAP_MS
 * apart belong to one session; the first resume after a longer gap (or the first of the process)
 * starts a new one and posts a SessionEvent on the event bus.
 */
public final class ReaderSessions {
    public static final long SESSION_GAP_MS = 30 * 60 * 1000L;

    private long lastStart = -1;

    public synchronized void start() {
        long now = SystemClock.elapsedRealtime();
        boolean isNew = lastStart < 0 || now - lastStart >= SESSION_GAP_MS;
        lastStart = now;
        if (isNew) {
            EventBus.instance.post(new SessionEvent());
        }
    }

}
