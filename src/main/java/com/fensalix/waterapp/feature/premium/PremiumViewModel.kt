/*
 * Declares, without implementing, the purchase flow a premium screen drives: load billing
 * products, start a purchase from an Activity, pass back the activity and payment results, then
 * claim receipts or restore purchases. Subclasses publish loading, error, success and logout
 * progress as observable streams.
 */
package com.fensalix.waterapp.feature.premium

import android.app.Activity
import android.content.Intent
import o.BaseViewModel
import o.BillingProduct
import o.PaymentResult
import o.de5
import o.rd4
import o.ze4

abstract class PremiumViewModel: BaseViewModel(0) {

    abstract val events: de5

    abstract val products: List<BillingProduct>

    abstract fun loadProducts()
    abstract fun purchaseProduct(activity: Activity, product: BillingProduct)
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    abstract fun onPaymentResult(result: PaymentResult)
    abstract fun claimReceipts()
    abstract fun logout()
    abstract fun restorePurchases()

    abstract fun observeLoading(): de5
    abstract fun observeError(): de5
    abstract fun observeSuccess(): de5
    abstract fun findProduct(skuId: String): ze4
    abstract fun observeLogoutState(): rd4

    /**
     * Loading and Idle carry no data, so only Failure keeps a cause.
     */
    sealed class Result {
        data class Failure(val throwable: Throwable): Result()
        object Loading: Result()
        object Idle: Result()
    }

    enum class LogoutState {
        Processing, LoggedOut
    }
}
