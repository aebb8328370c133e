/*
 * Runs the settings screen. On creation it inflates the layout and wires each row, button and
 * switch either to a SettingViewModel call or to another activity, then subscribes to the view
 * model so the views follow its state. Switch changes go into the view model, and the observers
 * write values back with setCheckedImmediatelyNoEvent only when they differ, so a write-back does
 * not fire the listener again. One LoadingDialogFragment instance is shared by the contact-us task
 * and the export flow. The sync row drives a Lottie animation whose view tag holds a Boolean flag:
 * updateSyncStatus sets it and the animation listener reads it, so a Processing state must come
 * before Success for the loop to finish.
 */
package com.fensalix.waterapp.feature.setting

import android.animation.Animator
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.kyleduo.switchbutton.SwitchButton
import com.fensalix.waterapp.china.R
import com.fensalix.waterapp.feature.payment.AccountInfo
import com.fensalix.waterapp.feature.payment.Analytics
import com.fensalix.waterapp.feature.payment.CongratsDialog
import com.fensalix.waterapp.feature.payment.IconToast
import com.fensalix.waterapp.ui.LoadingDialogFragment
import com.fensalix.waterapp.feature.payment.LocalDataSync
import com.fensalix.waterapp.feature.payment.LocalizedActivity
import com.fensalix.waterapp.feature.payment.LoginDialogFragment
import com.fensalix.waterapp.feature.payment.PremiumActivity
import com.fensalix.waterapp.feature.payment.SettingViewModel
import com.fensalix.waterapp.feature.payment.SignUpDialog
import com.fensalix.waterapp.feature.payment.UserSessionManager
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.feature.payment.observeNonNull
import com.fensalix.waterapp.feature.payment.setCheckedChangeListenerWithSound
import com.fensalix.waterapp.feature.payment.setClickListenerWithSound
import com.fensalix.waterapp.feature.setting.account.AccountActivity
import com.fensalix.waterapp.feature.setting.guide.GuideActivity
import com.fensalix.waterapp.feature.setting.lang.LanguageActivity
import com.fensalix.waterapp.ui.TextImageView

import java.io.File

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

class SettingActivity : LocalizedActivity() {

    /**
     * Resolved lazily on first use; ViewModelProviders scopes the instance to this activity, so it
     * survives configuration changes.
     */
    private val viewModel: SettingViewModel by lazy {
        ViewModelProviders.of(this).get(SettingViewModel::class.java)
    }

    /**
     * Created once per activity instance and reused by both runWithLoadingDialog and the export
     * observer.
     */
    private val loadingDialogFragment: LoadingDialogFragment by lazy {
        LoadingDialogFragment()
    }

