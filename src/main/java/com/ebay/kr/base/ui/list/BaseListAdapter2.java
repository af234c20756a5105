/*
 * Adapts a list of group items, and for ListPage groups their child lists, to an expandable list
 * by building row views from registered cell classes. Subclasses register item-class/cell-class
 * pairs in initialize, and each registration numbers a group or child type. getGroupType and
 * getChildType map an item to a type, either from the ListPage's own position or from the index of
 * its exact class. getGroupView and getChildView reuse a given convertView; otherwise they build
 * that type's cell by reflection through a Context constructor, attach its content and bind the
 * item with its position. A type with no cell class gets an empty LinearLayout.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;

import com.ebay.kr.base.data.ListPage;
import com.ebay.kr.base.ui.lifecycle.LifecycleListener;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Cell을 재사용하는 리스트 어댑터<br/>
 * @param <T> 해당 Adapter에서 사용할 아이템의 클래스 형식
 */
public abstract class BaseListAdapter2<T> extends BaseExpandableListAdapter implements LifecycleListener {
    /**
     * Group rows, held by reference from setItems; null until then, when getGroup gives null and
     * getGroupCount gives 0.
     */
    private ArrayList<T> items = null;

    /**
     * An item class's index here is its group type whenever the type is not taken from the item
     * itself.
     */
    private ArrayList<Class> groupItemClasses = null; //object class collection
    /**
     * Maps a group type to the cell class built for it; keys come from addItemViewType2 (the next
     * size) or setItemViewType (any id).
     */
    private HashMap<Integer, Class> groupViewClasses = null; //view 생성 class collection
    /**
     * Child counterparts of the two group collections above, filled by addChildViewType and
     * setChildViewType under the same numbering rules.
     */
    private ArrayList<Class> childItemClasses = null; //object class collection
    private HashMap<Integer, Class> childViewClasses = null; //view 생성 class collection

    private Context context = null;

    private OnListCellClickDelegate clickDelegate = null;

    public interface OnListCellClickDelegate {
        void onItemClick(final View v, BaseListCell cell);
    }

    private int fallbackType;
    /**
     * When true, a ListPage item's own getPosition() value, unless it is -1, is used as its view
     * type ahead of class matching.
     */
    private boolean useTypeFromItem = true;

    /**
     * The collections are created before initialize runs, so registration calls made inside
     * initialize work.
     */
    public BaseListAdapter2(final Context context, final boolean useTypeFromItem) {
        super();

        this.context = context;
        this.groupItemClasses = new ArrayList<>();
        this.groupViewClasses = new HashMap<>();
        this.childItemClasses = new ArrayList<>();
        this.childViewClasses = new HashMap<>();
        this.fallbackType = -1;

        setUseTypeFromItem(useTypeFromItem);
        // Runs while a subclass is still in its super constructor call, so the subclass's field
        // initializers and constructor body have not run yet.
        initialize();
    }

    public BaseListAdapter2(final Context context) {
        // Both constructors set useTypeFromItem, so the field's true initializer never survives;
        // this one picks class-based typing.
        this(context, false);
    }

    public void setUseTypeFromItem(final boolean useType) {
        this.useTypeFromItem = useType;
    }

    protected abstract void initialize();

    /**
     * 하위 뷰의 클릭 이벤트 리스너 파라미터
     * @param delegate 리스너
     */
    public void setClickDelegate(final OnListCellClickDelegate delegate) {
        clickDelegate = delegate;
    }

    public OnListCellClickDelegate getClickDelegate() {
        return clickDelegate;
    }

