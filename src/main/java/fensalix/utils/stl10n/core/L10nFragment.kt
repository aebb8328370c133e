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
    private var detachRoot: ViewGroup? = null

    override fun onDestroyView() {
        detachRoot = view?.rootView as? ViewGroup
        super.onDestroyView()
    }

    /**
     * Final, so subclasses can't skip this cleanup. Nothing is removed when no view was created, the root
     * isn't a ViewGroup, or its resources aren't L10nResources.
     */
    final override fun onDetach() {
        super.onDetach()
        val root = view?.rootView ?: detachRoot
        detachRoot = null
        root?.let {
            (it as? ViewGroup)?.also { viewGroup ->
                (viewGroup.resources as? L10nResources)?.removeL10nBroadcastReceiverFromTarget(viewGroup)
            }
        }
    }
}
