/*
 * Declares the share-screen analytics contract, tracking slides, text-edit stages and component
 * actions, each slide or stage with its own event name.
 */
package com.fensalix.waterapp.feature.share.analytics

import com.fensalix.waterapp.analytics.common.ComponentAction

interface ShareAnalyzer {

    data class SlideName(val index: Int) {
        /**
         * For example, index 2 gives "share_layout_2".
         */
        val layoutName = "share_layout_$index"
    }

    enum class TextEditState(val eventName: String) {
        Start("text_edit_start"),
        Edited("text_edited"),
        End("text_edit_end"),
    }

    fun trackSlide(slide: SlideName)
    fun trackTextEdit(state: TextEditState)
    fun trackAction(action: ComponentAction)
}
