/*
 * Runs a runtime permission request inside a dimmed, dialog-like activity and returns the outcome
 * to its launcher as an activity result. launch packs the permissions and request code into the
 * intent. onCreate reads them back and asks the system only for what requestIfNeeded finds
 * missing, finishing at once with RESULT_GRANTED when nothing is. Otherwise the system dialog
 * answers in onRequestPermissionsResult, which sends back the permission and grant arrays with
 * RESULT_GRANTED or RESULT_DENIED.
 */
package com.ebay.kr.common.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ebay.kr.base.context.AppServices;
import com.ebay.kr.base.context.DeviceInfo;

import java.util.HashMap;

/**
 * 권한 처리를 위한 액티비티
 */
public class PermissionActivity extends AppCompatActivity {
    /**
     * PermissionRequester starts with this code when none is given.
     */
    public static final int DEFAULT_REQUEST_CODE = 17300;

    public static final String EXTRA_REQUEST_CODE = "IE_REQUEST_CODE";
    public static final String EXTRA_REQUEST_PERMISSIONS = "IE_REQUEST_PERMISSIONS";
    public static final String EXTRA_REQUEST_PERMISSIONS_MAP = "IE_REQUEST_PERMISSIONS_MAP";
    public static final String EXTRA_RESULT_PERMISSIONS = "IE_RESULT_PERMISSIONS";
    public static final int RESULT_GRANTED = 27301;
    public static final int RESULT_DENIED = 27302;

    private String[] permissions;
    private int requestCode;
    private boolean paused;


    /**
     * The same code goes into the intent and into startActivityForResult, so both the system
     * permission callback and the launcher's onActivityResult can match on it.
     */
    public static void launch(Activity from, int requestCode, String... permissions) {
        Intent i = new Intent(from, PermissionActivity.class);
        i.putExtra(EXTRA_REQUEST_PERMISSIONS, permissions);
        i.putExtra(EXTRA_REQUEST_CODE, requestCode);
        ActivityCompat.startActivityForResult(from, i, requestCode, null);
    }

    /**
     * 액티비티가 생성됨
     * @param savedInstanceState Save
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // A request code plus either a permission array or a permission map must be present,
        // otherwise creation fails with an exception.
        if (getIntent() == null || !getIntent().hasExtra(EXTRA_REQUEST_CODE) || (!getIntent().hasExtra(EXTRA_REQUEST_PERMISSIONS) && !getIntent().hasExtra(EXTRA_REQUEST_PERMISSIONS_MAP))) {
            throw new RuntimeException("This Activity needs to be launched using the static startActivityForResult() method.");
        }

        requestCode = getIntent().getExtras().getInt(EXTRA_REQUEST_CODE);

        // The array extra wins when both are present; from the map only the keys become permission
        // names and the values are ignored.
        if (getIntent().hasExtra(EXTRA_REQUEST_PERMISSIONS)) {
            permissions = getIntent().getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS);
        } else if (getIntent().hasExtra(EXTRA_REQUEST_PERMISSIONS_MAP)) {
            HashMap<String, String> permissionsMapObject = (HashMap<String, String>) getIntent().getSerializableExtra(EXTRA_REQUEST_PERMISSIONS_MAP);
            // An empty map is rejected, so permissions is never empty on this path.
            if (permissionsMapObject == null || permissionsMapObject.keySet() == null || permissionsMapObject.keySet().size() <= 0) {
                throw new RuntimeException("Request PermissionsMap is empty.");
            }

            permissions = new String[permissionsMapObject.keySet().size()];
            permissionsMapObject.keySet().toArray(permissions);
        }

        // Dims whatever is behind to 80% and centres the window so the activity shows as an
        // overlay.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = .8f;
        params.gravity = Gravity.CENTER;

        this.getWindow().setAttributes(params);

        // When nothing is left to ask, it finishes immediately with RESULT_GRANTED and no data
        // intent; otherwise it stays open until the system dialog answers.
        if (requestIfNeeded(this, requestCode, permissions)) {
            setResult(PermissionActivity.RESULT_GRANTED);
            finish();
        }
    }

    /**
     * 권한 결과 돌려주기
     * @param requestCode Request Code
     * @param permissions Permissions
     * @param grantResults Results
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (this.requestCode == requestCode) {
            // Both arrays are echoed so the caller can pair each permission with its grant result
            // by index.
            Intent resultIntent = new Intent();
            resultIntent.putExtra(EXTRA_REQUEST_PERMISSIONS, permissions);
            resultIntent.putExtra(EXTRA_RESULT_PERMISSIONS, grantResults);

            if (allGranted(grantResults)) {
                setResult(PermissionActivity.RESULT_GRANTED, resultIntent);
                finish();
            } else {
                Log.e("SOKUM", "onPause => " + paused);
                setResult(PermissionActivity.RESULT_DENIED, resultIntent);
                finish();
            }
        }
    }

    /**
     * 허용되지 않은 권한이 있으면 요청하고, 모두 허용되어 있으면 true 를 반환
     * @param activity Activity
     * @param requestCode Request Code
     * @param permission Request Permissions
     * @return Result
     */
    public static boolean requestIfNeeded(Activity activity, int requestCode, String... permission) {
        AppServices.getInstance().getDeviceInfo();
        // Only the array returned here is requested: non-empty triggers the system dialog and
        // returns false, empty returns true.
        String[] permissions = DeviceInfo.getDeniedPermissions(permission);
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 모든 권한이 허용되었는지 확인
     *
     * @param grantResults Results
     * @return Results
     */
    public static boolean allGranted(int[] grantResults) {
        // An empty array counts as not granted; {0, -1} returns false at the second entry, while
        // {0, 0} returns true.
        if (grantResults.length < 1) return false;

        for (int grantResult : grantResults)
            if (grantResult != PackageManager.PERMISSION_GRANTED)
                return false;

        return true;
    }
}
