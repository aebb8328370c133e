/*
 * Shows a discount offer dialog whose purchases go through an IAP view model shared with the host
 * activity. When the view is created it records a tracking event and wires the purchase button.
 * The price and note texts start blank, and the view model's flows then fill in the title, price
 * and note. Coroutines on viewScope close the dialog after a successful purchase or an ownership
 * check. Activity results are passed to the view model so it can finish a purchase flow.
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
import com.fensalix.waterapp.core.R
import com.fensalix.waterapp.core.base.BaseDialog
import com.fensalix.waterapp.core.base.viewLifecycle
import com.fensalix.waterapp.feature.premium.databinding.DialogNewyearDiscountBinding
import common.BaseViewModel
import common.EventTracker
import common.IapViewModel
import common.PurchaseState
import common.SubscriptionEvent
import common.handle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import kotlin.math.roundToInt

class NewYearDiscountDialog : BaseDialog() {
    /**
     * Set in onCreateView, so onViewCreated and the helpers below can read it once the view
     * exists.
     */
    private var binding: DialogNewyearDiscountBinding by viewLifecycle()
    /**
     * Scoped to the activity, so purchase and offer state are shared with other users of that
     * activity's view model. Registration happens only when the instance is a BaseViewModel.
     */
    private val viewModel: IapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        getSharedViewModel(IapViewModel::class, from = { requireActivity() }).also {
            if (it is BaseViewModel) {
                registerViewModel(it)
            }
        }
    }
    private val eventTracker: EventTracker by inject()

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the view model, which receives the purchase response this way.
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = DialogNewyearDiscountBinding.inflate(inflater, container, false).apply {
        binding = this
    }.root

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        eventTracker.track()

        binding.dialogLo.apply {
            // swallow clicks on the card itself
            root.setOnClickListener { }
            purchaseBtn.setOnClickListener {
                viewModel.purchase(requireActivity())
            }
        }

        // Fills both templates with blanks so no unformatted text shows before the flows emit.
        setOfferTexts("", "")

        // combine runs only after both flows have emitted at least once, then again each time
        // either one emits.
        viewModel.products().combine(viewModel.offerState()) { product, offer ->
            updateDiscountTitle(offer.discountRate)
            setOfferTexts(product.price, product.note)
        }.launchIn(viewScope)

        // handle purchase state
        viewScope.launch {
            viewModel.purchaseState().collect { state ->
                hideLoading()
                state.handle(
                    requireActivity(),
                    onSuccess = { _, _ -> },
                    onUserCanceled = {},
                    onError = {},
                )
                // handle runs first for every state; only Success closes the dialog, while errors
                // and cancellations keep it open.
                if (state is PurchaseState.Success) {
                    dismiss()
                }
            }
        }

        // handle subscription event
        viewScope.launch {
            viewModel.subscriptionEvents.collect {
                // Every other subscription event is ignored.
                if (it is SubscriptionEvent.Result.OwnershipChecked) {
                    dismiss()
                }
            }
        }
    }

    private fun setOfferTexts(
        price: String,
        note: String,
    ) {
        binding.dialogLo.apply {
            priceTxt.text = getString(R.string.dialog_forest_special_offer_price_cn, price)
            noteTxt.text = getString(R.string.subscription_special_offer_note_cn, note)
        }
    }

    /**
     * The rate is a fraction shown as a whole percentage, so 0.3 becomes 30.0, then 30, then "30".
     * A NaN rate would make roundToInt throw.
     */
    private fun updateDiscountTitle(discountRate: Float) {
        binding.dialogLo.titleTxt.text =
            getString(R.string.dialog_2021_newyear_offer_title, discountRate.times(100).roundToInt().toString())
    }
}
