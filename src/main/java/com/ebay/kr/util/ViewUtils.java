package com.ebay.kr.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;

import com.ebay.kr.base.context.AppServices;

public class ViewUtils {
    /** 왼쪽, 위, 오른쪽, 밑 순으로 입력 */
    public static void setMarginsDp(View view, int left, int top, int right, int bottom) {
        // A view that is null or not yet given layout params is skipped silently, with no margins
        // stored for later.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        // Each side is converted from dp to px separately, then applied through setMargins, so a 0
        // dp side stays 0 px.
        ViewUtils.setMargins(view,
                AppServices.getInstance().getDeviceInfo().dpToPx(left),
                AppServices.getInstance().getDeviceInfo().dpToPx(top),
                AppServices.getInstance().getDeviceInfo().dpToPx(right),
                AppServices.getInstance().getDeviceInfo().dpToPx(bottom));
    }

    /** 왼쪽, 위, 오른쪽, 밑 순으로 입력 */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        // The converted value is discarded, so this call changes no margins.
        AppServices.getInstance().getDeviceInfo().dpToPx(10.0f);
        // Only MarginLayoutParams carry margins; any other params type leaves the view unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.leftMargin = left;
            p.topMargin = top;
            p.rightMargin = right;
            p.bottomMargin = bottom;
            // Reassigning the params makes the view request a new layout so the new margins take
            // effect.
            view.setLayoutParams(p);
        }
    }

    /**
     * 뷰객체 기준으로 접근성 안내 이벤트를 보낸다.
     * 접근성이 가능한 유저라면 멘트를 출력하게 된다.
     *
     * @param view 안내 이벤트를 보낼 뷰 객체
     */
    public static void announceAccessibilityEvent(View view) {
        ViewUtils.announceAccessibilityEventWithText(view, null);
    }


    /**
     * 뷰객체 기준으로 접근성 안내 이벤트를 보낸다.
     * 접근성이 가능한 유저라면 멘트를 출력하게 된다.
     *
     * @param view 안내 이벤트를 보낼 뷰 객체
     * @param announce 접근성 용으로 읽어 줄 문자열
     */
    public static void announceAccessibilityEventWithText(View view, String announce) {
        // view must be non-null and attached to a context, since its context is used without a
        // check.
        AccessibilityManager accessibilityManager = (AccessibilityManager) view.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Nothing is built or sent when accessibility is off.
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain();
            event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);

            event.setClassName(view.getContext().getClass().getName());
            event.setPackageName(view.getContext().getPackageName());
            // An empty or null announce falls back to the view's content description, if it has
            // one.
            if (TextUtils.isEmpty(announce) && !TextUtils.isEmpty(view.getContentDescription())) {
                announce = view.getContentDescription().toString();
            }
            // When both the text and the content description are empty, the null or empty announce
            // is added as is.
            event.getText().add(announce);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    /**
     * 접근성에서 접근 가능 여부를 설정해준다.
     * true로 설정하면 접근가능, false면 접근 불가능으로 본다.
     *
     * @param view 접근성 활성화/비활성화를 조절할 view
     * @param enable 접근성을 활성화/비활성화할 값
     */
    public static void setAccessibilityEnabled(View view, boolean enable) {
        // The delegate replaces any accessibility delegate already set on the view.
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                super.onInitializeAccessibilityEvent(host, event);
                // The flag is applied after the default population, so it overrides the enabled
                // state the view reported.
                event.setEnabled(enable);
            }
        });
    }
}
