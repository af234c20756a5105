/*
 * A horizontally scrolling strip of text tabs kept in step with a ViewPager. The tabs live in one
 * LinearLayout child, and clicking a tab sets the pager's current item. The pager's onPageSelected
 * callback then calls setCurrentItem, which marks the matching tab selected, notifies
 * onTabSelectionChanged and schedules a scroll that centers it. onMeasure sets a per-tab width cap
 * before the tabs measure, and each TabView reads that cap.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class TabStripView extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
	protected Runnable scrollRunnable;
	protected int currentItem;
	protected final LinearLayout tabContainer;
	protected ViewPager viewPager;
	/**
	 * Cap on one tab's width, set by the strip's onMeasure before its children measure. A value of
	 * -1 or 0 means no cap.
	 */
	protected int maxTabWidth;

	public TabStripView(Context context) {
		this(context, null);
	}

	public TabStripView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);


		tabContainer = new LinearLayout(context);
		addView(tabContainer, new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager vp) {
		// The old pager's listener is cleared before the adapter check. So a pager without an
		// adapter throws IllegalStateException with the old pager already detached.
		if (viewPager == vp) {
			return;
		}
		if(viewPager != null)
			viewPager.setOnPageChangeListener(null);

		if (vp.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		viewPager = vp;
		viewPager.setOnPageChangeListener(this);
		setCurrentItem(viewPager.getCurrentItem());
	}

	public void addTab(String strText, int textColor, int iconResId) {
		// Appends the tab with an index equal to the current tab count. The icon id is used as the
		// tab's background resource, not as a left drawable.
		addTabItem(tabContainer.getChildCount(), strText, textColor, 0, iconResId);
	}

	public class TabView extends TextView {
		public int index;

		public TabView(Context context) {
			super(context, null);
			setGravity(Gravity.CENTER);
		}

		@Override
		public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			// Measures once, then remeasures at exactly maxTabWidth if the tab came out wider, so
			// long labels are limited to the cap.
			if (maxTabWidth > 0 && getMeasuredWidth() > maxTabWidth) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(maxTabWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		}

		public int getIndex() {
			return index;
		}
	}

	public static class TabItem {
		public int index = 0;
		public int iconRes = 0;
		public String text = "";
		public int textColorRes = 0;

		public TabItem(String strText, int textColor, int iconResId) {
			text = strText;
			textColorRes = textColor;
			iconRes = iconResId;
		}
	}

	protected final View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TabView tabView = (TabView) v;
			viewPager.getCurrentItem();
			// Tab selection is not changed here; it follows from the pager's onPageSelected
			// callback.
			int newSelected = tabView.getIndex();
			viewPager.setCurrentItem(newSelected);
		}
	};

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@SuppressWarnings("deprecation")
	public void addTabItem(int index, String strText, int textColor, int drawableLeft, int drawableRes) {
		TabView tab = new TabView(getContext());
		tab.index = index;
		tab.setOnClickListener(tabClickListener);

		if (!TextUtils.isEmpty(strText)) {
			tab.setText(strText);
		}

		if(drawableLeft != 0)
			tab.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0, 0, 0);

		// textColor is an XML color state list resource. If it cannot be read or parsed, the
		// exception is swallowed and the tab keeps its default color.
		if(textColor != 0) {
			try {
				XmlResourceParser parser = getResources().getXml(textColor);
				tab.setTextColor(ColorStateList.createFromXml(getResources(), parser));
			} catch(Exception exception) {}
		}

		if (drawableRes != 0)
			tab.setBackgroundResource(drawableRes);
		// Zero width with weight 1 lets the tabs share the container's width equally when it is
		// stretched to the viewport.
		tabContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int spec = MeasureSpec.getMode(widthMeasureSpec);
		// The strip fills the viewport only for an exact width, which lets the tabs stretch across
		// it. Under other modes the strip sizes to its content and scrolls.
		boolean isFillViewport = spec == MeasureSpec.EXACTLY;
		setFillViewport(isFillViewport);

		int childCount = tabContainer.getChildCount();
		if (childCount > 1 && (spec == MeasureSpec.EXACTLY || spec == MeasureSpec.AT_MOST)) {
			// Example: 1000 px available gives a cap of 400 with three or more tabs and 500 with
			// two. One tab, or an UNSPECIFIED width, gets no cap.
			if (childCount > 2) {
				maxTabWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.4f);
			} else {
				maxTabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
			}
		} else {
			maxTabWidth = -1;
		}

		int oldWidth = getMeasuredWidth();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int newWidth = getMeasuredWidth();

		if (isFillViewport && oldWidth != newWidth) {
			// Recenter the tab display if we're at a new (scrolled) position
			setCurrentItem(currentItem);
		}
	}

	public void setCurrentItem(int position) {
		currentItem = position;

		int tabCount = tabContainer.getChildCount();
		int pos = 0;
		// pos counts only TabView children, while scrollToTab takes the raw child index. These
		// match because addTabItem adds only TabViews.
		for (int i = 0; i < tabCount; i++) {
			View child = tabContainer.getChildAt(i);
			if (child instanceof TabView) {
				boolean isSelected = (pos == position);
				child.setSelected(isSelected);
				pos++;
				if (isSelected) {
					scrollToTab(position);
				}

				onTabSelectionChanged((TabView) child, isSelected);
			}

		}
	}

	/**
	 * Empty hook, called for every tab on each setCurrentItem with that tab's new selection state.
	 */
	protected void onTabSelectionChanged(TabView tab, boolean selected) {
	}

	public void clearTabs() {
		tabContainer.removeAllViews();
	}

	private void scrollToTab(int position) {
		final View tab = tabContainer.getChildAt(position);

        // A pending scroll is cancelled so only the latest selection scrolls. Posting defers the
        // measurement until after layout, when the tab's left and width are current.
        if (scrollRunnable != null)
            TabStripView.this.removeCallbacks(scrollRunnable);

		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				// Centers the tab: left 600 and width 200 in a 1000 px strip gives 600 - 400 =
				// 200.
				int scrollPos = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
				TabStripView.this.smoothScrollTo(scrollPos, 0);
				scrollRunnable = null;
			}
		};

        post(scrollRunnable);
	}
}
