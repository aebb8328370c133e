package fensalix.utils.stl10n.core

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import common.L10nResources

/**
 * An L10nFragment wraps default onDetach behavior.
 * The default logic removes the L10nBroadcastReceiver from the target,
 * as to:
 * - getRootView
 * - and if it's a ViewGroup, get resources
 * - and if those resources are L10nResources
 * - run removeL10nBroadcastReceiverFromTarget
 */
abstract class L10nFragment : Fragment() {
    /**
     * Final, so subclasses can't skip this cleanup. Nothing is removed when view is null, the root
     * isn't a ViewGroup, or its resources aren't L10nResources.
     */
    final override fun onDetach() {
        super.onDetach()
        view?.rootView?.let {
            (it as? ViewGroup)?.also { viewGroup ->
                (viewGroup.resources as? L10nResources)?.removeL10nBroadcastReceiverFromTarget(viewGroup)
            }
        }
    }
}
