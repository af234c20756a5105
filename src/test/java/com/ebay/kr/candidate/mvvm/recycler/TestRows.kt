/*
 * Row, footer, holders and adapter shared by the recycler tests. Row is the same item when ids
 * match and has the same contents under data-class equality; RowAdapter maps each holder class to
 * a predicate choosing the items it binds. Both holders draw into the platform's single-TextView
 * layout, so tests can read row text back.
 */
package com.ebay.kr.candidate.mvvm.recycler

import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

/** The tests' rows: Kotlin holders, since ViewHolderFactory builds them through a primary constructor. */
data class Row(val id: Int, val text: String) : ListItem<Row> {
    override fun isItemsSame(target: Row) = id == target.id
    override fun isContentsSame(target: Row) = this == target
}

class Footer : BaseFooter()

class RowHolder(parent: ViewGroup) : BaseViewHolder<Row, ViewModel>(parent, android.R.layout.simple_list_item_1) {
    override fun bindItem(item: Row, viewModel: ViewModel) { (itemView as TextView).text = item.text }
}

class FooterHolder(parent: ViewGroup) : BaseViewHolder<BaseFooter, ViewModel>(parent, android.R.layout.simple_list_item_1) {
    override fun bindItem(item: BaseFooter, viewModel: ViewModel) { (itemView as TextView).text = "footer" }
}

/**
 * The ViewModel is an empty anonymous subclass, since neither holder uses it.
 */
class RowAdapter(pagingHelper: PagingHelper?) : BaseAdapter2<ListItem<*>, ViewModel>(object : ViewModel() {}, pagingHelper) {
    override fun createViewHolderFactories(): Map<KClass<out BaseViewHolder<out ListItem<*>, ViewModel>>, Function1<ListItem<*>, Boolean>> =
        mapOf(RowHolder::class to { it: ListItem<*> -> it is Row }, FooterHolder::class to { it: ListItem<*> -> it is BaseFooter })
}
