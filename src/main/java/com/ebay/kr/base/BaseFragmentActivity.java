/*
 * Activity base that pairs open and close transition animations, offers an optional
 * press-back-twice-to-exit guard, reports lifecycle steps to a LifecycleDispatcher and saves
 * SavedState fields through StateSaver. The push and pop methods tag the outgoing intent with an
 * animation type; the started activity reads that tag in onCreate, keeps it across recreation as
 * saved state, and picks its closing animation from it in finish.
 */
package com.ebay.kr.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ebay.kr.base.inject.SavedState;
import com.ebay.kr.base.inject.StateSaver;
import com.ebay.kr.base.ui.lifecycle.LifecycleDispatcher;
import com.ebay.kr.auction.used.R;

public class BaseFragmentActivity extends FragmentActivity {
	
	/**
	 * Saved under animationType, so a recreated activity still closes with the animation it was
	 * opened with.
	 */
	@SavedState(key = "animationType")
	public String mAnimType;

	public static final String ANIM_TYPE_KEY = "BaseFragmentActivity.ANIM_TYPE";

	public static final String ANIM_TYPE_PUSH = "ANIM_TYPE_PUSH";

	public static final String ANIM_TYPE_POP = "ANIM_TYPE_POP";

    private boolean mBackPressEnabled;

    private boolean mExitPending;

	private Handler mExitHandler;


	/** 라이프사이클 콜백을 관리하는 객체 */
	private LifecycleDispatcher mLifecycleLogger = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
            // First launch: null when the activity was started without pushActivity or
            // popActivity, in which case finish leaves the default animation.
            mAnimType = getIntent().getStringExtra(ANIM_TYPE_KEY);
		} else {
			// 상태 값 복원
			if (isStateSavingEnabled()) {
				StateSaver.restoreState(this, savedInstanceState);
			}
		}

		mLifecycleLogger = new LifecycleDispatcher();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mLifecycleLogger.dispatchByName("onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLifecycleLogger.dispatchByName("onResume");
	}

	/**
	 * Must be called before onBackPressed for the guard to take effect; until then back behaves
	 * normally.
	 */
	protected void enableBackPressExit() {
	    mBackPressEnabled = true;
        mExitHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                mExitPending = false;
            }
        };
    }

	@Override
	public void onBackPressed() {
	    // Example with the guard on: a press at 0 s shows the toast and sets the flag; a press at
	    // 2 s finds it set and goes back; a press at 4 s instead finds it cleared and shows the
	    // toast again.
	    if (!mBackPressEnabled || mExitPending) {
	        super.onBackPressed();
        } else {
            // Message 0 clears the flag 3000 ms later; onDestroy removes it if it is still queued.
            mExitHandler.sendEmptyMessageDelayed(0, 3000);
            mExitPending = true;

            Toast.makeText(this, getBackPressMessage(), Toast.LENGTH_SHORT).show();
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mLifecycleLogger.dispatchByName("onPause");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		mLifecycleLogger.dispatchByName("onStop");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isStateSavingEnabled()) {
			StateSaver.saveState(this, outState);
		}
	}

	@Override
	public void finish() {
		super.finish();

		// Applied right after super.finish so the closing animation matches how this activity was
		// opened; push closes with activity_close_out, pop with activity_pop_out.
		if (ANIM_TYPE_PUSH.equals(mAnimType)) {
			overridePendingTransition(R.anim.activity_close_in, R.anim.activity_close_out);
		} else if (ANIM_TYPE_POP.equals(mAnimType)) {
			overridePendingTransition(R.anim.activity_close_in, R.anim.activity_pop_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (mBackPressEnabled && mExitHandler != null) {
			mExitHandler.removeMessages(0);
		}

		mLifecycleLogger.dispatchByName("onDestroy");
		mLifecycleLogger.clearListeners();
	}
	
	
	public LifecycleDispatcher getLifecycleLogger() {
	    return mLifecycleLogger;
    }

	public void pushActivity(Intent intent) {
		intent.putExtra(ANIM_TYPE_KEY, ANIM_TYPE_PUSH);
		startActivity(intent);
		// The enter animation must follow startActivity to replace the default transition.
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void pushActivityForResult(Intent intent, int requestCode) {
		intent.putExtra(ANIM_TYPE_KEY, ANIM_TYPE_PUSH);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
	}

	public void popActivity(Intent intent) {
		intent.putExtra(ANIM_TYPE_KEY, ANIM_TYPE_POP);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_out);
	}

	public void popActivityForResult(Intent intent, int requestCode) {
		intent.putExtra(ANIM_TYPE_KEY, ANIM_TYPE_POP);
		startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.activity_pop_in, R.anim.activity_out);
	}

	/**
	 * SavedState 어노테이션을 이용해 상태 값을 관리할 지 여부를 리턴. 
	 */
	protected boolean isStateSavingEnabled() {
		return true;
	}

    /**
     * Subclasses override this to change the toast text.
     */
    protected String getBackPressMessage() {
	    return "한번더 뒤로가기를 누르면 종료됩니다.";
    }
}
