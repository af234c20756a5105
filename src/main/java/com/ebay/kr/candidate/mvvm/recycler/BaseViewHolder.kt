/*
 * Inflates the given layout into a row view without attaching it, and lets subclasses bind a list
 * item with its view model. bindItemNullable is the entry point: a null item hides the row,
 * otherwise item and viewModel are stored before bindItem runs. The scroll, attach, detach and
 * recycle hooks do nothing unless a subclass overrides them.
 */
package com.ebay.kr.candidate.mvvm.recycler

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.ebay.kr.common.ImageLoader

abstract class BaseViewHolder<Item : ListItem<*>, VM : ViewModel>(
    parent: ViewGroup,
    @LayoutRes layout: Int
) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {

    protected val context: Context
        get() = itemView.context

    protected val activity: Activity?
        get() {
            // Only one ContextWrapper level is unwrapped, so an Activity wrapped more deeply gives
            // null.
            return when (val context = itemView.context) {
                is Activity -> context
                is ContextWrapper -> context.baseContext as? Activity
                else -> null
            }
        }

    /**
     * Reading this before the first non-null bindItemNullable throws.
     */
    protected lateinit var item: Item

    protected lateinit var viewModel: VM

    abstract fun bindItem(item: Item, viewModel: VM)

    open fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) { }
    open fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) { }
    open val parallaxView: View?
        get() = null

    open fun onAttachedToWindow() { }

    open fun onDetachedFromWindow() { }

    open fun onRecycled() { }

    open fun bindItemNullable(item: Item?, viewModel: VM) {
        itemView.visibility = if(item == null) View.GONE else View.VISIBLE
        // For a null item, item and viewModel keep their values from the previous bind.
        item ?: return
        this.item = item
        this.viewModel = viewModel
        bindItem(item, viewModel)
    }

    protected fun ImageView.displayImage(imageUrl: String?, options: ImageLoader.ImageRequestOptions? = null, onLoadingListener: ImageLoader.ImageLoadListener? = null) {
        // Cleared first so a reused view never shows the previous row's image, including when the
        // URL is null or blank.
        setImageDrawable(null)
        if (imageUrl.isNullOrBlank()) return
        ImageLoader.getInstance().loadUrlFull(this.context, imageUrl, this, options ?: ImageLoader.ImageRequestOptions(), onLoadingListener)
    }
}
