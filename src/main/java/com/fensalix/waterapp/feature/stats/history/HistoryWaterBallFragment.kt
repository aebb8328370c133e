/*
 * Game scene fragment fixed to the History scene type.
 */
package com.fensalix.waterapp.feature.stats.history

import com.fensalix.waterapp.feature.game.scene.GameSceneFragment
import common.GameScene

class HistoryWaterBallFragment : GameSceneFragment(GameScene.Type.History)
