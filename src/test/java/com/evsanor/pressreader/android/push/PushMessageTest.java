package com.evsanor.pressreader.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evsanor.pressreader.android.oem.Main;
import com.google.firebase.messaging.RemoteMessage;

import app.publications4.LocalStoreHubController;
import app.testing.AppRun;
import app.testing.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushMessageTest {

    @Test
    public void aPushMessageShowsANotificationWhoseTapOpensTheScreenOfItsCommand() throws Exception {
        try (StandInBackEnd backEnd = new StandInBackEnd()) {
            ActivityController<Main> run = Robolectric.buildActivity(Main.class).setup();
            Main main = run.get();
            assertTrue(AppRun.runUntil(main.router::hasRootController, 30));
            // The device hands the message to the service that the app registers for Firebase's messaging events.
            ResolveInfo info = main.getPackageManager().resolveService(
                    new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(main.getPackageName()), 0);
            assertEquals(GcmListener.class.getName(), info.serviceInfo.name);
            GcmListener service = Robolectric.buildService(GcmListener.class).create().get();
            service.onMessageReceived(new RemoteMessage.Builder("app@fcm")
                    .addData("content_title", "New titles")
                    .addData("content_text", "Three newspapers joined the catalog")
                    .addData("command", "reader://com.bdfm.bdmag.android/publications")
                    .build());

            NotificationManager manager = main.getSystemService(NotificationManager.class);
            Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
            assertEquals("New titles", notification.extras.getString(Notification.EXTRA_TITLE));
            // A tap sends its intent to Main, which is running.
            notification.contentIntent.send();
            Intent tapped = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
            assertEquals(Main.class.getName(), tapped.getComponent().getClassName());
            run.newIntent(tapped);
            assertTrue(AppRun.runUntil(() -> AppRun.top(main) instanceof LocalStoreHubController, 10));
        }
    }
}
