/*
 * Shows a free-upgrade screen that switches between a sign-in prompt and an upgrade button
 * depending on whether the user is signed in. Tapping upgrade calls the view model, and each
 * upgradeStatus value is turned into a dialog or a navigation. Each status is also written as a
 * success flag into the premium page's saved state. In the "china" flavor, a PurchaseRequired
 * status opens the payment flow and sets upgradePending. A receipt token that later appears in
 * this fragment's own back-stack saved state is then passed to verify.
 */
package com.fensalix.waterapp.feature.premium.upgrade

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.navigation.ActionOnlyNavDirections
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.core.base.BaseFragment
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.premium.BuildConfig
import com.fensalix.waterapp.feature.premium.R
import com.fensalix.waterapp.feature.premium.databinding.FragmentUpgradeBinding
import com.fensalix.waterapp.ui.dialog.showDialog
import common.Logger
import common.PaymentDirections
import common.PremiumService
import common.UpgradeViewModel
import common.safeNavigate
import org.koin.android.ext.android.inject

class UpgradeFragment : BaseFragment() {
    private val viewModel by viewModel<UpgradeViewModel>()
    private val service by inject<PremiumService>()

    private var binding by viewLifecycle<FragmentUpgradeBinding>()

    /**
     * Set once the payment flow has been opened, so that a receipt token delivered afterwards gets verified.
     */
    private var upgradePending: Boolean = false

    override fun applyTopInset(topInset: Int) {
        binding.root.setPadding(0, topInset, 0, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be assigned here because onViewCreated reads it right away.
        return FragmentUpgradeBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The binding is captured before the super call, and the click listeners below use this
        // local instead of reading the delegate again.
        val ui = binding
        super.onViewCreated(view, savedInstanceState)

        // The token is read under "receipt_token" from this fragment's own back-stack entry, so
        // the screen that returns it must set that key on this entry.
        if (BuildConfig.FLAVOR == "china") {
            findNavController()
                .getBackStackEntry(R.id.upgradeFragment)
                .savedStateHandle
                .getLiveData<String>("receipt_token")
                .observe(viewLifecycleOwner) {
                    // A token is verified only after this fragment instance has opened the payment
                    // flow in the PurchaseRequired branch.
                    if (upgradePending) {
                        viewModel.verify(it)
                    }
                }
        }

        // Every emission, including null, writes a flag to premiumPageFragment's entry: true only
        // for Success and false for every other value.
        viewModel.upgradeStatus.observe(viewLifecycleOwner) {
            try {
                findNavController()
                    .getBackStackEntry(R.id.premiumPageFragment)
                    .savedStateHandle
                    .set("result_upgrade_success", it is UpgradeViewModel.Status.Success)
            } catch (e: IllegalArgumentException) {
                Logger.log(e, "Not found destination (premiumPageFragment)")
            }
            when (it) {
                // The progress dialog observes the same status and pops itself once the status
                // moves past Processing.
                UpgradeViewModel.Status.Processing -> findNavController()
                    .safeNavigate(
                        ActionOnlyNavDirections(R.id.action_upgradeFragment_to_upgradeProgressDialog),
                    )

                UpgradeViewModel.Status.Success -> showDialog(
                    UpgradeSuccessDialog(this),
                )

                UpgradeViewModel.Status.Failed -> showDialog(
                    UpgradeFailedDialog(this),
                )

                UpgradeViewModel.Status.PurchaseRequired -> {
                    // Only the china flavor goes to payment. Other flavors show a dialog instead.
                    if (BuildConfig.FLAVOR == "china") {
                        upgradePending = true
                        findNavController()
                            .safeNavigate(PaymentDirections(true))
                    } else {
                        showDialog(
                            PurchaseRequiredDialog(this),
                        )
                    }
                }

                is UpgradeViewModel.Status.Error -> showDialog(
                    UpgradeErrorDialog(this, it),
                )

                // A null status means nothing has been reported yet, so no UI reacts to it.
                null,
                -> Unit
            }
        }

        // A single boolean drives the image, both groups and the text. For example, false selects
        // the login placeholder, shows groupSignIn, hides groupUpgrade and uses the notlogin
        // content string.
        viewModel
            .isSignedIn
            .observe(viewLifecycleOwner) { isSignedIn ->
                binding.img.setImageResource(
                    when (isSignedIn) {
                        true -> CoreR.drawable.placeholder_freeupdate
                        false -> CoreR.drawable.placeholder_freeupdate_login
                    },
                )

                binding.groupUpgrade.isVisible = isSignedIn
                binding.groupSignIn.isVisible = !isSignedIn

                binding.txtContent.setText(
                    when (isSignedIn) {
                        true -> CoreR.string.free_upgrade_content_login
                        false -> CoreR.string.free_upgrade_content_notlogin
                    },
                )
            }

        ui.ibDismiss.setOnClickListener {
            findNavController().popBackStack()
        }

        ui.btnUpgrade.setOnClickListener {
            viewModel.upgrade()
        }

        ui.btnLogin.setOnClickListener {
            findNavController()
                .navigate(R.id.action_upgradeFragment_to_connectAccountFragment)
        }

        ui.btnSignUp.setOnClickListener {
            findNavController()
                .navigate(R.id.action_upgradeFragment_to_signUpFragment)
        }

        // OR-ing the flag adds an underline and keeps any paint flags already set.
        ui.txtLogout.paintFlags = ui.txtLogout.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        ui.txtLogout.setOnClickListener { viewModel.signOut() }

        viewModel
            .hint
            .observe(viewLifecycleOwner) {
                ui.txtEmail.text = it
            }
    }
}
