/*
 * Sets the ViewPager's height from its first child rather than from the incoming height spec. The
 * child is measured with an unspecified height. The pager is then forced to exactly one or two
 * times that height, depending on how many tags the adapter holds.
 */
package com.fensalix.waterapp.feature.tag

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.fensalix.waterapp.feature.payment.TagPagerAdapter

class TagViewPager : ViewPager {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var cellHeight = 0
        var expectedHeight = 0

        getChildAt(0)?.let { surrogate ->
            surrogate.measure(
                widthMeasureSpec,
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            cellHeight = surrogate.measuredHeight
            expectedHeight = cellHeight

            // Two rows of tags are shown when there are more than four
            adapter?.let {
                // With a 40px cell, six tags make the pager exactly 80px tall and four tags keep
                // it at 40px. Any adapter that is not a TagPagerAdapter fails this cast.
                expectedHeight = if ((adapter as TagPagerAdapter).tagList.size > 4) {
                    cellHeight * 2
                } else {
                    cellHeight
                }
            }

        }

        // With no children, expectedHeight stays 0, so the pager is measured at zero height.
        super.onMeasure(
            widthMeasureSpec,
            View.MeasureSpec.makeMeasureSpec(expectedHeight, View.MeasureSpec.EXACTLY)
        )

    }
}
