package app.testing;

import android.content.Context;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Process;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSession;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's media session service carries a media controller's commands and transport controls to the session
 * that the controller's token names; Robolectric's sessions have no such service, so these shadows carry them in the
 * process, to the session's own callback binder, as the service would; and the session's metadata to its token's
 * controllers.
 */
public final class ShadowMediaSessionLink {
    static final Map<MediaSession.Token, MediaSession> SESSIONS = new ConcurrentHashMap<>();
    static final Map<MediaSession.Token, List<MediaController>> CONTROLLERS = new ConcurrentHashMap<>();

    /** The session's callback binder (its CallbackStub) gets the call as it gets it from the service. */
    static void dispatch(MediaController controller, String method, ClassParameter<?>... args) {
        MediaSession session = SESSIONS.get(controller.getSessionToken());
        if (session == null) {
            return;
        }
        ClassParameter<?>[] all = new ClassParameter<?>[args.length + 3];
        all[0] = ClassParameter.from(String.class, controller.getPackageName());
        all[1] = ClassParameter.from(int.class, Process.myPid());
        all[2] = ClassParameter.from(int.class, Process.myUid());
        System.arraycopy(args, 0, all, 3, args.length);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(session, "mCbStub"), method, all);
    }

    @Implements(MediaSession.class)
    public static class Session extends ShadowMediaSession {
        @RealObject
        MediaSession session;

        /** A session is known by its token from the moment its token is handed out. */
        @Implementation
        protected MediaSession.Token getSessionToken() {
            MediaSession.Token token = ReflectionHelpers.getField(session, "mSessionToken");
            SESSIONS.put(token, session);
            return token;
        }

        @Implementation
        protected void setMetadata(MediaMetadata metadata) {
            for (MediaController controller : CONTROLLERS.getOrDefault(getSessionToken(), List.of())) {
                ShadowMediaController shadow = Shadow.extract(controller);
                shadow.setMetadata(metadata);
                shadow.executeOnMetadataChanged(metadata);
            }
        }
    }

    @Implements(MediaController.class)
    public static class Controller extends ShadowMediaController {
        @RealObject
        MediaController controller;

        @Override
        @Implementation
        protected void __constructor__(Context context, MediaSession.Token token) {
            super.__constructor__(context, token);
            CONTROLLERS.computeIfAbsent(token, t -> new CopyOnWriteArrayList<>()).add(controller);
        }

        @Implementation
        protected void sendCommand(String command, Bundle args, ResultReceiver cb) {
            dispatch(controller, "onCommand", ClassParameter.from(String.class, command),
                    ClassParameter.from(Bundle.class, args), ClassParameter.from(ResultReceiver.class, cb));
        }
    }

    @Implements(MediaController.TransportControls.class)
    public static class Controls {
        @RealObject
        MediaController.TransportControls controls;

        MediaController controller() {
            return ReflectionHelpers.getField(controls, "this$0");
        }

        @Implementation
        protected void play() {
            dispatch(controller(), "onPlay");
        }

        @Implementation
        protected void pause() {
            dispatch(controller(), "onPause");
        }

        @Implementation
        protected void stop() {
            dispatch(controller(), "onStop");
        }

        @Implementation
        protected void skipToNext() {
            dispatch(controller(), "onNext");
        }

        @Implementation
        protected void skipToPrevious() {
            dispatch(controller(), "onPrevious");
        }

        @Implementation
        protected void seekTo(long position) {
            dispatch(controller(), "onSeekTo", ClassParameter.from(long.class, position));
        }
    }
}
