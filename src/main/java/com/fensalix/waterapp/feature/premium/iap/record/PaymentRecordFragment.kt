/*
 * Hosts the payment record screen as Compose content inside a fragment, wrapped in the app theme.
 * The view model is created on first read during composition, scoped to this fragment through
 * Koin, and registered with the base fragment before PaymentRecordContent receives it.
 */
package com.fensalix.waterapp.feature.premium.iap.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.AppTheme
import app.BaseViewModel
import app.PaymentRecordViewModel
import com.fensalix.waterapp.core.base.BaseFragment
import kotlin.LazyThreadSafetyMode
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel

class PaymentRecordFragment : BaseFragment() {
    // Resolved through Koin with this fragment as store owner, then bound to the base fragment
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        getViewModel(
            owner = { ViewModelOwner.from(this) },
            clazz = PaymentRecordViewModel::class
        ).also {
            if (it is BaseViewModel) bindViewModel(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    PaymentRecordContent(viewModel = viewModel)
                }
            }
        }
    }
}
