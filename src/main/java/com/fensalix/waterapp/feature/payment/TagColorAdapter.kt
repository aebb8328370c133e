/*
 * Binds a list of tag colours to ring check boxes. The selection is held in selectedColor and
 * matched to rows by id, so a ring is checked when its colour's id equals the selected one; with
 * nothing selected no ring is checked.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.data.db.entity.TagColorEntity
import com.fensalix.waterapp.ui.TagRingCheckBox

/**
 * The colours a tag can take, one ring each; tapping one selects it and tells onColorSelected.
 */
class TagColorAdapter(
    private val context: Context,
    private val onColorSelected: (TagColorEntity) -> Unit
) : RecyclerView.Adapter<TagColorAdapter.ColorViewHolder>() {
    private val colors = ArrayList<TagColorEntity>()

    var selectedColor: TagColorEntity? = null
        private set

    fun setColors(colors: List<TagColorEntity>) {
        this.colors.clear()
        this.colors.addAll(colors)
        notifyDataSetChanged()
    }

    fun selectColor(color: TagColorEntity) {
        // Falls back to the given colour when the list lacks its id; nothing is redrawn here, so
        // the rings show the new selection at their next binding, for example after setColors.
        selectedColor = colors.firstOrNull { it.id == color.id } ?: color
    }

    override fun getItemCount(): Int = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag_color, parent, false))

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val color = colors[position]
        holder.checkBox.setColor(color.color)
        holder.checkBox.isChecked = color.id == selectedColor?.id
        holder.itemView.setOnClickListener {
            selectedColor = color
            // Rebinding every row unchecks the ring selected before, and that happens before the
            // callback runs.
            notifyDataSetChanged()
            onColorSelected(color)
        }
    }

    class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: TagRingCheckBox = view.findViewById(R.id.tagCkbx)
    }
}
