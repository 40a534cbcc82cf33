package app.settings2;

import com.evsanor.pressreader.android.core.mylibrary.Encryption;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.bdfm.bdmag.android.R;

import java.util.UUID;

/**
 * What the app tells the servers about itself and this device: names and versions of the app,
 * the client and the system, the default service, and the device credentials used to register
 * the device account (made once per install and kept in preferences).
 */
public final class AppConfig2 {
    private static final String PREFS = "environment";

    public final Context context;
    private final SharedPreferences prefs;

    public final String appName;
    public final String brandName;
    public final String clientName;
    public final String clientVersion;
    public final String version;
    /** The build's version code, as text (what web pages of the app's sign-in ask for). */
    public final String codeVersion;
    public final String platformName = "Android";
    public final String systemVersion = Build.VERSION.RELEASE;
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String deviceName;
    public final String productCode;
    public final String defaultServiceName;
    public final boolean showOnboardingIntro;
    /** 1: the device credentials are made anew with each fresh database (see reset). */
    public final int mode;
    public final String vendorId;
    /** Sent as the User-Agent of the app's own HTTP requests: client name, version, system and model. */
    public final String userAgent;
    /** This app's package name (sent with calls whose API key is restricted to the app). */
    public final String packageName;
    /** Filled in once the advertising id has been read (off the main thread). */
    public String advertisingId;

    public String deviceId;
    public String deviceUserName;
    /** The mobile network operator's name (the carrier id sign-up sends); empty without telephony. */
    public final String networkOperatorName;
    public String devicePassword;

    public AppConfig2(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.appName = context.getString(R.string.app_name);
        this.brandName = context.getString(R.string.brand_name);
        this.clientName = context.getString(R.string.client_name);
        this.productCode = context.getString(R.string.product_code);
        this.defaultServiceName = context.getString(R.string.default_service_name);
        this.showOnboardingIntro = context.getResources().getBoolean(R.bool.show_onboarding_intro);
        this.mode = context.getResources().getInteger(R.integer.device_credentials_mode);
        this.version = readVersionName(context);
        this.packageName = context.getPackageName();
        this.clientVersion = version;
        this.codeVersion = String.valueOf(getVersionCode());
        this.deviceName = Build.MANUFACTURER + " " + Build.MODEL;
        this.userAgent = clientName + "/" + version + " (Android " + systemVersion + "; " + model + ")";
        this.vendorId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        android.telephony.TelephonyManager telephony = (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephony != null ? telephony.getNetworkOperatorName() : null;
        this.networkOperatorName = operator != null ? operator : "";
        loadCredentials();
    }

    private static String readVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public int getVersionCode() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * SHA-1 of the app's signing certificate as upper-case hex without separators (the form
     * app-restricted API keys check); empty when the package or its signature can't be read.
     */
    @SuppressWarnings("deprecation")
    public String certificateFingerprint() {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            byte[] digest = java.security.MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (PackageManager.NameNotFoundException | java.security.NoSuchAlgorithmException e) {
            return "";
        }
    }

    /** Reads the device credentials, making and storing new ones where none are kept. */
    private void loadCredentials() {
        deviceId = prefs.getString("device_id", null);
        deviceUserName = prefs.getString("device_user_name", null);
        devicePassword = prefs.getString("device_password", null);
        SharedPreferences.Editor editor = prefs.edit();
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            editor.putString("device_id", deviceId);
        }
        if (deviceUserName == null) {
            deviceUserName = newUserName();
            editor.putString("device_user_name", deviceUserName);
        }
        if (devicePassword == null) {
            devicePassword = UUID.randomUUID().toString().replace("-", "");
            editor.putString("device_password", devicePassword);
        }
        editor.apply();
    }

    private static String newUserName() {
        return "android-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    /** The key that names this device to the book licence service: its device id. */
    public String getDeviceKey() {
        return deviceId;
    }

    /** The PDF rights this device is denied, as the decryption library counts them: its default set. */
    public int getDeniedFlags() {
        return Encryption.DEFAULT_FLAGS;
    }

    /** Which registration attempt the device is on (0 for the first). */
    public int getClientNumber() {
        return prefs.getInt("registration_attempt", 0);
    }

    /**
     * The server asked for another try: the device gets a new user name and the attempt count
     * goes up; returns the new count.
     */
    public int nextRegistrationAttempt() {
        int attempt = getClientNumber() + 1;
        deviceUserName = newUserName();
        prefs.edit().putInt("registration_attempt", attempt).putString("device_user_name", deviceUserName).apply();
        return attempt;
    }

    /** The device account is registered: later registrations start counting again. */
    public void onServiceRegistered() {
        prefs.edit().putInt("registration_attempt", 0).apply();
    }

    /** Forgets the device credentials; new ones are made at once. */
    public void reset() {
        prefs.edit().remove("device_id").remove("device_user_name").remove("device_password")
                .remove("registration_attempt").apply();
        loadCredentials();
    }

    /** Forgets the kept credentials so they are read or made again. */
    public void invalidate() {
        reset();
    }
}
