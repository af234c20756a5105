/*
 * Wraps another Drawable.Callback, passing each call through to it when present, and fires
 * onLastFrameShown when an invalidated drawable's current frame is the animation's final frame.
 * The final frame is captured at construction, and frameShown blocks later notifications, so
 * onLastFrameShown fires at most once per instance.
 */
package com.ebay.kr.widget;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * 
 * 애니메이션이 있는 드로어블의 콜백 클래스
 *
 */
public abstract class LastFrameCallback implements Drawable.Callback{

	private Drawable lastFrame;	
	private boolean frameShown = false;
	private Drawable.Callback callback;

	public LastFrameCallback(AnimationDrawable animation, Drawable.Callback callback) {
		// The last frame is read once here, so frames added to the animation later are not
		// tracked.
		Drawable lastFrame = animation.getFrame(animation.getNumberOfFrames() - 1);
		this.lastFrame = lastFrame;
		this.callback = callback;
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		if(callback != null) {
			callback.invalidateDrawable(who);
		}
		if(frameShown) {
			return;
		}
		if (lastFrame != null && lastFrame.equals(who.getCurrent())) {
			frameShown = true;
			onLastFrameShown();
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if(callback != null) {
			callback.scheduleDrawable(who, what, when);
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if(callback != null) {
			callback.unscheduleDrawable(who, what);
		}
	}

	/**
	 * 마지막 프레임이 보여진 사실을 확인하는 콜백 메소드
	 */
	public abstract void onLastFrameShown();

}
