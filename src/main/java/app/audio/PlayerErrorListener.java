package app.audio;

import kotlin.jvm.internal.Intrinsics;

import android.media.MediaPlayer;
import android.os.Message;

/**
 * Handles MediaPlayer errors for AudioPlayer.
 */
public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioPlayer player;

    public PlayerErrorListener(AudioPlayer audioPlayer) {
        this.player = audioPlayer;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i2, int i3) {
        AudioPlayer audioPlayer = this.player;
        Intrinsics.checkNotNullParameter(audioPlayer, "this$0");
        // Every error resets the player and notifies the handler. Errors other than what=1 with
        // extra=-1 then return true, which marks them handled, so onCompletion is not called.
        if (i2 != 1 || i3 != -1) {
            mediaPlayer.reset();
            audioPlayer.handler.sendMessage(Message.obtain(null, 101));
            return true;
        }
        mediaPlayer.reset();
        audioPlayer.handler.sendMessage(Message.obtain(null, 101));
        // Returning false makes MediaPlayer also call the completion listener after this message.
        return false;
    }
}
