/*
 * Shows shop items as CollectableCardView cards in a RecyclerView and passes taps on each card's
 * purchase button to onItemClickListener. setItems replaces the list contents but does not notify
 * the RecyclerView itself.
 */
package com.fensalix.waterapp.feature.payment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.feature.collectable.CollectableCardView

class PaymentItemAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items: MutableList<ShopItem> = mutableListOf()
    private val purchasedIds = hashSetOf<String>()
    /**
     * While null, purchase taps do nothing.
     */
    var onItemClickListener: ((ShopItem) -> Unit)? = null

    fun setItems(items: List<ShopItem>) {
        this.items.clear()
        this.items.addAll(items)
    }

    fun getItem(i: Int): ShopItem = items[i]

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? PaymentItemViewHolder)?.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Cards are built in code; they wrap their width and fill the parent's height.
        val view = CollectableCardView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)
        }
        return PaymentItemViewHolder(view)
    }

    inner class PaymentItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(c: ShopItem) {
            (itemView as CollectableCardView).let { cv ->
                cv.setItem(c)
                // The listener is set again on every bind, so a recycled card reports the item it
                // now shows, not an earlier one.
                cv.findViewById<Button>(ViewIds.collectableCardPurchaseBtn).setOnClickListener {
                    // The listener is read at tap time, so one assigned after binding still takes
                    // effect.
                    onItemClickListener?.invoke(c)
                }
            }
        }
    }
}
