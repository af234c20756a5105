/*
 * The view holder for the load-more row; it binds nothing, so the row keeps its inflated layout as
 * is.
 */
package com.ebay.kr.candidate.mvvm.recycler

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.ebay.kr.auction.used.R

/**
 * The LoadMore row PagingHelper shows while a page loads: a progress spinner. ViewHolderFactory
 * builds it from the parent alone, so it inflates the library's own layout.
 */
class LoadMoreViewHolder(parent: ViewGroup) :
    BaseViewHolder<LoadMore, ViewModel>(parent, R.layout.candidate_load_more) {

    /**
     * Item and view model are ignored, so every load-more row looks the same.
     */
    override fun bindItem(item: LoadMore, viewModel: ViewModel) { }
}
