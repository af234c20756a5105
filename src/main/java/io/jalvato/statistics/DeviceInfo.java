/*
 * Collects device and app attributes for the statistics code: an advertising id with its
 * limit-ad-tracking flag, an attribution id read from another app's content provider, an hourly
 * device fingerprint hash, a unique device id, the physical screen size and the app version name.
 * Values live in static fields; fetchGaid and fetchAttributionId fill theirs when called, while
 * the custom UUID and screen size are computed on first request and cached. getDeviceUniqueId
 * prefers the advertising id and falls back to a telephony-derived or persisted random UUID.
 */
package io.jalvato.statistics;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import io.jalvato.JalvaTo;
import io.jalvato.Logger;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {
    /**
     * Hour-level pattern with no year, so the fingerprint changes every hour and repeats for the
     * same month, day and hour.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("MMddHH");
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
    private static String uuid;
    /**
     * Empty until fetchGaid succeeds; volatile so a value set by fetchGaid on another thread is
     * seen by readers.
     */
    private static volatile String gaid = "";
    static String facebookAttributionId;
    private static int displayWidth, displayHeight;
    private static Boolean isLAT = false;

    public static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
    private static final Uri ATTRIBUTION_ID_CONTENT_URI =
            Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");


    /**
     * The advertising id call blocks, so this must run off the main thread. Each failure (library
     * absent, services missing on the device, a null result, anything else) is logged and leaves
     * gaid and isLAT unchanged, which makes getDeviceUniqueId fall back to the custom UUID.
     */
    public static void fetchGaid(Context threadContext){
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(threadContext);
            gaid = adInfo.getId();
            isLAT =  adInfo.isLimitAdTrackingEnabled();
        }catch (NoClassDefFoundError | NoSuchMethodError e) {
            Logger.e("Google Play Services SDK not found. We recommend to add Google Play Service to your project.");
        }catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException e){
            Log.w("JalvaTo", "Google Play Service not found in the device. Trying to use custom UUID...");
        }catch (NullPointerException e){
            Log.w("JalvaTo", "GAID fetching failed. Trying to use custom UUID...");
        }catch (Exception e) {
            Logger.e("Error occurred while fetching GAID", e);
        }
        Logger.v("GAID Set.");
    }


    /**
     * Uses the advertising id when it is non-empty and non-null, otherwise the cached custom UUID.
     */
    public static String getDeviceUniqueId() {
        if (!"".equals(gaid) && !(gaid == null)) {
            return gaid;
        } else {
            return getCustomUuid();
        }
    }

    /**
     * Reads the aid column of the first row from the attribution provider; when the query returns
     * no cursor or no row, the field keeps its previous value.
     */
    public static void fetchAttributionId(Context context) {
        String columns[] = { ATTRIBUTION_ID_COLUMN_NAME };
        Cursor cursor = context.getContentResolver().query(ATTRIBUTION_ID_CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return;
        }
        if (cursor.moveToFirst()) {
            String attributionId = cursor.getString(cursor.getColumnIndex(ATTRIBUTION_ID_COLUMN_NAME));
            facebookAttributionId = attributionId;
            cursor.close();
        }
    }

    /**
     * Never returns null: gives "" until an attribution id has been stored.
     */
    static String getFacebookAttributionId() {
        return facebookAttributionId == null ? "" : facebookAttributionId;
    }

    static String getDeviceFingerprint() {
        String ipAddress = getIPAddress();
        String userAgent = "Android" + android.os.Build.VERSION.RELEASE;
        String device = android.os.Build.MODEL;
        String formattedTimestamp = DATE_FORMAT.format(new Date());
        return md5(formattedTimestamp + "-" + ipAddress + "-" + userAgent + "-" + device + "-" + JalvaTo.appId);
    }

    /**
     * Returns the first non-loopback address whose text has no colon, that is the first IPv4 one;
     * no such address, or any exception, gives "".
     */
    private static String getIPAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String host = inetAddress.getHostAddress();
                        boolean isIPv4 = host.indexOf(':') < 0;
                        if (isIPv4)
                            return host;
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Produces 32 lowercase hex digits: each byte is masked with 0xFF to its unsigned value and
     * left-padded to two digits, so byte -1 gives "ff" and byte 10 gives "0a". Returns "" if MD5
     * is unavailable.
     */
    private static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Computed once and cached in uuid; the telephony-derived id is used, and any exception while
     * building it falls back to the persisted random UUID.
     */
    private static String getCustomUuid() {
        if (uuid == null) {
            Context context = JalvaTo.getContext();

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M &&
                    context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == -1 ) {
                uuid = getRandomUuid(context);
            }
            try {
                uuid = getTelephonyUuid(context);
            } catch (Exception e) {
                uuid = getRandomUuid(context);
            }
        }
        return uuid;
    }


    /**
     * Generates a random UUID on first use and stores it in private preferences under
     * PREF_UNIQUE_ID, so later calls and app restarts return the same value until the app's data
     * is cleared; commit writes synchronously.
     */
    private static String getRandomUuid(Context context){
        String result;
        String randomString;
        SharedPreferences sharedPrefs = context.getSharedPreferences(
                PREF_UNIQUE_ID, Context.MODE_PRIVATE);
        result = sharedPrefs.getString(PREF_UNIQUE_ID, null);
        if (result == null) {
            randomString = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString(PREF_UNIQUE_ID, randomString);
            editor.commit();
            result = randomString;
        }
        return result;
    }

    /**
     * Prefixing with "" turns null results into the text "null", so hashCode cannot throw; the
     * UUID's high 64 bits come from the Android id hash and its low bits from the device id hash
     * shifted left 32 and OR'd with the SIM serial hash.
     */
    private static String getTelephonyUuid(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * A displayWidth of 0 marks the size as not yet read; the result is width by height, such as
     * "1080x1920".
     */
    public static String getScreenSize() {
        if (displayWidth == 0) {
            retrieveScreenSize();
        }

        return String.format("%dx%d", displayWidth, displayHeight);
    }

    private static void retrieveScreenSize() {
        WindowManager wm = (WindowManager) JalvaTo.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // API 17 and up read the full physical size; on 14 to 16 a reflection failure, like older
        // versions, falls back to the DisplayMetrics size.
        if (Build.VERSION.SDK_INT >= 17) {
            // newer device
            Point realSize = new Point();
            display.getRealSize(realSize);

            displayWidth = realSize.x;
            displayHeight = realSize.y;
        } else if (Build.VERSION.SDK_INT >= 14) {
            // hidden raw size getters, reached through reflection
            try {
                displayWidth = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                displayHeight = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                displayWidth = metrics.widthPixels;
                displayHeight = metrics.heightPixels;
            }
        } else {
            displayWidth = metrics.widthPixels;
            displayHeight = metrics.heightPixels;
        }
    }

    /**
     * Returns the manifest versionName, or the literal string "null" when the package lookup
     * throws.
     */
    public static String getAppVersion() {
        Context context = JalvaTo.getContext();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0
            );
            return packageInfo.versionName;
        } catch (Exception e) {
            return "null";
        }
    }

    /**
     * Empty string until fetchGaid sets it.
     */
    public static String getGAID() {
        return DeviceInfo.gaid;
    }

    /**
     * False until fetchGaid reads the limit-ad-tracking flag.
     */
    public static Boolean getLAT() {
        return isLAT;
    }
}
