package com.fensalix.waterapp.feature.payment

/**
 * A value a view model hands to its screen once, such as a request to show a dialog.
 */
class SingleEvent<T>(val content: T)
