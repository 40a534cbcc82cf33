/*
 * Writes each log line to Android's system log, sending assert-level messages through Log.wtf and
 * all other priorities through Log.println.
 */
package app.dispatch;

import android.util.Log;

public class AndroidLogTree extends Logger.LogTree {

    public AndroidLogTree(boolean enabled) {
    }

    @Override
    public void writeLog(int priority, String tag, String message) {
        if (priority == Log.ASSERT) {
            Log.wtf(tag, message);
        } else {
            Log.println(priority, tag, message);
        }
    }
}
