/*
 * Runs the premium unlock screen for buying or restoring premium access. Both actions first ask
 * for READ_PHONE_STATE through Dexter, and nothing happens if the permission is denied. Unlock
 * opens PaymentMethodDialog, saves the chosen channel and passes it to the view model. The payment
 * result comes back through onActivityResult and is handed to the view model together with that
 * saved channel. bindViewModel listens to the view model's LiveData to change the UI and show
 * dialogs, so onCreate must inflate the layout before initViews and bindViewModel run.
 */
package com.fensalix.waterapp.feature.payment

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.pingplusplus.android.Pingpp
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.ui.LoadingDialogFragment
import kotlinx.android.synthetic.main.activity_premium.*
import kotlinx.android.synthetic.main.view_payment.*

class PremiumActivity : BaseActivity() {
    // Built lazily on first use and scoped to this activity, so the same model survives
    // configuration changes.
    private val viewModel: PaymentViewModel by lazy {
        ViewModelProviders.of(this).get(PaymentViewModel::class.java)
    }

    // One dialog instance is reused, so every loading change shows or dismisses the same fragment.
    private val loadingDialogFragment: LoadingDialogFragment by lazy {
        LoadingDialogFragment()
    }

    override fun initViews() {
        super.initViews()

        // The format argument joins the two payment method names with a slash, for example
        // "Alipay/WeChat".
        val tutorialText = getString(
                R.string.premium_purchase_tutorial_text,
                "${getString(R.string.pay_method_alipay)}/${getString(R.string.pay_method_wechat)}"
        )
        // Html.fromHtml treats raw newlines as whitespace, so they become <br/> before the
        // tutorial anchor is added.
        val renders = getString(R.string.premium_purchase_note_description_china).replace("\n", "<br/>") +
                " <a href=\"https://tutorials.example/payment_tutorials/weixin_alipay/\">$tutorialText</a>"
        noticeTxt.text = Html.fromHtml(renders)
        // Without LinkMovementMethod the anchor would render but could not be tapped.
        noticeTxt.movementMethod = LinkMovementMethod.getInstance()

        // Payment starts only after READ_PHONE_STATE is granted, and the denied callback is empty.
        unlockBtn.setClickListenerWithSound(Analytics.ClickEvent) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(object : PermissionListener {
                        override fun onPermissionGranted(response: PermissionGrantedResponse?) {

                            PaymentMethodDialog(this@PremiumActivity) {
                                // The channel is saved before the payment starts because
                                // onActivityResult needs it later to report the outcome.
                                paymentChannel = it
                                viewModel.startPayment(this@PremiumActivity, it)
                            }.show()

                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse?) {

                        }

                        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest?, token: PermissionToken?) {
                            // Continuing the request with no custom rationale lets the system
                            // prompt show again.
                            token?.continuePermissionRequest()
                        }
                    }).check()
        }

        restoreTxt.setClickListenerWithSound(Analytics.ClickEvent) {
            Dexter.withActivity(this)
                    .withPermission(Manifest.permission.READ_PHONE_STATE)
                    .withListener(object : PermissionListener {
                        // Restore uses the same permission gate and opens RestoreDialogFragment
                        // only when the permission is granted.
                        override fun onPermissionGranted(response: PermissionGrantedResponse) {
                            val dialog = RestoreDialogFragment()
                            dialog.show(supportFragmentManager, null)
                        }

                        override fun onPermissionDenied(response: PermissionDeniedResponse) {}
                        override fun onPermissionRationaleShouldBeShown(request: PermissionRequest, token: PermissionToken?) {
                            token?.continuePermissionRequest()
                        }
                    }).check()
        }
    }

    private fun bindViewModel() {
        // Any emission puts the screen into the unlocked state: the button is disabled and
        // relabelled, and the restore link is hidden.
        viewModel.unlockedLiveData.observe(this) {
            unlockBtn.isEnabled = false
            unlockBtn.setText(R.string.premium_btn_unlocked)
            restoreTxt.visibility = View.GONE
            priceTxt.setText(R.string.premium_unlocked_title)
        }

        // true shows the shared loading dialog and false dismisses it.
        viewModel.loadingLiveData.observe(this, {
            if (it) {
                loadingDialogFragment.show(supportFragmentManager, null)
            } else {
                loadingDialogFragment.dismissLoading()
            }
        })

        // The emitted code is put into a generic unknown-problem message.
        viewModel.resultCodeLiveData.observe(this) {
            AlertDialog.Builder(this)
                    .setTitle(R.string.error_title)
                    .setMessage(getString(R.string.error_422_unknown_problem, it.toString()))
                    .setPositiveButton(R.string.common_btn_ok, null)
                    .show()
        }

        // Only a non-null content opens the success dialog, and that content is used as the
        // receipt token.
        viewModel.messageLiveData.observe(this) {
            it.content?.let { receiptToken ->
                showPaymentSuccess(receiptToken)
            }
        }

        // Its non-null content is placed into the payment-failed message, and the dialog has no
        // buttons.
        viewModel.receiptLiveData.observe(this) {
            it.content?.let { content ->
                AlertDialog.Builder(this)
                        .setTitle(R.string.payment_failed_title)
                        .setMessage(getString(R.string.payment_failed_message, content))
                        .show()
            }
        }

        // A null token hides the receipt line, and any other value shows it formatted as a receipt
        // number.
        viewModel.receiptTokenLiveData.observe(this, Observer {
            if (it == null) {
                receiptTxt.visibility = View.GONE
            } else {
                receiptTxt.visibility = View.VISIBLE
                receiptTxt.text = getString(R.string.premium_unlocked_receipt_number, it)
            }
        })
    }

    // Stays null until a method is picked in this activity instance.
    private var paymentChannel: String? = null

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results with any other request code, or without RESULT_OK, are ignored here.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT && resultCode == Activity.RESULT_OK) {
            // Missing extras or missing keys come through as null.
            val result : String? = data?.extras?.getString("pay_result")
            val errorMsg: String? = data?.extras?.getString("error_msg")
            val extraMsg: String? = data?.extras?.getString("extra_msg")

            viewModel.onPaymentResult(paymentChannel, result, errorMsg, extraMsg)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The synthetic view properties used by initViews need this layout to be set first.
        setContentView(R.layout.activity_premium)

        initViews()
        bindViewModel()
    }

    // The dialog cannot be cancelled, so the user must choose to email or copy the receipt token.
    private fun showPaymentSuccess(receiptToken: String) {
        AlertDialog.Builder(this)
                .setTitle(R.string.payment_success_title)
                .setMessage(getString(R.string.payment_success_message, receiptToken))
                .setPositiveButton(R.string.payment_success_btn_email) { _, _ ->
                    val intent = Intent(Intent.ACTION_SEND)
                    // A text/plain ACTION_SEND in a chooser lets the user pick any app that can
                    // share text.
                    intent.type = "text/plain"
                    val title = getString(R.string.app_name)
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.payment_success_email_title, title))
                    intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.payment_success_email_content, title, receiptToken))
                    startActivity(Intent.createChooser(intent, getString(R.string.payment_success_email_to_title)))
                }
                .setNeutralButton(R.string.payment_success_btn_copy) { _, _ ->
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "receipt_token" is only the clip's label, and the token itself is the clip's
                    // text.
                    val clip = ClipData.newPlainText("receipt_token", receiptToken)
                    clipboard.setPrimaryClip(clip)
                    IconToast.companion.showInfo(this, R.string.toast_copied)
                }
                .setCancelable(false)
                .show()
    }

    // Reports "alipay" or "wx" to the callback, then closes itself.
    class PaymentMethodDialog(context: Context, private val callback: (String) -> Unit) : BaseDialog(context) {
        init {
            // The layout is set at construction so the views exist when onCreate attaches the
            // listeners.
            setContentView(R.layout.view_payment)
        }
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            alipayTiv.setOnClickListener {
                callback("alipay")
                dismiss()
            }

            wxTiv.setOnClickListener {
                callback("wx")
                dismiss()
            }
        }

    }

    // Declares no members.
    companion object
}
