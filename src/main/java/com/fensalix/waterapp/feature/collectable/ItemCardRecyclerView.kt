/*
 * A horizontal carousel of payment item cards that snaps one card into place and reports the
 * selected ShopItem to onSelectedListener. The view owns one PaymentItemAdapter and one
 * PagerSnapHelper, and getCurrentPosition asks the snap helper which child is snapped. When
 * scrolling goes idle on a new card, the listener fires with that item. The nested layout manager
 * recomputes each card's offset from the centre after every layout pass and scroll step, and gives
 * it to DepthPageTransformer.
 */
package com.fensalix.waterapp.feature.collectable

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.feature.payment.DepthPageTransformer
import com.fensalix.waterapp.feature.payment.Logger
import com.fensalix.waterapp.feature.payment.PaymentItemAdapter
import com.fensalix.waterapp.feature.payment.ShopItem
import androidx.recyclerview.widget.PagerSnapHelper

class ItemCardRecyclerView(
  context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

  private val pagerSnapHelper = PagerSnapHelper()

  /**
   * Field initializers run before the init block, so the adapter is set before the layout manager
   * and snap helper are attached.
   */
  private val cardAdapter = PaymentItemAdapter(context).apply {
    setAdapter(this)
  }

  init {
    layoutManager = CarouselLayoutManager(context)
    pagerSnapHelper.attachToRecyclerView(this)
  }

  var onSelectedListener: ((ShopItem) -> Unit)? = null

  constructor(context: Context) : this(context, null)

  /**
   * -1 matches no real position, so the first idle state always reports a selection.
   */
  private var snappedPosition: Int = -1

  override fun getAdapter(): PaymentItemAdapter = cardAdapter

  fun getCardAdapter(): PaymentItemAdapter = cardAdapter

  override fun onScrollStateChanged(state: Int) {
    super.onScrollStateChanged(state)
    val currentPosition = getCurrentPosition()

    // Idle states that settle on the same card are ignored, so the listener fires once per change
    // of card.
    if (state == SCROLL_STATE_IDLE && snappedPosition != currentPosition) {
      snappedPosition = currentPosition

      onSelectedListener?.invoke(cardAdapter.getItem(snappedPosition))
    }
  }

  fun getCurrentPosition(): Int {
    return layoutManager!!.let { lm ->
      val view = pagerSnapHelper.findSnapView(layoutManager!!)!!

      lm.getPosition(view)
    }
  }

  /**
   * The position must have a laid-out child, and the adapter must create CollectableCardView items
   * for the cast to hold.
   */
  fun getCardViewAt(position: Int): CollectableCardView {
    val targetView = layoutManager!!.findViewByPosition(position)
    return (targetView as CollectableCardView)
  }

  fun scrollToCard(position: Int) = setInitPosition(position)

  fun setInitPosition(position: Int) {
    // scrollToPosition only brings the item into view. The posted block runs after the next layout
    // and scrolls by the snap distance, so the card rests where the snap helper would put it.
    scrollToPosition(position)

    post {
      val lm = layoutManager!!
      val targetView = lm.findViewByPosition(position)
      if (targetView != null) {
        val snapMetrics = pagerSnapHelper.calculateDistanceToFinalSnap(layoutManager!!, targetView)!!
        if (snapMetrics[0] != 0 || snapMetrics[1] != 0) {
          scrollBy(snapMetrics[0], snapMetrics[1])
        }
      } else {
        Logger.log("Item view not found.")
      }
    }

    // This fires at once, before the posted alignment runs, and it leaves snappedPosition
    // unchanged.
    onSelectedListener?.invoke(cardAdapter.getItem(position))
  }

  class CarouselLayoutManager(
    context: Context
  ): LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {

    val cardTransformer = DepthPageTransformer(context)
    fun applyCardTransform() {
      // the center of this viewgroup
      val center = width / 2f

      // apply transformation to each card
      for (index in 0 until childCount) {
        // get a card view
        val view = getChildAt(index)

        // determine the positioning relative to center (-1f means left shoulder ; 1f means right shoulder)
        val position: Float = ((getDecoratedLeft(view!!) + getDecoratedRight(view)) / 2f - center) / width

        // apply position
        cardTransformer.transformPage(view, position)
      }
    }

    /**
     * Running the transform here means cards placed by a layout pass are transformed without
     * waiting for a scroll.
     */
    override fun onLayoutCompleted(state: RecyclerView.State) {
      super.onLayoutCompleted(state)

      // apply transform to all card views
      applyCardTransform()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
      // only a horizontal layout scrolls and transforms its cards
      val scrolled =
        if (orientation != RecyclerView.HORIZONTAL)
        0
        else {
          // pass the scrolling to parent
          val consumed = super.scrollHorizontallyBy(dx, recycler, state)

          // then apply transform to all card views
          applyCardTransform()

          // The consumed distance is what RecyclerView uses to track scrolling and flings.
          consumed
        }
      return scrolled
    }

  }
}
