/*
 * Blocks the upgrade screen while an upgrade is in progress. getParentViewModel gives this dialog
 * the same UpgradeViewModel as its parent, so one upgradeStatus change drives both screens.
 */
package com.fensalix.waterapp.feature.premium.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.premium.databinding.DialogUpgradeProgressBinding
import common.UpgradeViewModel

/**
 * Shown while an upgrade is being processed.
 *
 * Closes itself as soon as the upgrade status is no longer [UpgradeViewModel.Status.Processing].
 */
class UpgradeProgressDialog : BaseDialog() {
    private val viewModel by getParentViewModel<UpgradeViewModel>()

    private var binding by viewLifecycle<DialogUpgradeProgressBinding>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogUpgradeProgressBinding.inflate(inflater, container, false)

        // Because back presses and outside taps cannot dismiss the dialog, the status observer
        // below is its only way out.
        isCancelable = false

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel
            .upgradeStatus
            .observe(viewLifecycleOwner) {
                // Any value other than Processing pops the dialog, and null is included in that.
                // The parent fragment's own observer of the same status shows the outcome.
                if (it != UpgradeViewModel.Status.Processing) {
                    findNavController().popBackStack()
                }
            }
    }
}
