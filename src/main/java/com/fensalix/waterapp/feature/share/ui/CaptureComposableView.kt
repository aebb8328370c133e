/*
 * Android view that hosts Compose content, drawing a fixed 200 by 100 dp yellow box that
 * AbstractComposeView composes through Content.
 */
package com.fensalix.waterapp.feature.share.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp

internal class CaptureComposableView(context: Context) : AbstractComposeView(context) {

    @Composable
    override fun Content() {
        // The size is fixed, so the box ignores the space its parent offers.
        Box(
            modifier = Modifier
                .size(width = 200.dp, height = 100.dp)
                .background(Color.Yellow)
        )
    }
}
