/*
 * Maps list items to cell view classes for a RecyclerView and builds those cells by reflection.
 * The constructor runs the subclass's registerViewTypes, which fills itemClasses and viewClasses
 * through addItemType or registerViewType. getItemViewType then turns each item into a key of
 * viewClasses, and onCreateViewHolder instantiates the cell class stored under that key, hands it
 * this adapter and initialises it. onBindViewHolder passes the item and its position to the cell
 * held by the view holder. One view class may be marked sticky; its cells get sticky layout flags,
 * and the newest of them is kept through a weak reference.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.ui.lifecycle.LifecycleDispatcher;
import com.ebay.kr.base.ui.lifecycle.LifecycleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseListAdapter3<T> extends RecyclerView.Adapter implements LifecycleListener {

    /**
     * Kept by reference as given to setItems; null counts as an empty list.
     */
    private ArrayList<T> items = null;
    /**
     * Item classes in registration order; an item's index in this list is its view type.
     */
    private ArrayList<Class> itemClasses = null;
    /**
     * View type to cell class. addItemType writes keys that are itemClasses indices and
     * registerViewType writes caller-chosen keys, so a chosen key equal to an index replaces that
     * entry.
     */
    private HashMap<Integer, Class> viewClasses = null;
    private ClickDelegate clickDelegate = null;
    private MessageListener messageListener = null;
    private LifecycleDispatcher lifeCycleManager = null;
    private RecyclerView recyclerView;

    /**
     * Cell class whose instances are set up as sticky; null means there is none.
     */
    private Class stickyClass;
    /**
     * Weak, so the adapter does not keep a sticky cell alive; only the most recently created
     * sticky cell is reachable.
     */
    private WeakReference<BaseListCell2> stickyCellRef;
    private boolean stickyFlag;
    private boolean stickyAnimate;

    private boolean loadImages = true;

    public BaseListAdapter3(Context context){
        init(context);
    }

    /**
     * Both collections must exist before registerViewTypes runs, since registration writes into
     * them. Because this runs from the constructor, a subclass's own field initialisers have not
     * run yet inside registerViewTypes.
     */
    private void init(Context context){
        itemClasses = new ArrayList<Class>();
        viewClasses = new HashMap<Integer, Class>();
        registerViewTypes();
    }

    /**
     * Cell에서 Click이 발생했을 경우 발생하는 인터페이스
     */
    public interface ClickDelegate {
        public void onClick(View view, BaseListCell2 baseListCell2);
    }

    public void setClickDelegate(ClickDelegate clickDelegate) {
        this.clickDelegate = clickDelegate;
    }

    public ClickDelegate getClickDelegate() {
        return this.clickDelegate;
    }

    /**
     * Cell에서 메시지가 왔을 경우 발생하는 인터페이스
     */
    public interface MessageListener {
        public void onMessage(int type, Object data, BaseListCell2 baseListCell2);
    }

    public void setMessageListener(MessageListener messageListener) {
        this.messageListener = messageListener;
    }

    public MessageListener getMessageListener() {
        return this.messageListener;
    }

    /**
     * 라이프 사이클을 관리하는 객체
     */
    public void setLifeCycleManager(LifecycleDispatcher lifeCycleManager) {
        this.lifeCycleManager = lifeCycleManager;
    }

    public LifecycleDispatcher getLifeCycleManager() {
        return this.lifeCycleManager;
    }

    /**
     * Fails with NullPointerException unless setLifeCycleManager was called first, whereas
     * removeLifecycleListener just ignores a missing manager.
     */
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        if (lifeCycleManager == null) {
            throw new NullPointerException("setLifeCycleManger() must set.");
        }
        lifeCycleManager.addListener(lifecycleListener);
    }

    public void removeLifecycleListener(LifecycleListener lifecycleListener) {
        if (lifeCycleManager != null) {
            lifeCycleManager.removeListener(lifecycleListener);
        }
    }

    /**
     * 아래의 2개 메소드는 Sticky Cell 설정을 조금더 간편하게 사용할 수 있게 만들어 놓은것이다.
     */

    public void setSticky(Class stickyClass, boolean stickFlag) {
        setStickyClass(stickyClass, stickFlag, false);
    }

    /**
     * stickFlag becomes the sticky cell's fadeEnabled flag and stickyAnimate becomes its
     * fillParent flag when onCreateViewHolder applies them. A later call replaces the earlier
     * sticky class.
     */
    public void setStickyClass(Class stickyClass, boolean stickFlag, boolean stickyAnimate) {
        this.stickyClass = stickyClass;
        this.stickyFlag = stickFlag;
        this.stickyAnimate = stickyAnimate;
    }

    public boolean hasStickyClass() {
        return stickyClass != null ? true : false;
    }

    public BaseListCell2 getStickyCell() {
        return stickyCellRef != null ? stickyCellRef.get() : null;
    }

    /**
     * Adapter에 ItemClass를 추가해준다. 추가해 줄 때, 같은 순서로 viewClass 를 넣어줘야 한다.
     */
    public void addItemType(Class itemClass, Class viewClass) {
        addItemType(itemClass, viewClass, false, false);
    }

    public void addItemType(Class itemClass, Class viewClass, boolean sticky, boolean stickFlag) {
        addItemType(itemClass, viewClass, sticky, stickFlag, false);
    }

    /**
     * The view type for itemClass is its index, so the first call gives type 0, the second type 1,
     * and so on. If the same item class is added twice, getItemViewType finds the first index.
     */
    public void addItemType(Class itemClass, Class viewClass, boolean sticky, boolean stickFlag, boolean stickyAnimate) {
        if (itemClass == null || viewClass == null) {
            throw new NullPointerException("ItemClass and ViewClass must be not null.");
        }
        itemClasses.add(itemClass);
        viewClasses.put(itemClasses.size() - 1, viewClass);
        if (sticky) {
            setStickyClass(viewClass, stickFlag, stickyAnimate);
        }
    }

    public void registerViewType(int viewType, Class viewClass) {
        registerViewType(viewType, viewClass, false, false);
    }

    public void registerViewType(int viewType, Class viewClass, boolean isSticky, boolean useLeadingMargin) {
        registerViewType(viewType, viewClass, isSticky, useLeadingMargin, false);
    }

    /**
     * When isSticky is set, useLeadingMargin is stored as stickyFlag, which the sticky cell later
     * receives as its fadeEnabled flag.
     */
    public void registerViewType(int viewType, Class viewClass, boolean isSticky, boolean useLeadingMargin, boolean stickyAnimate) {
        if (viewClass == null) {
            throw new NullPointerException("ViewClass must be not null.");
        }
        viewClasses.put(viewType, viewClass);
        if (isSticky) {
            setStickyClass(viewClass, useLeadingMargin, stickyAnimate);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A missing list or an out-of-range position gives -1, which maps to an EmptyListCell
        // unless a cell class is registered under -1.
        if (items == null || position >= items.size()) {
            return -1;
        } else if (items.get(position) instanceof ListPage) {
            ListPage page = (ListPage) items.get(position);
            if (page.getPosition() != -1) {
                return page.getPosition();
            }
        }

        if (itemClasses == null || itemClasses.size() == 0) {
            return -1;
        } else {
            // Classes are compared with ==, so a subclass of a registered item class does not
            // match and yields -1. Example: with itemClasses [A, B], an item of class B gives view
            // type 1.
            for (int i = 0; i < itemClasses.size(); i++) {
                if (itemClasses.get(i) == items.get(position).getClass()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * viewClasses is created in init, so this is the number of registered view types.
     */
    public int getViewTypeCount() {
        return viewClasses == null ? 1 : viewClasses.size();
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * RecyclerView.Adapter overrides
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent is captured here, so getRecyclerView stays null until the first view holder
        // is created.
        if (parent instanceof RecyclerView) {
            recyclerView = (RecyclerView) parent;
        }

        BaseListCell2 baseListCell2 = null;
        try {
            Class cellClass = viewClasses.get(viewType);
            if (cellClass != null) {
                // A registered cell class needs a constructor that takes a single Context; an
                // unregistered view type gets an empty cell instead.
                baseListCell2 = (BaseListCell2) cellClass.getDeclaredConstructor(Context.class).newInstance(parent.getContext());
            } else {
                baseListCell2 = new EmptyListCell(parent.getContext());
            }

            // The adapter is attached before init, so createContentView can already reach it
            // through getAdapter().
            baseListCell2.setAdapter(this);
            baseListCell2.init(parent.getContext());
            // Sticky cells get matchWidth true plus the stored flags. Reflection failures are only
            // printed.
            if (cellClass == stickyClass) {
                baseListCell2.setLayoutFlags(true, stickyFlag, stickyAnimate);
                stickyCellRef = new WeakReference<BaseListCell2>(baseListCell2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseListCell2.createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseListCell2.CellViewHolder cellViewHolder = (BaseListCell2.CellViewHolder) holder;
        // The holder's item view is the cell itself, so the item at this position goes straight to
        // the cell.
        cellViewHolder.getCell().bind(items.get(position), position);
    }

    /**
     * Called once from the constructor; implementations register every view type here.
     */
    protected abstract void registerViewTypes();

    /**
     * The lifecycle callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Read by BaseListCell2.loadImage; false turns off cross-fade for images that this adapter's
     * cells load.
     */
    public void setLoadImages(boolean loadImages) {
        this.loadImages = loadImages;
    }

    public boolean isLoadImages() {
        return this.loadImages;
    }

}
