/*
 * Contract for reporting questionnaire interactions, through per-action methods or trackAction
 * with one of three Action values.
 */
package com.fensalix.waterapp.feature.questionnaire.analytics

interface QuestionnaireAnalyzer {
    fun trackPrimaryClick()

    fun trackNeverShow()

    fun trackDismiss()

    fun trackAction(action: Action)

    enum class Action {
        PrimaryClick,
        NeverShow,
        Dismiss,
    }
}
