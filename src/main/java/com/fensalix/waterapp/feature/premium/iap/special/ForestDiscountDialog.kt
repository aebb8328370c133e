/*
 * Shows a discounted yearly purchase offer in a dialog with a transparent window background.
 * Opening the view logs a Shown event, the buy button asks the view model to start the purchase,
 * and activity results are passed back to it. Price text follows the view model's product details,
 * while each purchase result hides the loading indicator, goes through handlePurchaseResult, and
 * closes the dialog only on success. Both collections are launched in onViewCreated and run in
 * viewScope.
 */
package com.fensalix.waterapp.feature.premium.iap.special

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.BaseViewModel
import app.EventTracker
import app.ForestDiscountEvent
import app.ForestDiscountViewModel
import app.PurchaseResult
import app.SyncTask
import app.handlePurchaseResult
import app.isChinaVersion
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.premium.databinding.DialogForestDiscountBinding
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ForestDiscountDialog : BaseDialog() {

    // Resolved through Koin with this dialog as store owner, then bound to the base dialog
    val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(
            owner = { ViewModelOwner.from(this) },
            clazz = ForestDiscountViewModel::class
        ).also {
            if (it is BaseViewModel) bindViewModel(it)
        }
    }

    private var binding: DialogForestDiscountBinding by viewLifecycle()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Clearing the window background leaves only the layout's own drawing visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The view model receives every activity result delivered to this dialog, after the base
        // class has handled it.
        viewModel.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogForestDiscountBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (get<EventTracker>()).track(ForestDiscountEvent.Shown)

        // Intercepts clicks on the dialog body
        binding.dialogLo.root.setOnClickListener {
        }
        // Product name and notice each choose between two string resources based on
        // isChinaVersion.
        binding.dialogLo.productNameTxt.text = if (isChinaVersion()) getString(R.string.premium_payment_option_year_cn) else getString(R.string.premium_payment_option_year_global)
        binding.dialogLo.purchaseBtn.setOnClickListener { viewModel.start() }
        binding.noticeTxt.text = if (isChinaVersion()) getString(R.string.dialog_forest_special_offer_note_cn) else getString(R.string.dialog_forest_special_offer_note_gp)

        // combine emits only once both flows have produced a value, so the price stays unset until
        // uiState has emitted too; the state itself is ignored.
        combine(viewModel.uiState, viewModel.productDetails) { state, details -> state to details }
            .onEach { (_, details) ->
                binding.dialogLo.priceTxt.text = details.price
            }
            .launchIn(viewScope)

        viewModel.purchaseResults
            .onEach { result ->
                hideLoading()
                // Of the three callbacks only the last does work, starting the SyncTask resolved
                // from Koin.
                result.handlePurchaseResult(requireActivity(), {}, {}, { get<SyncTask>().start() })
                // Other result types leave the dialog open after the loading indicator is hidden.
                if (result is PurchaseResult.Success) {
                    dismiss()
                }
            }
            .launchIn(viewScope)
    }
}
