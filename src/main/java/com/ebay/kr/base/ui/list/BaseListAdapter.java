/*
 * A base ListView adapter that maps each item to a cell view by runtime class. Subclasses register
 * pairs of item and cell classes, and getView builds cells by reflection, binds them, and hands
 * them back for reuse. A pair's index in the two parallel lists is its view type, and
 * getItemViewType finds it as the first class the item is an instance of. The click, message,
 * cross-fade and parallax settings are only stored here and exposed by getters; each new cell is
 * given the adapter through setAdapter.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * ListView용 어댑터 베이스 클래스. 아이템 클래스마다 셀 클래스를 등록해서 쓴다.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    public interface OnListCellClickDelegate {
        void onCellClick(View v, BaseListCell cell);
    }

    public interface OnListCellMessageListener {
        void onCellMessage(int what, Object message, BaseListCell cell);
    }

    /**
     * Held by reference, not copied, and never null once setItems has run.
     */
    private ArrayList<T> items = new ArrayList<>();
    /**
     * Parallel to cellClasses: index i pairs an item class with its cell class and is that pair's
     * view type.
     */
    private final ArrayList<Class> itemClasses = new ArrayList<>();
    private final ArrayList<Class> cellClasses = new ArrayList<>();

    private OnListCellClickDelegate clickDelegate = null;
    private OnListCellMessageListener messageListener = null;
    private boolean crossFadeEnabled = true;
    private BaseListCell parallaxCell = null;

    public void setItems(final ArrayList<T> items) {
        // null becomes an empty list, so getCount returns 0 instead of throwing. The caller's own
        // list is kept, so later changes to it show after the next notify.
        this.items = items == null ? new ArrayList<T>() : items;
        notifyDataSetChanged();
    }

    /**
     * 아이템 클래스와 그것을 보여줄 셀 클래스를 등록한다. 셀 클래스는 Context 하나를 받는 생성자가 있어야 한다.
     */
    public void addItemViewType(final Class itemClass, final Class cellClass) {
        // Order matters, because the first registered class the item is an instance of wins, so
        // register a subclass before its superclass. Register every pair before the adapter is set
        // on the ListView, which reads getViewTypeCount at that point.
        itemClasses.add(itemClass);
        cellClasses.add(cellClass);
    }

    public void setOnListCellClickDelegate(final OnListCellClickDelegate delegate) {
        this.clickDelegate = delegate;
    }

    public OnListCellClickDelegate getOnListCellClickDelegate() {
        return clickDelegate;
    }

    public void setOnListCellMessageListener(final OnListCellMessageListener listener) {
        this.messageListener = listener;
    }

    public OnListCellMessageListener getOnListCellMessageListener() {
        return messageListener;
    }

    public void setCrossFadeEnabled(final boolean enabled) {
        this.crossFadeEnabled = enabled;
    }

    public boolean isCrossFadeEnabled() {
        return crossFadeEnabled;
    }

    /**
     * 스크롤에 따라 움직일 셀. null이면 패럴랙스를 쓰지 않는다.
     */
    public void setParallaxCell(final BaseListCell cell) {
        this.parallaxCell = cell;
    }

    public boolean isParallaxEnabled() {
        return parallaxCell != null;
    }

    public BaseListCell getParallaxCell() {
        return parallaxCell;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // At least 1, since BaseAdapter needs a positive count even before any pair is registered.
        return Math.max(1, cellClasses.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan. For example, with pairs (A, CellA) and (B, CellB) where B extends A, a B
        // item gets type 0. A null item or an unregistered class gets IGNORE_ITEM_VIEW_TYPE.
        T item = getItem(position);
        for (int i = 0; i < itemClasses.size(); i++) {
            if (item != null && itemClasses.get(i).isInstance(item)) {
                return i;
            }
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view comes from a row of the same type, so the cast and reuse hold; only a
        // brand-new cell is built by reflection.
        BaseListCell<T> cell = (BaseListCell<T>) convertView;
        if (cell == null) {
            int type = getItemViewType(position);
            if (type == IGNORE_ITEM_VIEW_TYPE) {
                throw new IllegalStateException("No cell is registered for " + getItem(position));
            }
            try {
                // Needs a constructor taking exactly one Context; any reflection failure is
                // rethrown as IllegalStateException.
                cell = (BaseListCell<T>) cellClasses.get(type).getDeclaredConstructor(Context.class).newInstance(parent.getContext());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            // setAdapter and attachView run once per new cell, while bindItem runs on every call,
            // for new and recycled cells alike.
            cell.setAdapter(this);
            cell.attachView(parent.getContext());
        }
        cell.bindItem(getItem(position), position);
        return cell;
    }
}
