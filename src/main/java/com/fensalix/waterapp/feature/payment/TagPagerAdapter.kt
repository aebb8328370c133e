/*
 * Shows tags as pages of a ViewPager, each page a four-column grid of up to eight ring checkboxes,
 * and tracks which tags are selected in single or multiple selection mode. setTags splits the list
 * into pages and builds one GridView with its own TagGridAdapter per page, and the pager then
 * attaches these prebuilt grids rather than creating views on demand. Taps on a grid item update
 * the shared selectedTags set, report the change to the optional listener and redraw that grid.
 * With no tags the pager shows one placeholder page.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TagWithColor
import com.fensalix.waterapp.ui.TagRingCheckBox

/**
 * multipleSelection is fixed for the adapter's life and decides whether taps toggle tags or
 * replace the selection; with a null listener, taps still change selectedTags.
 */
class TagPagerAdapter(
    private val context: Context,
    private val multipleSelection: Boolean,
    private val listener: TagSelectionListener?
) : PagerAdapter() {
    /**
     * The number of tag pages.
     */
    var pageCount = 0
        /**
         * Only setTags changes it, and it always equals the number of grids built there.
         */
        private set

    /**
     * Current tag list.
     */
    val tagList = ArrayList<TagWithColor>()

    /**
     * Current selected tags.
     */
    val selectedTags = HashSet<TagWithColor>()

    /**
     * One grid per page, rebuilt from scratch by every setTags call; instantiateItem hands these
     * exact views to the pager.
     */
    private val gridViews = ArrayList<GridView>()

    /**
     * Select all the tags.
     * Can only be used when [multipleSelection] is true.
     */
    fun selectAll() {
        if (multipleSelection) {
            // Adds to the current selection; no listener callback or redraw happens here.
            selectedTags.addAll(tagList)
        } else {
            throw IllegalStateException("Multiple selection is not supported here.")
        }
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        any: Any
    ) {
        // Works for both placeholder and grid pages, since instantiateItem returns the view itself
        // as the page key.
        val view = any as View
        container.removeView(view)
    }

    override fun getCount(): Int {
        // An empty list still yields one page, so the placeholder inflated in instantiateItem can
        // be displayed.
        return if (tagList.isEmpty()) {
            1
        } else {
            gridViews.size
        }
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View
        if (tagList.isEmpty()) {
            // A fresh placeholder is inflated on each call; position is not used because the count
            // is 1 here.
            view = LayoutInflater.from(context).inflate(R.layout.item_tag_empty, container, false)
            container.addView(view)
        } else {
            view = gridViews[position]
            container.addView(view)
        }
        return view
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // Pages are keyed by their own view, so comparing the view with the key is enough.
        return view == any
    }

    override fun notifyDataSetChanged() {
        // Each grid redraws its checkboxes from selectedTags before the pager re-evaluates its
        // pages; the cast holds because setTags gives every grid a TagGridAdapter.
        for (gridView in gridViews) {
            (gridView.adapter as TagGridAdapter).notifyDataSetChanged()
        }
        super.notifyDataSetChanged()
    }

    /**
     * Set tags to the adapter.
     * @param tags New tags.
     */
    fun setTags(tags: List<TagWithColor>) {
        tagList.clear()
        tagList.addAll(tags)
        val tagCount = tagList.size
        // Ceiling division by eight tags per page: 17 tags give 2 + 1 = 3 pages, 16 give exactly
        // 2, and 0 give 0, with getCount then reporting the placeholder.
        pageCount = tagCount / 8 + (if (tagCount % 8 == 0) 0 else 1)
        gridViews.clear()
        for (page in 0 until pageCount) {
            val gridView = GridView(context)
            gridView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gridView.gravity = Gravity.CENTER_HORIZONTAL
            val list = ArrayList<TagWithColor>()
            var i = page * 8
            // Copies indices page*8 up to page*8+7, stopping early on the last page: with 17 tags,
            // page 2 holds only index 16.
            while (i < page * 8 + 8 && i < tagList.size) {
                list.add(tagList[i])
                i++
            }
            // Four columns by eight tags per page gives at most two rows.
            gridView.numColumns = 4
            val adapter = TagGridAdapter(list)
            gridView.adapter = adapter
            gridViews.add(gridView)
            adapter.notifyDataSetChanged()
        }
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop its old
        // pages and attach the new grids.
        notifyDataSetChanged()
    }

    /**
     * Select the tags that has IDs contained in the set.
     * If multiple selection has not been set, then only one existing ID in the tag list is allowed to be the input set's element.
     * Otherwise, any IDs in the tag list are allowed.
     */
    fun selectByIds(set: Set<Long>) {
        if (multipleSelection) {
            // Replaces the whole selection; IDs with no matching tag are ignored and no listener
            // is called.
            selectedTags.clear()
            for (tag in tagList) {
                if (set.contains(tag.id)) {
                    selectedTags.add(tag)
                }
            }
        } else {
            if (set.size > 1) {
                throw IllegalStateException("Multiple selection is not supported here.")
            } else {
                // With an empty set or no matching ID, find returns null and the current selection
                // stays as it was.
                val tag = tagList.find { set.contains(it.id) }
                tag?.let { selectTag(it) }
            }
        }
    }

    /**
     * Select a tag.
     * @param tag Target tag.
     */
    fun selectTag(tag: TagWithColor) {
        // Leaves exactly one selected tag in either mode; unlike a tap, it calls no listener and
        // redraws nothing.
        selectedTags.clear()
        selectedTags.add(tag)
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Callbacks fire only from taps in a grid; onSelectionChanged receives the live selectedTags
     * set itself.
     */
    interface TagSelectionListener {
        fun onTagSelected(tag: TagWithColor)
        fun onTagUnselected(tag: TagWithColor)
        fun onSelectionChanged(selectedTags: Set<TagWithColor>)
    }

    /**
     * Holds the checkbox and name label found in an item_tag_ring view.
     */
    internal class TagViewHolder(val rootView: View) {
        val checkBox: TagRingCheckBox
        val nameText: TextView

        init {
            checkBox = rootView.findViewById(R.id.tagCkbx)
            nameText = rootView.findViewById(R.id.tagNameTxt)
        }
    }

    /**
     * Inner class, so its item views read and write the outer selectedTags, multipleSelection and
     * listener.
     */
    internal inner class TagGridAdapter(val tags: List<TagWithColor>) : BaseAdapter() {
        override fun getCount(): Int {
            return tags.size
        }

        override fun getItem(position: Int): Any {
            return tags[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getView(position: Int, view: View?, viewGroup: ViewGroup): View {
            val tag = tags[position]
            val holder: TagViewHolder
            if (view == null) {
                val itemView = LayoutInflater.from(context).inflate(
                    R.layout.item_tag_ring,
                    viewGroup,
                    false
                )
                holder = TagViewHolder(itemView)
            } else {
                // A recycled row is wrapped in a new holder, so its child views are looked up
                // again on each bind.
                holder = TagViewHolder(view)
            }
            holder.nameText.text = tag.name
            holder.checkBox.setColor(tag.tagColor.color)
            // Checked state is recomputed on every bind from selectedTags, which is how a redraw
            // shows selection changes.
            holder.checkBox.isChecked = selectedTags.contains(tag)
            // The click handler is replaced on every bind, so it always refers to the tag now at
            // this position.
            holder.rootView.setOnClickListener {
                if (multipleSelection) {
                    // Multiple mode toggles the tapped tag; the specific callback fires before
                    // onSelectionChanged.
                    if (selectedTags.contains(tag)) {
                        selectedTags.remove(tag)
                        listener?.onTagUnselected(tag)
                        listener?.onSelectionChanged(selectedTags)
                    } else {
                        selectedTags.add(tag)
                        listener?.onTagSelected(tag)
                        listener?.onSelectionChanged(selectedTags)
                    }
                } else {
                    // Single mode always selects, so tapping an already selected tag keeps it
                    // selected and fires the callbacks again.
                    selectedTags.clear()
                    selectedTags.add(tag)
                    listener?.onTagSelected(tag)
                    listener?.onSelectionChanged(selectedTags)
                }
                // Inside this lambda the call resolves to this grid's own adapter, so only the
                // current page redraws.
                notifyDataSetChanged()
            }
            return holder.rootView
        }
    }
}
