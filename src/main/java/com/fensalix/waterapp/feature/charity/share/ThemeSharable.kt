/*
 * Sharable base class that keeps a light or dark theme in a state seeded from the constructor's
 * default, light unless given.
 */
package com.fensalix.waterapp.feature.charity.share

import common.Sharable
import common.States

abstract class ThemeSharable(defaultTheme: Theme = Theme.Light) : Sharable() {

    val themeState = States.stateOf(defaultTheme)

    enum class Theme {
        Light,
        Dark,
    }
}
