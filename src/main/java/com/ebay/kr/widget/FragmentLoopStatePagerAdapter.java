/*
 * Backs a ViewPager with a page count of tab count times LOOP_MULTIPLIER, folding each virtual
 * position back to a tab index with modulo, so one fragment per tab serves many virtual pages.
 * Subclasses fill the tab list in initTabs during construction and receive onFragmentCreated for
 * each new fragment. instantiateItem and destroyItem queue adds and removes on one shared
 * FragmentTransaction that finishUpdate commits, while the fragments and savedStates lists, both
 * indexed by tab, cache live fragments and the saved state of removed ones. setCurrentPosition,
 * fed by the pager, decides which pages destroyItem keeps, and saveState and restoreState carry
 * both lists across recreation.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Looped PagerAdapter 1000 배 크기의 가상 루프 구현체
 *
 */
public abstract class FragmentLoopStatePagerAdapter extends PagerAdapter {

	private static final boolean DEBUG = false;
	/**
	 * Tag for the warnings restoreState logs on fragments it cannot restore.
	 */
	private static final String TAG = "FragmentLoopState";
	private final FragmentManager fragmentManager;
	/**
	 * Pending transaction shared by instantiateItem and destroyItem; created lazily on first use
	 * and reset to null by finishUpdate after commit.
	 */
	private FragmentTransaction transaction = null;

	/**
	 * Held weakly so the adapter does not keep the Context alive; createFragment reads it on every
	 * creation.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * getCount multiplies the tab count by this, e.g. 3 tabs give 3000 virtual pages.
	 */
	private static final int LOOP_MULTIPLIER = 1000;

	/**
	 * the listener may be interested responding for TabInfo Object
	 * you could initialize tabs here
	 * @param arrayList
	 */
	protected abstract void initTabs(ArrayList<TabInfo> arrayList);
	/**
	 * Called by getFragment with the tab index for each freshly created fragment, before
	 * instantiateItem applies saved state and adds it.
	 */
	protected abstract void onFragmentCreated(int pos, Fragment f);

	/**
	 * Tab list filled by initTabs; its indices are the real positions that fragments, savedStates
	 * and currentPosition all use.
	 */
	private ArrayList<TabInfo> tabs = null;

	/**
	 * Add new Tab on Dynamic
	 * @param tabInfo
	 */
	protected void addTab(TabInfo tabInfo) {
		// Appends without notifying the pager; getCount grows by LOOP_MULTIPLIER per tab.
		this.tabs.add(tabInfo);
	}

	/**
	 * Remove Specified Tab on Dynamic
	 * @param tabInfo
	 */
	protected void removeTab(TabInfo tabInfo){
		this.tabs.remove(tabInfo);
	}

	/**
	 * Saved instance state per tab index, written when destroyItem removes a fragment and
	 * reapplied by instantiateItem; null slots mean nothing saved.
	 */
	private ArrayList<Fragment.SavedState> savedStates = new ArrayList<Fragment.SavedState>();
	/**
	 * Live fragment per tab index, padded with nulls so any index can be set; a null slot makes
	 * instantiateItem build a new fragment.
	 */
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Fragment last passed to setPrimaryItem; destroyItem never removes it.
	 */
	private Fragment currentPrimaryItem = null;
	/**
	 * Real tab index of the selected page, set by setCurrentPosition; destroyItem keeps this tab
	 * and its two wrap-around neighbours.
	 */
	private int currentPosition=0;

	/**
	 * Tabs must exist before initTabs fills them, and removeStaleFragments runs afterwards so it
	 * can match against the classes just declared; since initTabs runs inside this constructor,
	 * subclass field initializers have not run yet.
	 */
	public FragmentLoopStatePagerAdapter(Context context, FragmentManager fm) {
		this.fragmentManager = fm;
		this.tabs = new ArrayList<TabInfo>();
		contextRef = new WeakReference<Context>(context);
		initTabs(this.tabs);
		removeStaleFragments();
	}

