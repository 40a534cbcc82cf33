/*
 * Scans a directory listing for an APK of the running app's own package and copies the string
 * resource affiliation_postloaded from it into the shared Holder. When the filter is passed to
 * File.list or listFiles, accept runs once per entry and does its work as a side effect. The
 * Holder carries the result out and also stops the search once it holds a non-empty value. accept
 * returns false for every entry except one whose resource lookup throws.
 */
package app.settings2;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.common.Holder;

import java.io.File;
import java.io.FilenameFilter;

import kotlin.text.StringsKt;

public final class AffiliationFileFilter implements FilenameFilter {
    public final Context context;
    public final PackageManager packageManager;
    /**
     * Shared result slot. Its value stays empty until an APK yields the string, and once it is set
     * every later entry is skipped.
     */
    public final Holder savedAffiliation;

    public AffiliationFileFilter(Holder holder, PackageManager packageManager, Context context) {
        this.savedAffiliation = holder;
        this.packageManager = packageManager;
        this.context = context;
    }

    // Reads the affiliation string from an APK of this same package found in the directory
    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String name) {
        Holder holder = this.savedAffiliation;
        PackageManager packageManager = this.packageManager;
        Context context = this.context;
        Intrinsics.checkNotNullParameter(holder, "$savedAffiliation");
        Intrinsics.checkNotNullParameter(context, "$context");
        Intrinsics.checkNotNullExpressionValue(name, "name");
        // Matching is case-sensitive, so "x.APK" is skipped. A non-empty holder also ends the
        // search, so only the first matching APK is read.
        if (!StringsKt.endsWith(name, ".apk", false) || !TextUtils.isEmpty((CharSequence) holder.value)) {
            return false;
        }
        // Flags 0 is enough because only packageName is needed. The call returns null for files
        // the package manager cannot parse.
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(new File(file, name).getAbsolutePath(), 0);
        if (packageArchiveInfo == null || !Intrinsics.areEqual(packageArchiveInfo.packageName, context.getPackageName())) {
            return false;
        }
        try {
            // The archive's ApplicationInfo must point at the APK itself so that
            // getResourcesForApplication loads that file's resources.
            packageArchiveInfo.applicationInfo.sourceDir = new File(file, name).getAbsolutePath();
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            applicationInfo.publicSourceDir = applicationInfo.sourceDir;
            Resources resourcesForApplication = packageManager.getResourcesForApplication(applicationInfo);
            Intrinsics.checkNotNullExpressionValue(resourcesForApplication, "pm.getResourcesForApplication(packageArchiveInfo.applicationInfo)");
            // If the archive lacks this resource, getIdentifier returns 0 and getString throws
            // Resources.NotFoundException, which lands in the catch below.
            String string = resourcesForApplication.getString(resourcesForApplication.getIdentifier("affiliation_postloaded", "string", packageArchiveInfo.packageName));
            holder.value = string;
            // Success still returns false. Only the exception path below reports an entry as
            // accepted.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
