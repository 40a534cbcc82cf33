/*
 * Tracks phone calls and audio focus for playback. Construction registers for call-state changes,
 * and each change is reported to callStateListener as in a call or not. requestFocus and
 * abandonFocus keep at most one focus request open at a time through the stored wrapper listener.
 */
package app.audio2

import android.content.Context
import android.media.AudioManager
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.dispatch.Logger

class AudioFocusManager(
    @JvmField val context: Context
) {
    private var focusListener: AudioManager.OnAudioFocusChangeListener? = null

    @JvmField var callStateListener: CallStateListener? = null
    @JvmField var telephonyManager: TelephonyManager? = null

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, incomingNumber: String) {
            // Ringing and off-hook both count as being in a call; any other state reports false,
            // and nothing is reported while callStateListener is null.
            callStateListener?.onCallStateChanged(
                state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK
            )
        }
    }

    init {
        // Any failure here is only logged, and the manager then receives no call-state reports.
        try {
            telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            telephonyManager!!.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
        } catch (e: Exception) {
            Logger.warnWithThrowable("AudioServiceUtils", e)
        }
    }

    fun abandonFocus(context: Context) {
        if (focusListener != null) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.abandonAudioFocus(focusListener)
        }
        focusListener = null
    }

    fun requestFocus(context: Context, focusListener: AudioFocusListener) {
        if (this.focusListener != null) {
            abandonFocus(context)
        }
        // The wrapper is stored because abandonAudioFocus identifies the request by this same
        // listener object.
        this.focusListener = app.audio2.AudioFocusListener(focusListener)
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(
            this.focusListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
    }

    interface CallStateListener {
        fun onCallStateChanged(inCall: Boolean)
    }

    interface AudioFocusListener {
        fun onAudioFocusChange(focusChange: Int)
    }
}
