/*
 * Hosts the premium screen, which is drawn entirely in Compose, and creates its view model with
 * the feature id taken from the fragment arguments. Activity results are passed on to the view
 * model, and receipts are claimed each time the fragment starts. In onViewCreated, five view-model
 * flows are collected for the view's scope. They drive the shared loading indicator, a separate
 * progress dialog, and error and purchase dialogs, and they navigate to login, sign-up or upgrade
 * screens. One more observer reads an upgrade result that another destination writes back through
 * the saved state handle.
 */
package com.fensalix.waterapp.feature.premium

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.observe
import androidx.navigation.ActionOnlyNavDirections
import com.fensalix.waterapp.core.R as CoreR
import com.fensalix.waterapp.core.base.BackAwareBaseFragment
import com.fensalix.waterapp.ui.dialog.showDialog
import common.AppTheme
import common.BaseViewModel
import common.FlowStarter
import common.LoadState
import common.LoginRequiredDialog
import common.PremiumArgs
import common.ProgressDialogBinding
import common.PurchaseFailedDialog
import common.PurchaseState
import common.RetryPurchaseDialog
import common.TrackingService
import common.UpgradeRequiredDialog
import common.hideLoading
import common.loadingOrFailure
import common.navigateSafely
import common.showLoading
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import o.ah
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.parameter.parametersOf
import retrofit2.HttpException

class PremiumFragment : BackAwareBaseFragment(false) {

  /**
   * Built on first access. NONE mode adds no locking, so that first access must happen on a single
   * thread. The lazy block runs only once, so registration with the base fragment also happens
   * only once.
   */
  private val viewModel: PremiumViewModel by lazy(LazyThreadSafetyMode.NONE) {
    val model = ah.q(
      this,
      PremiumViewModel::class,
      { ViewModelOwner.from(this) },
      {
        val params = requireArguments()
        // Sets the class loader before reading, so any parceled values in the bundle resolve
        // against the argument classes.
        params.classLoader = PremiumArgs::class.java.classLoader
        // A bundle with feature_id 7 yields parametersOf(7L). A bundle without the key yields -1L.
        parametersOf(if (params.containsKey("feature_id")) params.getLong("feature_id") else -1L)
      },
    )
    if (model is BaseViewModel) {
      registerViewModel(model)
    }
    model as PremiumViewModel
  }

  /**
   * Holds the latest value published under "result_upgrade_success".
   */
  private var upgradeSuccess: Boolean = false

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Every result is forwarded after the super call, whatever its request code.
    viewModel.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // Reading viewModel here may be what first creates it.
    return ComposeView(requireContext()).apply {
      setContent {
        AppTheme {
          PremiumContent(viewModel = viewModel)
        }
      }
    }
  }

  override fun onStart() {
    super.onStart()
    // Runs on every start, including a return from another screen or from the background, not just
    // the first display.
    viewModel.claimReceipts()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    /** Hide the loading indicator on every event **/
    viewModel
      .dismissLoadingEvent
      .onEach {
        hideLoading()
      }
      .launchIn(viewScope())

    // Listens on the current back stack entry's handle for a result that a later destination sets.
    // If there is no current entry, nothing is observed.
    navController()
      .currentBackStackEntry
      ?.savedStateHandle
      ?.let { handle ->
        handle
          .getLiveData<Boolean>("result_upgrade_success")
          .observe(viewLifecycleOwner) { isSuccess -> upgradeSuccess = isSuccess }
      }

    /** Error Callbacks **/
    viewModel
      .observeSuccess()
      .onEach { state ->
        when (state) {
          is PremiumViewModel.Result.Loading -> showLoading()
          else -> hideLoading()
        }
        // The indicator is updated before this early return, so Idle still hides loading.
        if (state == PremiumViewModel.Result.Idle) {
          return@onEach
        }
        when (state) {
          is PremiumViewModel.Result.Failure -> {
            // A Failure opens an error dialog with a title, no subtitle and a single OK button.
            showDialog {
              title = getString(CoreR.string.error_title)
              subtitle = null
              val throwable = state.throwable
              if (throwable is HttpException && throwable.code() == 422) {
                setContent(getString(CoreR.string.error_422_unknown_problem), null)
              } else {
                setContent(getString(CoreR.string.error_422_unknown_problem), null)
              }
              positiveButton(null, getString(CoreR.string.common_btn_ok))
            }
          }
          else -> {
            /* do nothing */
          }
        }
      }
      .launchIn(viewScope())

    /** Update global loading state **/
    viewModel
      .observeLoading()
      .onEach { state ->
        when (state) {
          is LoadState.Loading -> showLoading()
          else -> hideLoading()
        }
        // Gets the state together with the login and sign-up navigations and a retry callback that
        // restarts the flow.
        loadingOrFailure(
          state,
          requireActivity(),
          ::navToLogin,
          ::navToSignUp,
        ) { flowStarter.start() }
      }
      .launchIn(viewScope())

    /** Error Callbacks **/
    viewModel
      .observeError()
      .onEach { state ->
        when (state) {
          is PurchaseState.Processing -> progressDialog.show()
          else -> progressDialog.dismiss()
        }
        // These callbacks are rebuilt on every emission. The progress dialog is updated above,
        // before any purchase dialog opens.
        val onLogin = ::navToLogin
        val onSignUp = ::navToSignUp
        val onUpgrade: () -> Unit = {
          navController().navigateSafely(ActionOnlyNavDirections(R.id.action_premiumPageFragment_to_nav_upgrade))
        }
        val onRetry: () -> Unit = { flowStarter.start() }
        when (state) {
          is PurchaseState.Failed -> {
            showDialog(PurchaseFailedDialog(this))
          }

          is PurchaseState.UpgradeRequired -> {
            showDialog(UpgradeRequiredDialog(this, onUpgrade))
          }

          is PurchaseState.Retryable -> {
            showDialog(RetryPurchaseDialog(this, state, onRetry))
          }

          // Matched by equality rather than a type check, because LoginRequired is a single
          // object.
          PurchaseState.LoginRequired -> {
            showDialog(LoginRequiredDialog(this, onSignUp, onLogin))
          }

          else -> {
            /* do nothing */
          }
        }
      }
      .launchIn(viewScope())

    viewModel
      .observeLogoutState()
      .onEach {
        when (it) {
          // Any other logout state leaves the loading indicator as it is.
          PremiumViewModel.LogoutState.Processing -> showLoading()
          PremiumViewModel.LogoutState.LoggedOut -> hideLoading()
          else -> {}
        }
      }
      .launchIn(viewScope())
  }

  override fun onBackPressed() {
    navController().q()
  }

  /**
   * Both navigations go through navigateSafely with action ids from this screen's graph.
   */
  private fun navToLogin() {
    navController().navigateSafely(ActionOnlyNavDirections(R.id.action_premiumPageFragment_to_loginDialog))
  }

  private fun navToSignUp() {
    navController().navigateSafely(ActionOnlyNavDirections(R.id.action_premiumPageFragment_to_signUpDialog))
  }

  /**
   * Created on first use. A first non-Processing emission creates the dialog only to dismiss it.
   */
  private val progressDialog: Dialog by lazy {
    Dialog(requireContext()).apply {
      val view = ProgressDialogBinding.inflate(LayoutInflater.from(requireContext()), null)
      setContentView(view.root)
    }
  }

  /**
   * Resolved by Koin when first used, not when the fragment is constructed.
   */
  private val flowStarter: FlowStarter by inject()

  private val trackingService: TrackingService by inject()
}
