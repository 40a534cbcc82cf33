/*
 * Asks the user for runtime permissions that the app declares but does not yet hold, and records
 * in shared preferences which ones have been asked for. requestMissingPermissions writes a
 * "Permission.Asked.<name>" flag under AppConfig.cachedLabel. wasPermissionAsked reads that flag,
 * and shouldShowPermissionRationale builds on it. isPermissionGranted is the grant check used by
 * the request path, and it reports every permission as granted below Android 6.
 */
@file:JvmName("PermissionsKt")

package app.context

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.settings2.AppConfig

@TargetApi(Build.VERSION_CODES.M)
fun Activity.requestMissingPermissions(vararg permissions: String): Boolean {
    if (VERSION.SDK_INT < VERSION_CODES.M) {
        // Prior to Android 6: permissions are granted on the installation time
        return false
    }

    val missingPermissions: MutableList<String> = ArrayList()

    for (permission in permissions) {
        // A permission missing from the package's requestedPermissions list counts as undeclared
        // and is never requested. A failed package lookup is logged and counts the same way.
        val isPermissionDescribed = try {
            val requestedPermissions = packageManager.getPackageInfo(
                packageName, PackageManager.GET_PERMISSIONS)
                .requestedPermissions
            requestedPermissions?.any { it == permission } == true
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }

        if (isPermissionDescribed && !isPermissionGranted(this, permission)) {
            missingPermissions.add(permission)
            // The flag is set when the permission joins the request, before the user answers, so a
            // denial still leaves it marked as asked.
            getSharedPreferences(AppConfig.cachedLabel, Context.MODE_PRIVATE).edit()
                .putBoolean("Permission.Asked.${permission}", true).apply()
        }
    }

    if (missingPermissions.isNotEmpty()) {
        // The result comes back through the activity's onRequestPermissionsResult with request
        // code 124. Returning true tells the caller that a system dialog is now pending.
        ActivityCompat.requestPermissions(this, missingPermissions.toTypedArray(), 124)
        return true
    }

    return false
}

@SuppressLint("InlinedApi")
fun isPermissionGranted(context: Context, permission: String): Boolean {
    return (VERSION.SDK_INT < VERSION_CODES.M ||
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED)
}

fun wasPermissionAsked(context: Context, permission: String): Boolean {
    return context.getSharedPreferences(AppConfig.cachedLabel, Context.MODE_PRIVATE)
        .getBoolean("Permission.Asked.${permission}", false)
}

@TargetApi(VERSION_CODES.M)
fun Activity.shouldShowPermissionRationale(permission: String): Boolean {
    // A permission never asked returns true at any API level. Once it has been asked, only the
    // platform's rationale answer counts, and that needs Android 6 or later.
    return !wasPermissionAsked(applicationContext, permission) ||
            VERSION.SDK_INT >= VERSION_CODES.M && shouldShowRequestPermissionRationale(permission)
}
