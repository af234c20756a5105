/*
 * Wraps permission requests for an activity. When everything is already granted, or the platform
 * predates runtime permissions, the callback fires at once; otherwise it starts PermissionActivity
 * and waits. The host activity must forward its onActivityResult here, where the stored request
 * code is matched, the callback is told granted or denied, and the callback is then cleared.
 * Because the code and callback live in instance fields, a second request before the result
 * arrives replaces the first. The static rationale methods show an alert naming the permissions
 * and can open the app's system settings page.
 */
package com.ebay.kr.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.context.DeviceInfo;
import com.ebay.kr.common.ActivityAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 권한 요청에 대한 정보가 들어있는 클래스
 */
public class PermissionRequester {
    /**
     * 권한 요청에 대한 Callback 메소드들
     */
    public interface PermissionCallback {
        void onGranted(int requestCode);

        void onDenied(int requestCode, String[] deniedPermissions);
    }

    /**
     * Overwritten by every requestWithCode call and compared against in onActivityResult.
     */
    private int requestCode = PermissionActivity.DEFAULT_REQUEST_CODE;
    /**
     * Held only between a request and its matching onActivityResult, which sets it back to null.
     */
    private PermissionCallback callback = null;

    public interface RationaleListener {
        void onConfirm();

        void onOpenSettings();
    }

    /**
     * @param from        요청 Activity
     * @param permissions 요청할 권한
     * @param callback    콜백 객체
     */
    public void request(Activity from, String[] permissions, PermissionCallback callback) {
        requestWithCode(from, requestCode, permissions, callback);
    }

    /**
     * 원하는 RequestCode 로 권한을 요청한다.
     *
     * @param from        요청 Activity
     * @param permissions 요청할 권한
     * @param callback    콜백 객체
     */
    public void requestWithCode(Activity from, int requestCode, String[] permissions, PermissionCallback callback) {
        this.requestCode = requestCode;
        this.callback = callback;
        // Below Android M permissions are granted at install time, so no prompt is needed; an
        // empty permissions array also lands here because nothing is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || hasAllPermissions(from, permissions))
        {
            if(callback != null)
                callback.onGranted(requestCode);
        } else if (permissions.length > 0) {
            PermissionActivity.launch(from, requestCode, permissions);
        }
    }

    /**
     * A null context also yields true, through the second check, since getMissingPermissions then
     * returns a one-element array.
     */
    protected boolean hasAllPermissions(Context context, String... permissions) {
        if (getMissingPermissions(context, permissions).length <= 0 || context == null) {
            return true;
        }
        return false;
    }

    protected String[] getMissingPermissions(Context context, String... permissions) {
        List<String> permissionsList = new ArrayList<>();
        if (context == null) {
            return permissionsList.toArray(new String[1]);
        }

        // Each permission not yet granted to this app is kept, in input order.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }

        return permissionsList.toArray(new String[permissionsList.size()]);
    }

    /**
     * 사용자가 거부한 권한이 어떤 권한인지를 반환
     *
     * @param permissions Permissions
     * @param grantResults Results
     * @return Return
     */
    protected String[] getDeniedPermissions(String[] permissions, int[] grantResults) {
        List<String> permissionsList = new ArrayList<>();
        if (permissions == null) {
            return permissionsList.toArray(new String[1]);
        }

        // Names and results are paired by index, so grantResults needs at least as many entries as
        // permissions; {a, b} with {0, -1} returns {b}.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permissions[i]);
            }
        }

        return permissionsList.toArray(new String[permissionsList.size()]);
    }


    /**
     * 사용자로부터 Return 받은 경우
     * @param requestCode RequestCode
     * @param resultCode ResultCode
     * @param result Result intent
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent result) {
        // Returns false for a result from another request, with no pending callback or with no
        // data, leaving it for the caller to handle.
        if (requestCode != this.requestCode || callback == null || result == null) {
            return false;
        }

        String[] permissions = result.getStringArrayExtra(PermissionActivity.EXTRA_REQUEST_PERMISSIONS);
        int[] results = result.getIntArrayExtra(PermissionActivity.EXTRA_RESULT_PERMISSIONS);
        if (resultCode == PermissionActivity.RESULT_GRANTED) {
            callback.onGranted(this.requestCode);
        } else {
            // Any result code other than RESULT_GRANTED is reported as a denial.
            callback.onDenied(this.requestCode, getDeniedPermissions(permissions, results));
        }

        // reset callback
        callback = null;
        // True tells the caller this result was consumed here.
        return true;
    }

    /**
     * 권한 요청에 대해 알려줄 Dialog
     * @param context Context
     * @param title 기능 명
     * @param permissions Permissions
     */
    public static void showRationale(final Context context, final String title, final String[] permissions) {
        // With no listener, neither button reports back, though the settings button still opens
        // settings.
        showRationaleWithListener(context, title, permissions, null);
    }

    /**
     * 권한 요청에 대해 알려줄 Dialog - with listener
     * @param context Context
     * @param featureTitle 기능 명
     * @param permissions Permissions
     */
    public static void showRationaleWithListener(final Context context, final String featureTitle, final String[] permissions, final RationaleListener listener) {
        if (context == null) return;
        StringBuilder labelBuilder = new StringBuilder();
        for (String permission : permissions) {
            AppServices.getInstance().getDeviceInfo();
            String label = DeviceInfo.getPermissionLabel(permission);
            // Skips empty labels and any label whose text already appears in the builder, so
            // labels X, Y, X become "X, Y".
            if (!TextUtils.isEmpty(label) && labelBuilder.indexOf(label) == -1) {
                if (labelBuilder.length() != 0) labelBuilder.append(", ");
                labelBuilder.append(label);
            }
        }

        String message = labelBuilder.toString();
        // The same joined label text fills both places in the message.
        String settingsMessage = labelBuilder.toString();

        ActivityAlertDialogBuilder dialogBuilder = new ActivityAlertDialogBuilder(context);
        dialogBuilder.setMessage(featureTitle + " 사용하시려면 " + message + " 접근권한에 대한 동의가 필요합니다.\n\n"
                + "권한설정을 누르신 후 '권한 > " + settingsMessage + "' 를 허용해 주세요.");
        // Confirm only dismisses the dialog and notifies the listener if one was given.
        dialogBuilder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        dialogBuilder.setNegativeButton("권한설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any failure to open the settings screen is swallowed, and the listener is still
                // told that settings were chosen.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    final Uri uri = Uri.fromParts("package", context.getPackageName(), null);

                    // NEW_TASK lets this start from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (final Throwable t) {
                }
                if (listener != null) {
                    listener.onOpenSettings();
                }
            }
        });
        dialogBuilder.show();
    }
}
