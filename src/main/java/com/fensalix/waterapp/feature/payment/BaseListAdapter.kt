/*
 * Keeps the full source list and a filtered snapshot, items; positions and counts always refer to
 * items. setTasks, setSearchFilter and clearSearchFilter each replace one input and then call
 * refresh, which rebuilds items and dispatches the change.
 */
package com.fensalix.waterapp.feature.payment

import androidx.paging.PagedList
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter over a list of items (a PagedList loads more as its end is shown) that can be
 * narrowed by a search filter. A change is dispatched through diffCallback, or as a full refresh
 * when the list was or becomes empty.
 */
abstract class BaseListAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    private val diffCallback: DiffUtil.ItemCallback<T>
) : RecyclerView.Adapter<VH>() {
    private var source: List<T> = emptyList()
    private var searchFilter: ((T) -> Boolean)? = null
    private var items: List<T> = emptyList()

    fun setTasks(list: List<T>) {
        source = list
        refresh()
    }

    fun setSearchFilter(filter: (T) -> Boolean) {
        searchFilter = filter
        refresh()
    }

    fun clearSearchFilter() {
        searchFilter = null
        refresh()
    }

    fun isSearching(): Boolean = searchFilter != null

    fun isEmpty(): Boolean = items.isEmpty()

    override fun getItemCount(): Int = items.size

    fun getItem(position: Int): T? {
        // The PagedList is asked to load around position only when no filter is set, because
        // filtered positions are not source positions. With source [a, b, c] filtered to [c],
        // position 0 is c but would load around a.
        val item = items.getOrNull(position) ?: return null
        (source as? PagedList<T>)?.let { if (searchFilter == null) it.loadAround(position) }
        return item
    }

    fun refresh() {
        val old = items
        val filter = searchFilter
        // toList copies the source, so later changes to the source list appear only after the next
        // refresh.
        items = if (filter == null) source.toList() else source.filter(filter)
        if (old.isEmpty() || items.isEmpty()) {
            notifyDataSetChanged()
            return
        }
        val new = items
        // The diff is computed on the calling thread.
        DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                diffCallback.areItemsTheSame(old[oldPosition], new[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                diffCallback.areContentsTheSame(old[oldPosition], new[newPosition])
        }).dispatchUpdatesTo(this)
    }
}
