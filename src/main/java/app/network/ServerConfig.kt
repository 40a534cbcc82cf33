package app.network

import android.content.SharedPreferences
import app.dispatch2.StringPreferences

/**
 * Servers are grouped into a map
 */
class ServerConfig internal constructor(
        productiveServer: String,
        val prefs: SharedPreferences) {
    var serverName = "Productive"
    /**
     * Keys are the names stored under "debug_mode.server_mode"; only "Productive" takes its value
     * from the constructor argument.
     */
    val servers = mapOf(
            "Productive" to productiveServer,
            "test/dq" to "test/dq/services",
            "test/andriip" to "test/andriip-dq/services",
            "test/qa" to "test/qa/services")

    init {
        // In debug mode the stored server choice replaces the default and is written back
        if (prefs.getBoolean("debug_mode", false)) {
            // The default "Productive" applies when nothing is stored; a stored name missing from
            // servers is still assigned.
            val string = prefs.getString("debug_mode.server_mode", "Productive")
            if (string != null) {
                serverName = string
                StringPreferences.putString(prefs, "debug_mode.server_mode", string)
            }
        }
    }

    companion object {
        /**
         * Volatile so a ServerConfig assigned on one thread is seen by others.
         */
        @Volatile
        @JvmField
        var instance: ServerConfig? = null
    }
}
