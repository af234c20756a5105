/*
 * An EmptyListCell with only the context constructor, giving the lists a row that draws nothing.
 */
package com.ebay.kr.auction.used.cell;

import android.content.Context;

import com.ebay.kr.base.ui.list.EmptyListCell;

/**
 * The row of view type 0 in the category, menu and search lists: it shows nothing.
 */
public class HomeCategoryHeaderCell extends EmptyListCell {

	public HomeCategoryHeaderCell(Context context) {
		super(context);
	}
}
