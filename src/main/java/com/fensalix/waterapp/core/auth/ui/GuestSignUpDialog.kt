/*
 * Shows the guest sign-up agreement. Confirm stays disabled until the checkbox is ticked, and
 * confirming closes the dialog through dismissWithResult. The binding's delegate ties it to the
 * view lifecycle, so it is set in onCreateView and used afterwards.
 */
package com.fensalix.waterapp.core.auth.ui

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.core.databinding.DialogGuestSignUpBinding
import common.getHtmlText

class GuestSignUpDialog : BaseDialog() {

    private var binding: DialogGuestSignUpBinding by viewLifecycle()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogGuestSignUpBinding.bind(inflater.inflate(R.layout.dialog_guest_sign_up, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // China builds show the Android-specific agreement text
            val agreement = getHtmlText(
                if ("china" == "china") R.string.dialog_signup_agreement_android else R.string.dialog_signup_agreement
            )
            agreementTxt.text = agreement
            // Without LinkMovementMethod, links in the HTML text would show but not respond to
            // taps.
            agreementTxt.movementMethod = LinkMovementMethod.getInstance()
            agreementCkbx.setOnCheckedChangeListener { _, isChecked ->
                confirmBtn.isEnabled = isChecked
            }
            // The listener only reacts to later changes, so the button is disabled here to match
            // an unticked checkbox.
            confirmBtn.isEnabled = false
            confirmBtn.setOnClickListener {
                dismissWithResult()
            }
        }
    }
}