    /**
     * Listeners are wired before bindViewModel subscribes, so values delivered later reach
     * switches that already have listeners; the observers use the no-event setter so those
     * listeners are not triggered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        
        setupClickListeners()
        bindViewModel()
    }
    
    private fun openPremium() {
        startActivity(Intent(this, PremiumActivity::class.java))
    }

    private fun setupClickListeners() {
        findViewById<ConstraintLayout>(ViewIds.ctaLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            openPremium()
        }
        // The long click is consumed only when sendLogFile returns true, meaning a log send has
        // started; false leaves the event unhandled.
        findViewById<TextView>(ViewIds.titleTxt).setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                return sendLogFile()
            }
        })
        findViewById<ImageButton>(ViewIds.dismissIb).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // Account
        findViewById<Button>(ViewIds.signUpBtn).setOnClickListener(object : View.OnClickListener {
            // Routed through handlePremiumGate: SignUpDialog appears only when the premium state
            // is true, otherwise PremiumActivity opens.
            override fun onClick(v: View?) {
                handlePremiumGate()
            }
        })
        findViewById<Button>(ViewIds.loginBtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With the string comparisons in showUpgradePrompt as written, this always ends in
                // LoginDialogFragment.
                showUpgradePrompt()
            }
        })

        findViewById<FrameLayout>(ViewIds.userNameLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            openAccount()
        }

        findViewById<FrameLayout>(ViewIds.syncLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            // The result comes back through the syncState observer, which passes it to
            // updateSyncStatus.
            viewModel.sync()
        }

        findViewById<FrameLayout>(ViewIds.exportLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            // The progress and result come back through the exportState observer, not through this
            // call.
            viewModel.export()
        }

        // The new value goes to the view model; its LiveData then emits the same value, and the
        // observer skips it because the switch already matches.
        findViewById<SwitchButton>(ViewIds.soundSw).setCheckedChangeListenerWithSound(Analytics.AnalyticsLogger.CLICK) { buttonView, isChecked ->
            viewModel.setSoundEnabled(isChecked)
        }

        findViewById<SwitchButton>(ViewIds.musicSw).setCheckedChangeListenerWithSound(Analytics.AnalyticsLogger.CLICK) { buttonView, isChecked ->
            viewModel.setMusicEnabled(isChecked)
        }

        findViewById<SwitchButton>(ViewIds.dateVisibilitySw).setCheckedChangeListenerWithSound(Analytics.AnalyticsLogger.CLICK) { buttonView, isChecked ->
            viewModel.setDateVisible(isChecked)
        }

        findViewById<SwitchButton>(ViewIds.dueTodaySw).setCheckedChangeListenerWithSound(Analytics.AnalyticsLogger.CLICK) { buttonView, isChecked ->
            viewModel.setDueToday(isChecked)
        }

        // Only the off direction is written here; switching on opens CongratsDialog and does not
        // itself call setReportEnabled.
        findViewById<SwitchButton>(ViewIds.reportSw).setCheckedChangeListenerWithSound(Analytics.AnalyticsLogger.CLICK) { buttonView, isChecked ->
            if (isChecked) {
                CongratsDialog().show(supportFragmentManager, null)
            } else {
                viewModel.setReportEnabled(false)
            }
        }

        findViewById<ConstraintLayout>(ViewIds.firstDayOfWeekLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            startActivity(Intent(this, FirstDayOfWeekActivity::class.java))
        }
        findViewById<ConstraintLayout>(ViewIds.langLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            startActivity(Intent(this, LanguageActivity::class.java))
        }
        // Appends a fixed version label to the localized section title.
        findViewById<TextView>(ViewIds.aboutTxt).text = getString(R.string.settings_section_about) + " 1.0.0(15)"
        findViewById<FrameLayout>(ViewIds.guideLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            startActivity(Intent(this, GuideActivity::class.java))
        }
        // The "rate us" entry is shown only outside "china"
        if ("china" == "china") {
            // The row and its divider are hidden together so no separator is left without its row.
            findViewById<FrameLayout>(ViewIds.rateUsLo).visibility = View.GONE
            findViewById<View>(ViewIds.rateUsDivider).visibility = View.GONE
        } else {
            findViewById<FrameLayout>(ViewIds.rateUsLo).visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.rateUsLo).visibility = View.VISIBLE
            findViewById<FrameLayout>(ViewIds.rateUsLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://play.google.com/store/apps/details?id=com.fensalix.waterapp")
                })
            }
        }
        findViewById<FrameLayout>(ViewIds.contactUsLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            // Shows the shared loading dialog while the view model runs its task.
            runWithLoadingDialog()
        }
        findViewById<FrameLayout>(ViewIds.privacyPolicyLo).setClickListenerWithSound(Analytics.AnalyticsLogger.CLICK) {
            // Opens the policy page in whatever app handles ACTION_VIEW for the URI.
            startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://app.example/privacy/")
            })
        }
    }

    private fun handlePremiumGate() {
        // The value is null before the first emission; null falls into the else branch, just like
        // false, and opens PremiumActivity.
        when (viewModel.premiumState().value) {
            true -> {
                SignUpDialog().show(supportFragmentManager, null)
            } else -> {
                startActivity(Intent(this, PremiumActivity::class.java))
            }
        }
    }

    /**
     * This and showAccountInfo set opposite visibilities on signUpLo and accountLo, so after each
     * session emission exactly one of the two is shown.
     */
    private fun showSignedOutLayout() {
        findViewById<LinearLayout>(ViewIds.signUpLo).visibility = View.VISIBLE
        findViewById<LinearLayout>(ViewIds.accountLo).visibility = View.GONE
    }

    private fun showUpgradePrompt() {
        // The second operand compares two equal literals and is always false, so the whole
        // condition is false and the else branch runs.
        if (viewModel.premiumState().value != true && "china" != "china") {
            if ("china" == "global") {
                openPremium()
            }
        } else {
            LoginDialogFragment().show(supportFragmentManager, null)
        }
    }

