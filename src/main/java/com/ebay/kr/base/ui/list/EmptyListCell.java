/*
 * Placeholder cell with no content view, created by the adapter for view types that have no
 * registered cell class.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class EmptyListCell extends BaseListCell2 {
    public EmptyListCell(Context context) {
        super(context);
    }

    @Override
    public View createContentView(Context context, LayoutInflater layoutInflater) {
        return null;
    }
}
