/*
 * Dialog-capable counterpart of the plain fragment base: the same lifecycle reporting through a
 * LifecycleDispatcher, the same StateSaver handling of SavedState fields, and the same message
 * relay to a listener. Its listener interface is a separate nested type, so an implementation of
 * the other base's interface does not fit here.
 */
package com.ebay.kr.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.DialogFragment;

import com.ebay.kr.base.inject.StateSaver;
import com.ebay.kr.base.ui.lifecycle.LifecycleDispatcher;
import com.ebay.kr.common.DebugLog;

public abstract class BaseFragmentCompat extends DialogFragment {

    /**
     * Called by notifyListener with the sending fragment as its last argument.
     */
    public static interface FragmentMessageListener {
        public void onMessage(int messageId, Object parameter, Fragment fragment);
    }

    /** 라이프사이클 콜백을 관리하는 객체 */
    private LifecycleDispatcher mLifecycleLogger = null;

    private FragmentMessageListener mListener;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onStart and the later callbacks, which dispatch through this object
		// without a null check.
		mLifecycleLogger = new LifecycleDispatcher();
	}

	@Override
    public void onStart() {
        super.onStart();
        mLifecycleLogger.dispatchByName("onStart");
    }

	@Override
    public void onResume() {
        super.onResume();
        mLifecycleLogger.dispatchByName("onResume");
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Skipped on first creation, when no saved bundle exists.
		if (savedInstanceState != null && isStateSavingEnabled()) {
			StateSaver.restoreState(this, savedInstanceState);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (isStateSavingEnabled()) {
			StateSaver.saveState(this, outState);
		}
	}

	@Override
    public void onPause() {
        super.onPause();
        mLifecycleLogger.dispatchByName("onPause");
    }

	@Override
    public void onStop() {
        super.onStop();
        mLifecycleLogger.dispatchByName("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifecycleLogger.dispatchByName("onDestroy");
        // Dropped only after the final dispatch, so listeners still hear onDestroy.
        mLifecycleLogger.clearListeners();
    }

    public LifecycleDispatcher getLifecycleLogger() {
        return mLifecycleLogger;
    }

    public void setListener(FragmentMessageListener listener) {
        mListener = listener;
    }

    public FragmentMessageListener getListener() {
        return mListener;
    }

    protected void notifyListener(int messageId, Object parameter) {
        if (getListener() != null) {
            mListener.onMessage(messageId, parameter, this);
        } else {
            // No listener registered: the message is lost and an error is logged.
            DebugLog.error("BaseFragment", "OnFragmentMessageListener 가 설정되어 있지 않습니다.");
        }
    }

    /**
     * Empty by default; subclasses override it to receive messages, and nothing in this class
     * calls it.
     */
    public void onFragmentMessage(int messageId, Object parameter) {

    }

    /**
     * SavedState 어노테이션을 이용해 상태 값을 관리할 지 여부를 리턴.
     */
    protected boolean isStateSavingEnabled() {
        return true;
    }
}
