/*
 * Navigates from the questionnaire screen to the reward screen with navigateSafely and an empty
 * argument bundle each time the collected flow emits true. False values are ignored.
 */
package com.fensalix.waterapp.feature.questionnaire

import android.os.Bundle
import kotlinx.coroutines.flow.FlowCollector
import shared.navigateSafely

class RewardNavigationCollector(
    private val fragment: QuestionnaireFragment,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            val controller = fragment.navController()
            controller.navigateSafely(
                R.id.action_questionnaireFragment_to_questionnaireRewardFragment,
                Bundle(),
            )
        }
    }
}