    private fun runWithLoadingDialog() {
        // The dialog is shown first, then removed through a fragment transaction inside the task's
        // completion callback.
        loadingDialogFragment.show(supportFragmentManager, null)
        viewModel.runTask {
            supportFragmentManager.beginTransaction().apply {
                remove(loadingDialogFragment)
                commit()
            }
        }
    }

    private fun bindViewModel() {
        viewModel.sessionState().observeNonNull(this) {
            // Only LoggedIn carries a user and shows the account; every other session state shows
            // the signed-out layout.
            when (it) {
                is UserSessionManager.SessionState.LoggedIn -> showAccountInfo(it.user)
                else -> showSignedOutLayout()
            }
        }

        viewModel.soundEnabled().observeNonNull(this) {
            // setCheckedImmediatelyNoEvent changes the switch without animation and without
            // calling its checked-change listener, so the value is not sent back to the view
            // model; the inequality check skips redundant updates.
            if (findViewById<SwitchButton>(ViewIds.soundSw).isChecked != it)
                findViewById<SwitchButton>(ViewIds.soundSw).setCheckedImmediatelyNoEvent(it)
        }

        viewModel.musicEnabled().observeNonNull(this) {
            if (findViewById<SwitchButton>(ViewIds.musicSw).isChecked != it)
                findViewById<SwitchButton>(ViewIds.musicSw).setCheckedImmediatelyNoEvent(it)
        }

        viewModel.dateVisible().observeNonNull(this) {
            if (findViewById<SwitchButton>(ViewIds.dateVisibilitySw).isChecked != it)
                findViewById<SwitchButton>(ViewIds.dateVisibilitySw).setCheckedImmediatelyNoEvent(it)
        }

        viewModel.dueToday().observeNonNull(this) {
            if (findViewById<SwitchButton>(ViewIds.dueTodaySw).isChecked != it)
                findViewById<SwitchButton>(ViewIds.dueTodaySw).setCheckedImmediatelyNoEvent(it)
        }

        viewModel.firstDayOfWeek().observeNonNull(this) {
            // The emitted value is a Joda day-of-week number, 1 for Monday to 7 for Sunday.
            // withDayOfWeek moves today to that weekday, and "EEE" prints its short name; for
            // example, 7 prints "Sun" in an English locale.
            findViewById<TextView>(ViewIds.firstDayOfWeekTxt).text = DateTimeFormat.forPattern("EEE").withLocale(locale).print(DateTime.now().withDayOfWeek(it))
        }

        viewModel.reportEnabled().observeNonNull(this) {
            if (findViewById<SwitchButton>(ViewIds.reportSw).isChecked != it)
                findViewById<SwitchButton>(ViewIds.reportSw).setCheckedImmediatelyNoEvent(it)
        }

        viewModel.language().observeNonNull(this) {
            findViewById<TextView>(ViewIds.langTxt).text = it
        }

        viewModel.syncState().observeNonNull(this) {
            updateSyncStatus(it)
        }

        viewModel.exportState().observeNonNull(this) {
            // The loading dialog is shown on start and removed once the share chooser has been
            // launched or the export has failed.
            when (it) {
                is SettingViewModel.ExportState.InProgress -> {
                    // The same fragment instance is used here and in runWithLoadingDialog.
                    loadingDialogFragment.show(supportFragmentManager, null)
                }
                is SettingViewModel.ExportState.Success -> {
                    startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                        type = "text/*"
                        // FileProvider turns the exported file into a content URI under this
                        // authority so the receiving app can read it; the authority must match a
                        // provider declared in the manifest.
                        putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@SettingActivity, "com.fensalix.waterapp.china.fileprovider", it.file))
                    }, "Export Data"))
                    // Dismissed only after the chooser has been started.
                    loadingDialogFragment.dismiss()
                }
                is SettingViewModel.ExportState.Failed -> {
                    loadingDialogFragment.dismiss()
                    IconToast(this, getString(R.string.settings_export_failed)).show()
                }
            }
        }

        viewModel.networkIssue().observeNonNull(this) {
            // Only true shows the dialog; false does nothing.
            if (it)
                noNetworkDialog.show(supportFragmentManager, null)
        }

        viewModel.premiumState().observeNonNull(this) {
            // The emitted value is not read, so each emission sets the unlocked title text.
            findViewById<TextView>(ViewIds.promoteTiv).setText(R.string.premium_unlocked_title)
        }
    }

    private fun sendLogFile(): Boolean {
        // When the view model is not ready, nothing is shown and false is returned, so the long
        // press is not consumed.
        if (!viewModel.isReadyToSend()) return false
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Processing...")
        // Not cancelable, so it stays up until the copy callback dismisses it.
        progressDialog.setCancelable(false)
        progressDialog.show()
        // The copy finishes asynchronously; the callback receives the copied file, dismisses the
        // progress dialog and opens a share chooser using the same FileProvider authority as the
        // export.
        LocalDataSync.copySyncLog(this) { f: File ->
            progressDialog.dismiss()
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).apply {
                type = "text/*"
                putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this@SettingActivity, "com.fensalix.waterapp.china.fileprovider", f))
            }, "Send Log File via"))
        }
        // Returned immediately, before the copy callback runs.
        return true
    }

    private fun openAccount() {
        startActivity(Intent(this, AccountActivity::class.java))
    }

    private fun showAccountInfo(accountInfo: AccountInfo) {
        findViewById<LinearLayout>(ViewIds.signUpLo).visibility = View.GONE
        findViewById<LinearLayout>(ViewIds.accountLo).visibility = View.VISIBLE
        // Fills the account row with the account's display name.
        findViewById<TextImageView>(ViewIds.userNameTiv).text = accountInfo.displayName()
    }

    /**
     * Called from the syncState observer. Each state sets the last-sync text, and the Processing,
     * Success and Failure states also control the sync animation.
     */
    fun updateSyncStatus(state: SettingViewModel.SyncState) {
        when (state) {
            is SettingViewModel.SyncState.Idle -> {
                // A lastSyncAt of 0 means no sync has happened. Any other value is epoch
                // milliseconds, shown relative to now, for example "5 minutes ago".
                if (state.lastSyncAt == 0L) {
                    findViewById<TextView>(ViewIds.lastSyncTimeTxt).setText(R.string.settings_sync_never)
                } else {
                    findViewById<TextView>(ViewIds.lastSyncTimeTxt).text = DateUtils.getRelativeTimeSpanString(state.lastSyncAt)
                }
            }
            is SettingViewModel.SyncState.Processing -> {
                findViewById<TextView>(ViewIds.lastSyncTimeTxt).setText(R.string.settings_syncing)
                findViewById<LottieAnimationView>(ViewIds.syncLottie).playAnimation()
                // Resets the flag to false so that only a Success that follows this Processing
                // state ends the loop.
                findViewById<LottieAnimationView>(ViewIds.syncLottie).tag = false
                // Limits playback to frames 0 to 36; together with a repeat count of -1
                // (infinite), that segment loops until a sync result arrives.
                findViewById<LottieAnimationView>(ViewIds.syncLottie).setMaxFrame(36)
                findViewById<LottieAnimationView>(ViewIds.syncLottie).setRepeatCount(-1)
                findViewById<LottieAnimationView>(ViewIds.syncLottie).addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        // Once the sync has succeeded, the current loop is the last one and plays to the end
                        if (findViewById<ImageView>(ViewIds.syncLottie).tag as Boolean) {
                            findViewById<LottieAnimationView>(ViewIds.syncLottie).setRepeatCount(0)
                            // Lifting the frame cap lets this final, non-repeating pass play the
                            // whole composition.
                            findViewById<LottieAnimationView>(ViewIds.syncLottie).setMaxFrame(Int.MAX_VALUE)
                        }
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        findViewById<LottieAnimationView>(ViewIds.syncLottie).setProgress(1.1f)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
            }
            is SettingViewModel.SyncState.Success -> {
                findViewById<TextView>(ViewIds.lastSyncTimeTxt).text = DateUtils.getRelativeTimeSpanString(state.lastSyncAt)
                // Success only updates the text and sets the flag; the animation keeps playing
                // until its next repeat, where the listener sees the flag and ends the loop.
                findViewById<ImageView>(ViewIds.syncLottie).tag = true
            }
            is SettingViewModel.SyncState.Failure -> {
                // Failure shows the previous sync time, or the never-synced text when it is 0,
                // then stops the animation at once instead of letting it play to the end.
                if (state.lastSyncAt == 0L) {
                    findViewById<TextView>(ViewIds.lastSyncTimeTxt).setText(R.string.settings_sync_never)
                } else {
                    findViewById<TextView>(ViewIds.lastSyncTimeTxt).text = DateUtils.getRelativeTimeSpanString(state.lastSyncAt)
                }
                findViewById<LottieAnimationView>(ViewIds.syncLottie).cancelAnimation()
            }
        }
    }
}
