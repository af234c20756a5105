/*
 * Extends ListView with one internal scroll listener, installed at construction, that fans every
 * scroll event out to any number of registered listeners, asks for more content once the visible
 * end passes a fraction of the item count, reports a bottom check when scrolling goes idle, and
 * drives a parallax cell when the adapter enables it. setOnScrollListener is overridden to append
 * to the fan-out list rather than replace the internal listener. Subclasses whose class name
 * contains PullToRefreshListView get first-visible positions shifted down by one for listeners and
 * parallax.
 */
package com.ebay.kr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ebay.kr.base.ui.list.BaseListAdapter;
import com.ebay.kr.base.ui.list.BaseListCell;

import java.util.Hashtable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * infinite list view 를 구성하는 ListView (PullToRefresh 도 부분 지원)
 */
public class InfiniteListView extends ListView {
	
	/**
	 * 컨텐츠 무한 로딩 리스너
	 *
	 */
	public interface InfiniteLoadingListener {
		
		/**
		 * 무한 컨텐츠 로딩 메소드
		 *
		 * @param firstVisibleItem
		 * @param visibleItemCount
		 * @param totalItemCount
		 */
		public void onLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount);
	}
	
	/**
	 * 리스트의 BottomReached 리스너
	 */
	public interface BottomReachedListener {
		
		/**
		 * 리스트의 BottomReached 메소드
		 * 
		 * @param ignored
		 */
		public void onBottomReached(boolean ignored, int firstVisibleItem);
	}
	
	private InfiniteLoadingListener infiniteLoadingListener;
	private BottomReachedListener bottomReachedListener;
	/**
	 * The single listener registered with AbsListView; all other listeners receive events through
	 * it.
	 */
	private AbsListView.OnScrollListener internalScrollListener;
	/**
	 * Created on the first setOnScrollListener call; CopyOnWriteArrayList lets listeners be added
	 * while a dispatch loop is iterating.
	 */
	private CopyOnWriteArrayList<AbsListView.OnScrollListener> scrollListeners;
	/**
	 * Maps an adapter position to the last measured height of its row, filled by computeScrollY as
	 * rows become first visible.
	 */
	private Hashtable<Integer, Integer> listViewHeightInfo = new Hashtable<Integer, Integer>();
	
	/**
	 * Fraction of totalItemCount the visible end must reach before onLoadMore fires;
	 * setOnInfiniteLoadingListener uses 0.7.
	 */
	private float loadingRatio = 1f;
	private boolean isPullToRefresh;
	/**
	 * Minimum raw first-visible position for onBottomReached to report true.
	 */
	private int bottomThreshold = 3;
	
	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 */
	public InfiniteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initScrollListener();
	}
	
	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public InfiniteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initScrollListener();
	}

	/**
	 * 생성자
	 * 
	 * @param context
	 */
	public InfiniteListView(Context context) {
		super(context);
		initScrollListener();
	}
	
	/**
	 * InfiniteLoadingListener 설정 (유일 객체 설정)
	 * 
	 * @param l
	 */
	public void setOnInfiniteLoadingListener(InfiniteLoadingListener l) {
		// With 0.7 and 100 items, loading starts once first visible plus visible count reaches 70.
		setInfiniteLoading(0.7f, l);
	}
	
	/**
	 * listViewHeightInfo 반환 메소드
	 * 
	 * @return
	 */
	public Hashtable<Integer, Integer> getListViewHeightInfo() {
		return listViewHeightInfo;
	}

	/**
	 * listViewHeightInfo 입력 메소드
	 * 
	 * @param listViewHeightInfo
	 */
	public void setListViewHeightInfo(Hashtable<Integer, Integer> listViewHeightInfo) {
		this.listViewHeightInfo = listViewHeightInfo;
	}

	/**
	 * InfiniteLoading 설정
	 * 
	 * @param l
	 * @param ratio
	 */
	public void setInfiniteLoading(float ratio, InfiniteLoadingListener l) {
		this.infiniteLoadingListener = l;
		this.loadingRatio = ratio;
	}
	
	/**
	 * BottomReachedListener 설정
	 * 
	 * @param l
	 */
	public void setBottomReachedListener(int threshold, BottomReachedListener l) {
		this.bottomReachedListener = l;
		this.bottomThreshold = threshold;
	}
	
	/**
	 * scrollListener 설정 메소드 (초기 구동)
	 * 
	 */
	public void initScrollListener() {
		// Detected by class name, so any subclass whose name contains this text is treated as
		// pull-to-refresh.
		isPullToRefresh = getClass().getName().contains("PullToRefreshListView");

		this.internalScrollListener = new AbsListView.OnScrollListener() {

			// Both persist across callbacks: lastOffset is the scroll Y last handed to parallax,
			// firstVisible the raw first position from the latest onScroll.
			int lastOffset;
			int firstVisible;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollListeners != null) {
					for (AbsListView.OnScrollListener l : scrollListeners)
						if (l != null) {
							l.onScrollStateChanged(view, scrollState);
						}
				}
				// Fires only on IDLE; with threshold 3 and first visible 5 the flag is true, with
				// first visible 2 it is false.
				if (bottomReachedListener != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					boolean result = firstVisible >= bottomThreshold;
					bottomReachedListener.onBottomReached(result, firstVisible);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int adjustedFirstVisibleItem = firstVisibleItem;
				// Discounts the refresh header row that pull-to-refresh lists place at the top.
				if (isPullToRefresh)
					adjustedFirstVisibleItem -= 1;

				this.firstVisible = firstVisibleItem;
				
				if (isParallaxEnabled() && view != null && view.getChildCount() != 0) {
					// Parallax runs only when the computed scroll Y changed since the last update,
					// and lastOffset advances only then.
					int y = computeScrollY(view);
					int dy = y - lastOffset;
					
					if (dy != 0) {
						if (!updateParallax(adjustedFirstVisibleItem, y, dy))
							return;
						lastOffset = y;
					}
				}

				if (infiniteLoadingListener != null) {
					if (totalItemCount != 0) {
						// Uses the raw positions and fires on every scroll event past the mark, so
						// the listener may be called repeatedly, e.g. 20 items at 0.7 fire once
						// first plus visible reaches 14.
						if ((firstVisibleItem + visibleItemCount) >= totalItemCount * loadingRatio) {
							infiniteLoadingListener.onLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
						}
					}	
				}

				if (scrollListeners != null) {
					for (AbsListView.OnScrollListener l : scrollListeners)
						if (l != null) {
							// Registered listeners see the adjusted first position, unlike
							// onLoadMore which gets the raw one.
							l.onScroll(view, adjustedFirstVisibleItem, visibleItemCount, totalItemCount);
						}
				}
			}
		};
		// Calls super because this class's own setOnScrollListener only adds to the fan-out list.
		super.setOnScrollListener(internalScrollListener);
	}
	
	/**
	 * 첫 번째 보이는 셀 위쪽 셀들의 높이를 누적하여 스크롤 Y 좌표를 계산한다
	 * 
	 * @param view
	 */
	public int computeScrollY(AbsListView view) {
		// Records the current first row's height, then adds the recorded heights of every row
		// above it; rows never measured count as 0, e.g. rows 0 and 1 at 100 and 150 with row 2
		// first and its top at -30 give 280.
		if (view == null) {
			return 0;
		}
		
		if (view.getChildAt(0) == null) {
			return 0;
		}
		
		View c = view.getChildAt(0);
		int y = -c.getTop();
		listViewHeightInfo.put(view.getFirstVisiblePosition(), c.getHeight());
		for (int i = 0; i < view.getFirstVisiblePosition(); ++i) {
			if (listViewHeightInfo.get(i) != null) {
				y += listViewHeightInfo.get(i);
			}
		}
		
		return y;
	};

	/**
	 * ScrollListener 설정 (복수 객체 설정)
	 * 
	 * @param l
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// Appends instead of replacing, so repeated calls accumulate and duplicates are allowed;
		// null entries are skipped during dispatch.
		if (scrollListeners == null) {
			scrollListeners = new CopyOnWriteArrayList<AbsListView.OnScrollListener>();
		}
		scrollListeners.add(l);
	}

	/**
	 * ListAdapter 구현체 반환 메소드
	 * 
	 * @return
	 */
	private ListAdapter getRealAdapter() {
		// Unwraps the adapter ListView wraps when header or footer views are present.
		ListAdapter adapter = getAdapter();
		return (adapter instanceof HeaderViewListAdapter) ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}
	
	/**
	 * 패럴렉스 활성화 여부 반환 메소드
	 * 
	 * @return
	 */
	private boolean isParallaxEnabled() {
		ListAdapter adapter = getRealAdapter();
		// Only a BaseListAdapter can enable parallax; any other adapter disables it.
		return (adapter instanceof BaseListAdapter) ? ((BaseListAdapter) adapter).isParallaxEnabled() : false;
	}
	
	/**
	 * 패럴렉스 아답터 셀 반환 메소드
	 * 
	 * @return
	 */
	private BaseListCell getParallaxCell() {
		if (!isParallaxEnabled()) {
			return null;
		}
		BaseListAdapter adapter = (BaseListAdapter) getRealAdapter();
		return adapter.getParallaxCell();
	}
	
	/**
	 * 패럴렉스 스크롤 로직 처리
	 * 
	 * @param firstVisibleItem
	 * @param y
	 * @param dy
	 */
	private boolean updateParallax(int firstVisibleItem, int y, int dy) {
		if (!isParallaxEnabled()) {
			return true; 
		}
		BaseListCell cell = getParallaxCell();
		if (cell == null) {
			return true; 
		}
		// Converts the cell's adapter position to a list position, e.g. cell 2 with one header
		// gives 3, minus one more for pull-to-refresh.
		int d = cell.getPosition() + getHeaderViewsCount();
		if (isPullToRefresh) {
			d -= 1;
		}
		// Applies the offset when the cell is the first visible row, or when it is pinned and
		// anywhere among the visible rows; while it is still below, it is reset to 0, and once
		// scrolled above it is left as is.
		if (d == firstVisibleItem || 
				(cell.isPinned() && d >= firstVisibleItem && d < getChildCount() + firstVisibleItem)) {
			cell.applyScrollOffset(y, dy);
		} else if (d > firstVisibleItem) {
			cell.applyScrollOffset(0, 0);
		}
		return true;
	}
}
