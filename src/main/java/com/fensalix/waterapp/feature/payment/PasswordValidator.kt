/*
 * Checks account form input; both checks work on the whole string and do not trim it.
 */
package com.fensalix.waterapp.feature.payment

import android.util.Patterns

/**
 * The account form's rules: an email address, and a password of at least
 * [PASSWORD_MINIMUM_LENGTH] characters.
 */
object PasswordValidator {
    const val PASSWORD_MINIMUM_LENGTH = 8

    /**
     * The whole string has to match the pattern, so leading or trailing spaces make it invalid.
     */
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Counts UTF-16 chars: "abcdefg" (7) fails, "abcdefgh" (8) passes.
     */
    fun isValidPassword(password: String): Boolean = password.length >= PASSWORD_MINIMUM_LENGTH
}
