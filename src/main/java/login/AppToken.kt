package login

import app.common.SearchViewModel

/**
 * The token the app hands to its own web pages (web views and the links they open), so that a
 * page can act for the signed-in account: the session token of the default service, or an empty
 * string when no service is signed in yet.
 */
class AppToken(private val services: SearchViewModel) {

    /** Where the token goes; each purpose reads the same session token. */
    enum class Purpose {
        WEBVIEW
    }

    fun getToken(purpose: Purpose): String {
        return services.defaultService?.token ?: ""
    }
}
