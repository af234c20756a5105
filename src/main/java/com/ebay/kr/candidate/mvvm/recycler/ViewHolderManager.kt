/*
 * Turns items into view types and view types back into factories, so creating, binding and class
 * lookup all agree on one numbering.
 */
package com.ebay.kr.candidate.mvvm.recycler

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/**
 * Picks a view holder factory for each item. The view type is the index of the first factory
 * that takes the item; a LoadMore row takes the type after the last factory when the paging
 * helper gave a load-more factory.
 */
class ViewHolderManager<Item : ListItem<*>, VM : ViewModel>(
    private val loadMoreFactory: ViewHolderFactory<*, *>?
) {
    /**
     * Reassignable; set it before the adapter asks for types, since types are positions in this
     * list and replacing it renumbers them.
     */
    var factories: List<ViewHolderFactory<Item, VM>> = emptyList()

    /**
     * With 3 factories, a LoadMore row gets type 3. Without a load-more factory, a LoadMore item
     * goes through indexOfFirst like any other item. An item that no factory takes yields -1, and
     * factoryOf then fails on factories[-1].
     */
    @Suppress("UNCHECKED_CAST")
    fun getItemViewType(item: Any?): Int =
        if (item is LoadMore && loadMoreFactory != null) factories.size
        else factories.indexOfFirst { it.isForViewType(item as Item?) }

    @Suppress("UNCHECKED_CAST")
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Item, VM> =
        factoryOf(viewType).createViewHolder(parent) as BaseViewHolder<Item, VM>

    /**
     * Items, null included, go to bindItemNullable; the cast is unchecked, so a wrong type only
     * shows up inside the holder.
     */
    @Suppress("UNCHECKED_CAST")
    fun onBindViewHolder(holder: BaseViewHolder<Item, VM>, item: ListItem<*>?, viewModel: VM) =
        holder.bindItemNullable(item as Item?, viewModel)

    fun getViewHolderClass(item: ListItem<*>): KClass<out BaseViewHolder<*, *>> =
        factoryOf(getItemViewType(item)).viewHolderClass

    private fun factoryOf(viewType: Int): ViewHolderFactory<*, *> =
        if (viewType == factories.size && loadMoreFactory != null) loadMoreFactory else factories[viewType]
}