	/**
	 * Remove Stale Fragments
	 */
	public void removeStaleFragments() {
		if(this.fragmentManager != null && this.tabs != null) {
			try {
				// Fragments the manager still holds, for example after the host was recreated, are
				// removed here so instantiateItem creates fresh ones.
				List<Fragment> createdFragments = this.fragmentManager.getFragments();
				if(createdFragments == null || createdFragments.isEmpty()) {
					return;
				}
				for(Fragment f : createdFragments) {
					for(TabInfo tabInfo : this.tabs) {
						if(tabInfo.fragmentClass == null) {
							continue;
						}
						// True when the tab's class is the fragment's own class or a subclass of
						// it; each match is removed in its own committed transaction, and any
						// exception ends the scan silently.
						if(f.getClass().isAssignableFrom(tabInfo.fragmentClass)) {
							this.fragmentManager.beginTransaction().remove(f).commit();
						}
					}
				}
			} catch (Exception e) {
				// silently...
			}
		}
		// Clearing the cache forces instantiateItem to create new fragments; savedStates is left
		// as it is.
		if(this.fragments != null) {
			this.fragments.clear();
		}
	}

	/**
	 * @param position
	 * @return a new fragment for the specified index
	 */
	protected Fragment createFragment(int position) {
		// An index past the tab list yields null.
		if(position >= this.tabs.size()) {
			return null;
		}
		Class fragmentClass = this.tabs.get(position).fragmentClass;
		// Fragment.instantiate creates the fragment from its class name through its no-argument
		// constructor.
		return Fragment.instantiate(contextRef.get(), fragmentClass.getName());
	}

	/**
	 * @return all tabs
	 */
	public ArrayList<TabInfo> getTabs() {
		return tabs;
	}

	/**
	 * @param position
	 * @return the fragment for the specified index
	 */
	public Fragment getFragment(int position) {
		// Always creates a new instance; use getCachedFragment for one already in the pager.
		Fragment f = createFragment(position);

		if(f != null) {
			onFragmentCreated(position, f);
		}
		return this.tabs == null ? null : f;
	}

	/**
	 * @param position
	 * @return the fragment has been created
	 */
	public Fragment getCachedFragment(int position) {
		// Returns null when the index is past the cache or the slot is empty.
		if(fragments.size() > position) {
			Fragment f = fragments.get(position);
			if(f != null) {
				return f;
			}
		} 
		return null;
	}

	/**
	 * @param position
	 * @return the tab information for the specified index
	 */
	public TabInfo getTab(int position) {
		return this.tabs == null ? null : this.tabs.get(position);
	}

	/**
	 * @return the tab count
	 */
	public int getTabCount() {
		return this.tabs == null ? 0 : this.tabs.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int loopPosition) {
		// Virtual positions fold onto tabs, e.g. with 3 tabs virtual page 1501 maps to tab 1.
		int position = loopPosition % getTabCount();

		//case1. if fragment has been created already
		if(fragments.size() > position) {
			Fragment f = fragments.get(position);
			if(f != null) {								
				return f;
			}
		} 

		//case2. if fragment has not been created
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}

		Fragment fragment = this.getFragment(position);
		// Saved state from an earlier destroyItem is applied before the add, since
		// setInitialSavedState only works on a fragment not yet added.
		if (savedStates.size() > position) {
			Fragment.SavedState fragmentSavedState = savedStates.get(position);
			if (fragmentSavedState != null) {
				fragment.setInitialSavedState(fragmentSavedState);
			}
		}
		// Pads the cache so set() below cannot go out of range.
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		// New pages start hidden; setPrimaryItem turns menu and visibility back on for
		// the primary page.
		fragment.setMenuVisibility(false);
		fragment.setUserVisibleHint(false);
		fragments.set(position, fragment);
		// Queued only; the fragment is attached when finishUpdate commits.
		transaction.add(container.getId(), fragment);

