/*
 * Shows a dialog for restoring a purchase from a token the user can view or edit. A boolean
 * argument picks between the normal restore copy and the copy for a failed restore. The token
 * field is prefilled from the DataStore preferences, and the restore button navigates to the
 * restore screen with the field's current text. Cancelling resets the token value kept on the
 * upgrade screen's back stack entry.
 */
package com.fensalix.waterapp.feature.premium.iap.restore

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.PreferenceKeys
import com.fensalix.waterapp.feature.premium.iap.restore.RestoreFailedArgument
import app.dataStore
import app.getHtmlText
import app.withClickableLinks
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.core.support.faq.FaqWebViewActivity
import com.fensalix.waterapp.feature.premium.R as PremiumR
import com.fensalix.waterapp.feature.premium.databinding.DialogUpgradeReceiptBinding
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class ReceiptDialog : BaseDialog() {
    private var binding: DialogUpgradeReceiptBinding by viewLifecycle()

    /**
     * False unless a non-empty bundle holds the key; the key is the property name of
     * RestoreFailedArgument.restoreFailed, so renaming that property changes what is read.
     */
    private val restoreFailed by lazy {
        var value = false
        arguments?.takeIf { !it.isEmpty }?.apply {
            classLoader = RestoreFailedArgument::class.java.classLoader
            if (containsKey(RestoreFailedArgument::restoreFailed.name)) {
                value = getBoolean(RestoreFailedArgument::restoreFailed.name)
            }
        }

        value
    }

    /**
     * Expects the upgrade destination to be on the back stack, since getBackStackEntry throws when
     * it is not.
     */
    override fun onCancel(dialog: DialogInterface) {
        // Clears the receipt token handed back to the upgrade screen
        findNavController().getBackStackEntry(PremiumR.id.upgradeFragment).savedStateHandle
            .getLiveData<String>("receipt_token").value = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        binding = DialogUpgradeReceiptBinding.inflate(inflater, container, false)
        // This is the first read of restoreFailed, so the arguments are parsed during view
        // creation.
        if(!restoreFailed) {
            binding.titleTxt.text = getString(R.string.restore_title)
            binding.contentTxt.text = getString(R.string.restore_message)
        } else {
            binding.titleTxt.text = getString(R.string.premium_restore_wrong_title)
            binding.contentTxt.text = getString(R.string.premium_restore_wrong_content)
        }

        // Put preference token data
        binding.receiptEdt.setText(
            runBlocking {
                // runBlocking holds the thread until DataStore emits its first snapshot; with no
                // stored token the field starts empty.
                requireContext().dataStore.data.first()[PreferenceKeys.UPGRADE_TOKEN] ?: ""
            }
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.contactBtn.setOnClickListener {
            requireContext().startActivity(Intent(requireContext(), FaqWebViewActivity::class.java))
        }
        // Sends whatever the field holds at click time, including an empty string.
        binding.restoreBtn.setOnClickListener {
            findNavController().navigate(
                PremiumR.id.restoreFragment,
                RestoreFragmentArgument(binding.receiptEdt.text.toString()).toBundle()
            )
        }
        // Links in the hint open inside the FAQ web view
        binding.faqTxt.text = getHtmlText(R.string.premium_restore_wrong_hint).withClickableLinks {
            startActivity(FaqWebViewActivity.newIntent(requireContext(), it))
        }
        // Without LinkMovementMethod the clickable spans would not react to taps.
        binding.faqTxt.movementMethod = LinkMovementMethod.getInstance()
    }
}
