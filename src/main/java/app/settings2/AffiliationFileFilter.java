package app.settings2;

import an.h_2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import app.common.Holder;

import java.io.File;
import java.io.FilenameFilter;

import np.n_2;

public final class AffiliationFileFilter implements FilenameFilter {
    public final Context context;
    public final PackageManager packageManager;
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
        h_2.e(holder, "$savedAffiliation");
        h_2.e(context, "$context");
        h_2.d(name, "name");
        if (!n_2.x(name, ".apk", false, 2) || !TextUtils.isEmpty((CharSequence) holder.value)) {
            return false;
        }
        PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(new File(file, name).getAbsolutePath(), 0);
        if (packageArchiveInfo == null || !h_2.a(packageArchiveInfo.packageName, context.getPackageName())) {
            return false;
        }
        try {
            packageArchiveInfo.applicationInfo.sourceDir = new File(file, name).getAbsolutePath();
            ApplicationInfo applicationInfo = packageArchiveInfo.applicationInfo;
            applicationInfo.publicSourceDir = applicationInfo.sourceDir;
            Resources resourcesForApplication = packageManager.getResourcesForApplication(applicationInfo);
            h_2.d(resourcesForApplication, "pm.getResourcesForApplication(packageArchiveInfo.applicationInfo)");
            String string = resourcesForApplication.getString(resourcesForApplication.getIdentifier("affiliation_postloaded", "string", packageArchiveInfo.packageName));
            holder.value = string;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }
}
