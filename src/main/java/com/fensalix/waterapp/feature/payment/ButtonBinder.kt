/*
 * Thin extensions that forward their arguments unchanged to SoundViewExtensionsKt; JvmName makes
 * Java see them as static methods of ButtonBinder.
 */
@file:JvmName("ButtonBinder")

package com.fensalix.waterapp.feature.payment

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AlertDialog
import com.kyleduo.switchbutton.SwitchButton

/** The sound-playing listeners of SoundViewExtensionsKt, under the names their callers use. */
fun View.setClickListenerWithSound(sound: Analytics, listener: (View) -> Unit) =
    SoundViewExtensionsKt.setOnClickListenerWithSound(this, sound, listener)

/**
 * Same call as setClickListenerWithSound; both names end at one implementation.
 */
fun View.setOnClickListenerWithSound(sound: Analytics, listener: (View) -> Unit) =
    SoundViewExtensionsKt.setOnClickListenerWithSound(this, sound, listener)

fun SwitchButton.setCheckedChangeListenerWithSound(sound: Analytics, listener: (CompoundButton, Boolean) -> Unit) =
    SoundViewExtensionsKt.setOnCheckedChangeListenerWithSound(this, sound, listener)

/**
 * Returns the builder that SoundViewExtensionsKt gives back, so dialog setup can keep chaining.
 */
fun AlertDialog.Builder.withSound(): AlertDialog.Builder = SoundViewExtensionsKt.withSound(this)
