/*
 * Reports facts about the app and device: version, user agent, screen metrics, storage locations,
 * telephony data, a persistent device id and runtime permissions. Instance methods read through
 * the context passed in, while the static ones reach the application through BaseApplication and
 * AppServices. The device id is computed once and then reused through the preference store, and
 * the user agent through a field.
 */
package com.ebay.kr.base.context;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.ebay.kr.base.BaseApplication;
import com.ebay.kr.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DeviceInfo {

    private Context context = null;

    private static final String writeStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE";

    public DeviceInfo(Context context) {
        this.context = context;
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * Falls back to "1.0.0" if the package lookup throws, so callers never get an exception here.
     */
    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    /**
     * Returns 1 if the package lookup throws.
     */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 1;
        }
    }

    public boolean isDebuggable() {
        return (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

    /**
     * Holds the first user agent built and is never reset, so it lives as long as this instance.
     */
    private String userAgent = null;
    public String getUserAgent() {
        return buildUserAgent("1.1");
    }

    /**
     * Only the first call's version matters: later calls return the cached string whatever version
     * they pass. "1.0" gives "MobileApp/1.0 (Android; 5.2.0; com.example.app)", and any other
     * value adds the model, as in "MobileApp/1.1 (Android; 5.2.0; com.example.app; MODEL)". The
     * model reads "UNKNOWN" when it is empty.
     */
    public String buildUserAgent(String version) {
        if (userAgent == null) {
            String versionName = getVersionName();
            String packageName = getPackageName();
            String deviceModel = (TextUtils.isEmpty(getDeviceModel())) ? "UNKNOWN" : getDeviceModel();

            if ("1.0".equals(version)) {
                userAgent = String.format("MobileApp/1.0 (Android; %s; %s)", versionName, packageName);
            } else {
                userAgent = String.format("MobileApp/1.1 (Android; %s; %s; %s)", versionName, packageName, deviceModel);
            }
        }

        return userAgent;
    }

    /**
     * Returns {width, height} of the default display in raw pixels. API 13 and later use
     * Display.getSize, and older releases use the deprecated getWidth/getHeight.
     */
    @SuppressLint("NewApi")
    public int[] getScreenSize() {
        int[] dispSize = new int[2];
        Point screenSize = new Point();

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(screenSize);

            dispSize[0] = screenSize.x;
            dispSize[1] = screenSize.y;
        } else {
            Display disp = wm.getDefaultDisplay();

            dispSize[0] = disp.getWidth();
            dispSize[1] = disp.getHeight();
        }

        return dispSize;
    }

    /**
     * Converts pixels to density-independent units by dividing by density and truncating, e.g.
     * 1080 px at density 3.0 gives 360.
     */
    public int[] getScaledScreenSize() {
        int[] dispSize = new int[2];
        DisplayMetrics dm = context.getResources().getDisplayMetrics();

        dispSize[0] = (int) (dm.widthPixels / dm.density);
        dispSize[1] = (int) (dm.heightPixels / dm.density);

        return dispSize;
    }

    /**
     * Measures through the AppServices singleton's DeviceInfo rather than this one. A width of 320
     * or less counts as small, so a 720 px screen at density 2.25 (320) is small.
     */
    public boolean isSmallScreen() {
        return (AppServices.getInstance().getDeviceInfo().getScaledScreenSize()[0] <= 320);
    }


    /**
     * Casting truncates, so 10 dp at density 2.75 gives 27.5 and returns 27.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public File getCacheDir(boolean isEmmc) {
        return StorageUtils.getAppDataDir(context, isEmmc);
    }

    public File getExternalCacheDir(boolean isEmmc) {
        return StorageUtils.getDiskCacheDir(context, isEmmc);
    }

    /**
     * Deletes a directory and all of its contents, returning false on any error.
     */
    public boolean deleteQuietly(File dir) {
        // A null or non-directory argument returns false without deleting anything, and any
        // exception during deletion also yields false.
        try {
            if (dir != null && dir.isDirectory()) {
                return deleteRecursively(dir);
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    /**
     * Deletes children depth-first before the directory itself. The first failure stops the walk
     * and returns false, leaving the remaining entries in place.
     */
    public boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // Delete the file, or the directory now that it is empty
        return dir.delete();
    }


    /**
     * Returns null when no telephony service is available.
     */
    public String getNetworkCountryIso() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getNetworkCountryIso();
        }
        return null;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The stored id is the UUID without dashes. Every call returns the undashed form.
     */
    public static String getDeviceId2() {
        // A stored id wins, so the id stays the same across calls and restarts until the
        // preference is removed.
        String deviceId = AppServices.getInstance().getPreferences().getString("system.device.id", null);

        if (deviceId != null)
            return deviceId;

        String androidId = Settings.Secure.getString(BaseApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);

        UUID deviceUuid = null;
        try {
            // Unless ANDROID_ID equals the literal compared here, a name-based UUID from its UTF-8
            // bytes makes the id repeatable for that ANDROID_ID. Otherwise the telephony device id
            // is hashed the same way, or a random UUID is used when that id is null.
            if (!"9774d56d682e549c".equals(androidId)) {
                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                String deviceId2 = ((TelephonyManager) BaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                deviceUuid = (deviceId2 != null) ? UUID.nameUUIDFromBytes(deviceId2.getBytes("utf8")) : UUID.randomUUID();
            }
        } catch (Throwable e) {
            // Any throwable, such as a null ANDROID_ID reaching getBytes or a refused telephony
            // call, falls back to a random id.
            deviceUuid = UUID.randomUUID();
        }

        deviceId = deviceUuid.toString().replaceAll("-", "");

        AppServices.getInstance().getPreferences().putString("system.device.id", deviceId);

        return deviceId;
    }

    public static boolean isExternalStorageAvailable() {
        String state = "";
        // A NullPointerException leaves the state empty, which then reads as unavailable.
        try {
            state = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
        }

        // Mounted storage only counts when both read and write storage permissions are held.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return hasStoragePermission();
        }

        return false;
    }

    public static boolean hasCameraPermission() {
        return hasPermissions(Manifest.permission.CAMERA);
    }

    public static boolean hasStoragePermission() {
        return hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean hasPhoneStatePermission() {
        return hasPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean hasLocationPermission() {
        return hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasRecordAudioPermission() {
        return hasPermissions(Manifest.permission.RECORD_AUDIO);
    }

    public static boolean hasAccountsPermission() {
        return hasPermissions(Manifest.permission.GET_ACCOUNTS);
    }

    /**
     * Maps a permission name, ignoring case, to its Korean display label (storage, phone,
     * microphone, camera, contacts, location). Read and write storage share one label, as do fine
     * and coarse location, and any other name returns null.
     */
    public static String getPermissionLabel(String permission) {

        if (permission.equalsIgnoreCase("android.permission.WRITE_EXTERNAL_STORAGE")
                || permission.equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")) {
            return "저장공간";
        } else if (permission.equalsIgnoreCase("android.permission.READ_PHONE_STATE")) {
            return "전화";
        } else if (permission.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
            return "마이크";
        } else if (permission.equalsIgnoreCase("android.permission.CAMERA")) {
            return "카메라";
        } else if (permission.equalsIgnoreCase("android.permission.GET_ACCOUNTS")) {
            return "주소록";
        } else if (permission.equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")
                || permission.equalsIgnoreCase("android.permission.ACCESS_COARSE_LOCATION")) {
            return "위치";
        }

        return null;
    }

    public static boolean hasPermissions(String... permissions) {
        // Before API 23 permissions are granted at install time, so no runtime check is made. With
        // no arguments the result is true.
        if (Build.VERSION.SDK_INT < 23)
            return true;

        return (getDeniedPermissions(permissions).length <= 0);
    }

    public static String[] getDeniedPermissions(String... permissions) {
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // Checks against the application instance, so the result reflects the app as a whole.
            // Denied names keep their input order, and duplicates are kept.
            if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }

        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }

    public int getDisplayRotation() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns one of the Surface.ROTATION_ constants for the default display.
        return wm.getDefaultDisplay().getRotation();
    }
}
