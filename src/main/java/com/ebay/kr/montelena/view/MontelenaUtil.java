/*
 * Reads and writes the tracking metadata that Montelena keeps as View tags under keys from
 * MontelenaConstants.TagKeys: page name and params, area id and extras, and a TrackingPolicy. The
 * params and extras getters create a map when none is stored and attach it to the view, so callers
 * change the view's own map in place. The parent helpers walk up the view tree recursively,
 * starting from the parent and not the view itself. Small helpers for percentage sampling and
 * message formatting complete the set.
 */
package com.ebay.kr.montelena.view;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ebay.kr.montelena.MontelenaConstants;
import com.ebay.kr.montelena.MontelenaException;
import com.ebay.kr.montelena.MontelenaManager;
import com.ebay.kr.montelena.annotation.TrackingPolicy;

import java.util.HashMap;
import java.util.Random;

/**
 * This is utility class to get information of View
 */
class MontelenaUtil {

    @Nullable
    static String getTrackingName(@NonNull View view) {
        // Whatever is stored under the page-id tag must be a String, or this cast throws
        // ClassCastException.
        return (String) view.getTag(MontelenaConstants.TagKeys.pageIdTag);
    }

    static boolean hasTrackingName(@NonNull View view) {
        final String trackingName = getTrackingName(view);
        // A null name and an empty name both count as untagged.
        return trackingName != null && trackingName.length() != 0;
    }

    @NonNull
    static HashMap<String, Object> getTrackingData(@NonNull View view) {
        HashMap<String, Object> hashMap = (HashMap<String, Object>) view.getTag(MontelenaConstants.TagKeys.pageParamsTag);
        if(hashMap == null) {
            hashMap = new HashMap<>();
            // The new map is stored on the view, so entries a caller puts into the returned map
            // stay visible to later calls for the same view.
            view.setTag(MontelenaConstants.TagKeys.pageParamsTag, hashMap);
        }
        return hashMap;
    }

    @Nullable
    static String getTrackingId(@NonNull View view) {
        return (String) view.getTag(MontelenaConstants.TagKeys.areaIdTag);
    }

    static boolean hasTrackingId(@NonNull View view) {
        final String trackingId = getTrackingId(view);
        return trackingId != null && trackingId.length() != 0;
    }

    @NonNull
    static HashMap<String, Object> getTrackingExtras(@NonNull View view) {
        HashMap<String, Object> hashMap = (HashMap<String, Object>) view.getTag(MontelenaConstants.TagKeys.areaParamsTag);
        if(hashMap == null) {
            hashMap = new HashMap<>();
            view.setTag(MontelenaConstants.TagKeys.areaParamsTag, hashMap);
        }
        return hashMap;
    }

    @Nullable
    static TrackingPolicy getTrackingPolicy(@NonNull View view) {
        return (TrackingPolicy) view.getTag(MontelenaConstants.TagKeys.trackingPolicyTag);
    }

    @Nullable
    static View findTrackedParent(@NonNull View view) {
        // A null parent also fails instanceof, so the walk ends at the top of the hierarchy with
        // null.
        if (!(view.getParent() instanceof View)) {
            return null;
        }
        View parent = (View) view.getParent();
        // Only a page name makes a parent match; an area id alone does not.
        if (hasTrackingName(parent)) {
            return parent;
        }
        return findTrackedParent(parent);
    }

    /**
     * returns tracking id of the view to track view click, in order of areaId, resource name.
     */
    static String getTrackingNameOrResourceName(@NonNull View view) {
        // If the area id is "banner", it is returned; if it is null or "", the resource entry name
        // is used instead.
        String id = getTrackingId(view);
        if(!TextUtils.isEmpty(id))
            return id;
        return getResourceName(view);
    }

    /**
     * if not tracking, return null
     */
    @Nullable
    static String findParentTrackingName(@NonNull View view) {
        String id = null;
        // Tries the direct parent's area id, then its resource name, and recurses upward while
        // both are empty. A parent that yields "" with no View above it leads to null, so the
        // result is never an empty string.
        if(view.getParent() != null && view.getParent() instanceof View) {
            id = getTrackingNameOrResourceName((View) view.getParent());
            if(TextUtils.isEmpty(id)) {
                return findParentTrackingName((View) view.getParent());
            }
        }
        return id;
    }

    private static String getResourceName(@NonNull View view) {
        String str = "";
        try {
            // getResourceEntryName throws Resources.NotFoundException for an id with no resource,
            // such as a view without an id; the error is dispatched and "" is returned.
            str = view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            MontelenaManager.getInstance().dispatchError(new MontelenaException("MontelenaUtil.getNameByResourceId()", e));
        }
        return str;
    }

    static boolean shouldSample(int percentage) {
        // nextInt(100) yields 0 to 99, so 30 passes about 30% of calls, 0 or less never passes,
        // and 100 or more always passes.
        return new Random().nextInt(100) < percentage;
    }

    @Nullable
    public static String appendParams(@Nullable String message, @NonNull HashMap<String, Object> params) {
        String str = null;
        // "click" with params {a=1} becomes "click{a=1}"; a null or empty message gives null
        // whatever the params are.
        if (!TextUtils.isEmpty(message)) {
            str = message + params.toString();
        }
        return str;
    }
}
