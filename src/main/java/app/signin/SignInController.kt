package app.signin

import android.app.Activity

/** A sign-in screen opened by the start-up flow; it is told the activity it answers to. */
interface SignInController {
    var host: Activity?
}
