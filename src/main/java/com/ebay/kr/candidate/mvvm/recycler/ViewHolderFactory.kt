/*
 * Pairs a view holder class with a predicate that decides which items it handles, and builds
 * holders of that class by reflection.
 */
package com.ebay.kr.candidate.mvvm.recycler

import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass
import kotlin.reflect.full.primaryConstructor

class ViewHolderFactory<Item, VM>(
    val viewHolderClass : KClass<out BaseViewHolder<out Item, out VM>>,
    private val viewTypeChecker: (item: Item?) -> Boolean
) where Item : ListItem<*>, VM : ViewModel{

    /**
     * The holder's primary constructor must take only the parent.
     */
    fun createViewHolder(parent: ViewGroup)
            = viewHolderClass.primaryConstructor?.call(parent) as BaseViewHolder<Item, VM>


    fun isForViewType(item: Item?) : Boolean = viewTypeChecker(item)
}