		return fragment;
	}

	// saves and removes a fragment unless it is the current page or one of its neighbours
	@Override
	public void destroyItem(ViewGroup container, int loopPosition, Object obj) {
		// Neighbours wrap around the tab list: with 4 tabs and currentPosition 0, prevIdx is 3 and
		// nextIdx is 1, so only tab 2 can be removed; with 2 tabs both neighbours are tab 1, so no
		// fragment is ever removed.
		final int currentTabCount = getTabCount();
		int position = loopPosition % currentTabCount;
		int prevIdx, nextIdx; 

		if(currentPosition-1 >= 0) {
			prevIdx = currentPosition-1;
		} else {
			prevIdx = currentTabCount-1;
		}

		if(currentPosition+1 < currentTabCount) {
			nextIdx = currentPosition+1;
		} else {
			nextIdx= 0;
		}

		Fragment f = (Fragment) obj;
		// Removes only when the page is neither the primary fragment, the current tab, nor a
		// neighbour; otherwise the fragment stays cached and attached.
		if(this.currentPrimaryItem != f && this.currentPosition != position 
				&& prevIdx != position && nextIdx != position) {
			if (transaction == null) {
				transaction = fragmentManager.beginTransaction();
			}
			while (savedStates.size() <= position) {
				savedStates.add(null);
			}
			// Only an added fragment has state to save; otherwise the slot is cleared to null.
			savedStates.set(position,
					f.isAdded() ? fragmentManager.saveFragmentInstanceState(f) : null);
			// Clearing the cache slot makes the next instantiateItem for this tab build a new
			// fragment with the saved state.
			fragments.set(position, null);

			transaction.remove(f);
		} 
	}

	/**
	 * Nothing to prepare; the transaction is begun lazily by instantiateItem or destroyItem.
	 */
	@Override
	public void startUpdate(ViewGroup container) {
	}

	// marks the given fragment as the visible one
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The position argument is virtual and unused; passing the same fragment again changes
		// nothing, and the previous primary is hidden before the new one is shown.
		Fragment fragment = (Fragment) object;
		if (fragment != this.currentPrimaryItem) {
			if (this.currentPrimaryItem != null) {
				this.currentPrimaryItem.setMenuVisibility(false);
				this.currentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			this.currentPrimaryItem = fragment;
		}
	}

	// commits the pending transaction
	@Override
	public void finishUpdate(ViewGroup container) {
		// commitAllowingStateLoss lets the commit go through even after the host saved its state,
		// and executePendingTransactions applies the queued adds and removes before this returns.
		if (this.transaction != null) {
			this.transaction.commitAllowingStateLoss();
			this.transaction = null;
			this.fragmentManager.executePendingTransactions();
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page matches the view that is its fragment's root view.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public int getCount() {
		// Zero tabs give a count of 0.
		return getTabCount() * LOOP_MULTIPLIER;
	}

	/**
	 * Called by LoopViewPager from onPageSelected with a virtual position, e.g. 3001 with 3 tabs
	 * becomes tab 1.
	 */
	public void setCurrentPosition(int loopPosition) {
		int currentTabCount = getTabCount();
		// Stores the real tab index so destroyItem can decide which pages are
		// neighbours.
		currentPosition = loopPosition % currentTabCount;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = null;
		if (savedStates.size() > 0) {
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
			savedStates.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		for (int i = 0; i < this.fragments.size(); i++) {
			Fragment f = fragments.get(i);
			if (f != null && f.isAdded()) {
				if (state == null) {
					state = new Bundle();
				}
				// restoreState parses the tab index back from this key after its "f" prefix.
				String key = "f" + i;
				fragmentManager.putFragment(state, key, f);
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		if (state != null) {
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			savedStates.clear();
			fragments.clear();
			if (fss != null) {
				for (int i = 0; i < fss.length; i++) {
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterator<String> keys = bundle.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				// The "states" entry does not start with "f", so only fragment entries reach the
				// index parse.
				if (key.startsWith("f")) {
					int index = Integer.parseInt(key.substring(1));
					try {
						Fragment f = fragmentManager.getFragment(bundle, key);
						if (f != null) {
							while (fragments.size() <= index) {
								fragments.add(null);
							}
							// Restored fragments start with menus hidden until setPrimaryItem
							// picks one.
							f.setMenuVisibility(false);
							fragments.set(index, f);
						} else {
							// A missing or unreadable fragment is logged and skipped, leaving its
							// slot empty.
							Log.w(TAG, "Bad fragment at key " + key);
						}
					}
					catch (IllegalStateException e) {
						Log.w(TAG, "Bad fragment at key " + key);
					}
				}
			}
		}
	}
}
