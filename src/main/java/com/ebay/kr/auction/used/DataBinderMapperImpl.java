/*
 * Maps layouts and binding ids to data-binding classes for this module, although its lookup tables
 * hold no layouts. getLayoutId gives 0 for any tag, and convertBrIdToString resolves only id 0.
 * Because of this, both getDataBinder overloads can only return null. collectDependencies adds the
 * base-adapters mapper so that lookups can still be answered by that library's mapper.
 */
package com.ebay.kr.auction.used;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper  {
    private static final SparseIntArray localizedLayoutIds = new SparseIntArray(0);

    public DataBinderMapperImpl() {
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // The table is empty, so this returns 0 for every layoutId; the tag check is skipped and
        // the switch returns null.
        int localizedLayoutId = localizedLayoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }

        switch(localizedLayoutId) {
            default:
                return null;
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if(views != null && views.length != 0) {
            int localizedLayoutId = localizedLayoutIds.get(layoutId);
            if(localizedLayoutId > 0) {
                Object tag = views[0].getTag();
                if(tag == null) {
                    throw new RuntimeException("view must have a tag");
                }
            }

            switch(localizedLayoutId) {
                default:
                    return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public int getLayoutId(String tag) {
        if(tag == null) {
            return 0;
        } else {
            Integer tmpVal = (Integer)DataBinderMapperImpl.BindingIdMap.layoutIds.get(tag);
            // Both a missing tag and an unknown tag give 0.
            return tmpVal != null?tmpVal.intValue():0;
        }
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 gives "_all"; any other id finds no entry in the SparseArray and returns null.
        return LayoutNameTable.layoutNames.get(localId);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static class BindingIdMap {
        static final HashMap<String, Integer> layoutIds = new HashMap(0);
    }

    private static class LayoutNameTable {
        static final SparseArray<String> layoutNames = new SparseArray(2);

        static {
            layoutNames.put(0, "_all");
        }
    }
}
