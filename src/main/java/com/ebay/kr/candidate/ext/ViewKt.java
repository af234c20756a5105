/*
 * Extension helpers for Android views: boolean access to the three visibility states, and a tap
 * listener that fires only when the finger lifts near where it went down. The press point is kept
 * in the view's tag under one resource id, and the listener and the tag getter and setter share
 * that state through the view.
 */
package com.ebay.kr.candidate.ext;

import android.view.MotionEvent;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ebay.kr.auction.used.R;

public final class ViewKt {

        /**
         * 0 is View.VISIBLE, 4 is View.INVISIBLE and 8 is View.GONE in the checks and setters
         * below.
         */
        public static final boolean isVisible (@NotNull View $this$isVisible) {
                return $this$isVisible.getVisibility() == 0;
        }


        /**
         * false selects GONE, which frees the layout space, while the invisible and gone setters
         * map false back to VISIBLE.
         */
        public static final void setVisible (@NotNull View $this$isVisible, boolean value) {
                $this$isVisible.setVisibility(value ? 0 : 8);
        }


        public static final boolean isInvisible (@NotNull View $this$isInvisible) {
                return $this$isInvisible.getVisibility() == 4;
        }


        public static final void setInvisible (@NotNull View $this$isInvisible, boolean value) {
                $this$isInvisible.setVisibility(value ? 4 : 0);
        }


        public static final boolean isGone (@NotNull View $this$isGone) {
                return $this$isGone.getVisibility() == 8;
        }


        public static final void setGone (@NotNull View $this$isGone, boolean value) {
                $this$isGone.setVisibility(value ? 8 : 0);
        }


        public static final void setOnSingleClickListener (@NotNull final View $this$setOnSingleClickListener, @NotNull final Function0<Unit> singleClickListener) {
                $this$setOnSingleClickListener.setOnTouchListener((View.OnTouchListener)new View.OnTouchListener(){

                        @Override
                        public final boolean onTouch (View v, MotionEvent event) {
                                MotionEvent.PointerCoords currentTapPointerCoords = new MotionEvent.PointerCoords();
                                event.getPointerCoords(0, currentTapPointerCoords);
                                // ACTION_DOWN (0) stores the press point, and returning true keeps
                                // the gesture so the up event reaches this listener.
                                if (event.getAction() == 0) {
                                        ViewKt.setSingleTouchStartPosition($this$setOnSingleClickListener, currentTapPointerCoords);
                                        return true;
                                }
                                if (event.getAction() == 1) {
                                        // On ACTION_UP (1), a down at (100, 100) and an up at
                                        // (140, 130) differ by 40 and 30, both under 50, so it
                                        // clicks; an up at (160, 100) differs by 60 on x and does
                                        // nothing.
                                        MotionEvent.PointerCoords tapPointerCoord = ViewKt.getSingleTouchStartPosition($this$setOnSingleClickListener);
                                        // 누른 위치와 뗀 위치가 50 이내일 때만 클릭으로 처리
                                        if (tapPointerCoord != null && Math.abs((float)(currentTapPointerCoords.x - tapPointerCoord.x)) < (float)50 && Math.abs((float)(currentTapPointerCoords.y - tapPointerCoord.y)) < (float)50) {
                                                // Clearing the tag first stops a later up event
                                                // without a new down from firing again.
                                                ViewKt.setSingleTouchStartPosition($this$setOnSingleClickListener, (MotionEvent.PointerCoords)null);
                                                singleClickListener.invoke();
                                        }
                                }
                                return false;
                        }
                });
        }


        @Nullable
        public static final MotionEvent.PointerCoords getSingleTouchStartPosition (@NotNull View $this$singleTouchStartPosition) {
                // Returns null when no press was stored or the tag holds another type.
                Object object = $this$singleTouchStartPosition.getTag(R.id.view_single_touch_start_pos);
                return object instanceof MotionEvent.PointerCoords ? (MotionEvent.PointerCoords)object : null;
        }


        public static final void setSingleTouchStartPosition (@NotNull View $this$singleTouchStartPosition, @Nullable MotionEvent.PointerCoords value) {
                $this$singleTouchStartPosition.setTag(R.id.view_single_touch_start_pos, value);
        }
}