    public void setItems(final ArrayList<T> items) {
        // The list itself is kept, not a copy, so later edits to it need another
        // notifyDataSetChanged to show.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 연속된 타입 순서대로 붙이는 함수.
     * type은 등록된 뷰 클래스 수 순서대로 부여된다.
     * @param itemClass 오브젝트 class ex) UserObject.class
     * @param viewClass Cell class ex) UserCell.class
     */
    public void addItemViewType2(final Class itemClass, final Class viewClass) {
        if (itemClass == null || viewClass == null) {
            throw new NullPointerException("ItemClass and " +
                    "ViewClass must be not null.");
        }

        groupItemClasses.add(itemClass);
        // The key is the map size before insertion, so the first call gets type 0 and the next 1.
        // It matches the item class's index only while every group registration goes through here,
        // because setItemViewType adds keys that change the size.
        groupViewClasses.put(groupViewClasses.size(), viewClass);
    }

    public void setItemViewType(final int positionID, final Class viewClass) {
        if (viewClass == null) {
            throw new NullPointerException(
                    "ViewClass must be not null.");
        }

        // Replaces any class already under this id. A key at or above the map size is never built:
        // with one entry, type 5 fails the type >= getGroupTypeCount() check in getGroupView and
        // gets an empty LinearLayout.
        groupViewClasses.put(positionID, viewClass);
    }

    /**
     * 연속된 타입 순서대로 붙이는 함수.
     * type은 등록된 뷰 클래스 수 순서대로 부여된다.
     * @param itemClass 오브젝트 class ex) UserObject.class
     * @param viewClass Cell class ex) UserCell.class
     */
    public void addChildViewType(final Class itemClass, final Class viewClass) {
        if (itemClass == null || viewClass == null) {
            throw new NullPointerException("ItemClass and " +
                    "ViewClass must be not null.");
        }

        childItemClasses.add(itemClass);
        // Child types are numbered separately from group types, again from 0 in registration
        // order.
        childViewClasses.put(childViewClasses.size(), viewClass);
    }

    public void setChildViewType(final int positionID, final Class viewClass) {
        if (viewClass == null) {
            throw new NullPointerException(
                    "ViewClass must be not null.");
        }

        childViewClasses.put(positionID, viewClass);
    }

    @Override
    public T getGroup(int groupPosition) {
        return items == null ? null : items.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getGroupTypeCount() {
        if (groupViewClasses == null) {
            return super.getGroupTypeCount();
        } else {
            // The number of registered group cell classes, which is 0 before any registration.
            return groupViewClasses.size();
        }
    }

    @Override
    public int getGroupType(int groupPosition) {
        T item = getGroup(groupPosition);

        if (this.useTypeFromItem) {
            // This cast runs before any class matching, so it requires group items to be ListPage
            // whenever useTypeFromItem is on.
            ListPage innerItem = (ListPage) item;
            if (innerItem.getPosition() != -1) {
                return innerItem.getPosition();
            }
        }

        if (groupItemClasses == null || groupItemClasses.size() == 0) {
            return -1;
        }

        // Matching is by exact class identity: an instance of a subclass of a registered class
        // matches nothing and yields -1.
        Class compObject = item.getClass();
        for (int i = 0; i < groupItemClasses.size(); i++) {
            Class cls = groupItemClasses.get(i);
            if (cls == compObject) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        BaseListCell cell = (BaseListCell)convertView;
        T realItem = getGroup(groupPosition);

        // A recycled convertView is taken to be a BaseListCell of the right type and is only
        // rebound, not rebuilt.
        if (cell == null) {
            int type = getGroupType(groupPosition);

            // Unknown or out-of-range types get a bare LinearLayout placeholder, and no item is
            // bound to it.
            if (type == -1 || type >= getGroupTypeCount()) {
                return new LinearLayout(parent.getContext());
            }

            try {
                // Needs a constructor taking just a Context. Any reflection failure is printed and
                // leaves cell null, which reaches the throw below.
                Constructor constructor =
                        groupViewClasses.get(type).getDeclaredConstructor(Context.class);
                cell = (BaseListCell) constructor.newInstance(parent.getContext());
                // Inflates the cell's content before the first bind, so bindItem sees its views in
                // place.
                cell.attachView(parent.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (cell == null) {
            throw new NullPointerException(
                    "you must add addItemViewType() or override getView()");
        }

        try {
            // Binding errors are printed and swallowed, so the row is still returned, possibly
            // still showing a reused cell's old content.
            cell.bindItem(realItem, groupPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cell;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // A child exists only when the group item is a ListPage with a non-null child list;
        // otherwise the result is null.
        return (items.get(groupPosition) instanceof ListPage)
                ? ((ListPage)getGroup(groupPosition)).getChildren() != null
                ? ((ListPage)((ListPage)getGroup(groupPosition)).getChildren().get(childPosition)) : null : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs both positions into one id: group 2, child 5 gives 2005.
        return groupPosition * 1000 + childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Non-ListPage groups fall back to the base adapter's child type.
        if(items.get(groupPosition) instanceof ListPage) {
            ListPage item = (ListPage) ((ListPage)getGroup(groupPosition)).getChildren().get(childPosition);

            if (this.useTypeFromItem) {
                ListPage innerItem = item;
                if (innerItem.getPosition() != -1) {
                    return innerItem.getPosition();
                }
            }

            if (childItemClasses == null || childItemClasses.size() == 0) {
                return -1;
            }

            // Same exact-class matching as groups, against childItemClasses.
            Class compObject = item.getClass();

            for(int i = 0; i < childItemClasses.size(); i++) {
                Class cls = childItemClasses.get(i);
                if (cls == compObject) {
                    return i;
                }
            }
            return -1;
        } else {
            return super.getChildType(groupPosition, childPosition);
        }
    }

    @Override
    public int getChildTypeCount() {
        // One type per registered child view class, never fewer than the base count.
        if (childViewClasses == null) {
            return super.getChildTypeCount();
        }
        return Math.max(super.getChildTypeCount(), childViewClasses.size());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Zero unless the group item is a ListPage with a non-null child list.
        return (items.get(groupPosition) instanceof ListPage) ?
                ((ListPage)items.get(groupPosition)).getChildren() != null ?
                        ((ListPage)items.get(groupPosition)).getChildren().size() : 0 : 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        BaseListCell cell = (BaseListCell)convertView;

        // For a non-ListPage group nothing is built or bound, and convertView is returned as
        // given.
        if(items.get(groupPosition) instanceof ListPage) {
            ListPage realItem = (ListPage) ((ListPage)items.get(groupPosition)).getChildren().get(childPosition);

            if(cell == null) {
                int type = getChildType(groupPosition, childPosition);

                if (type == -1 || type >= getChildTypeCount()) {
                    return new LinearLayout(parent.getContext());
                }

                try {
                    // Same Context-constructor rule as for groups, using childViewClasses keyed by
                    // child type.
                    Constructor constructor = childViewClasses.get(type).getDeclaredConstructor(Context.class);
                    cell = (BaseListCell) constructor.newInstance(parent.getContext());
                    cell.attachView(parent.getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cell == null) {
                throw new NullPointerException(
                        "you must add addItemViewType() or override getView()");
            }

            try {
                cell.bindItem(realItem, childPosition);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return cell;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public void onStart() {}

    @Override
    public void onResume() {}

    @Override
    public void onPause() {}

    @Override
    public void onStop() {}

    @Override
    public void onDestroy() {}
}
