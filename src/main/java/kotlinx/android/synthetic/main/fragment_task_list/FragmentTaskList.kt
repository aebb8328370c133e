/*
 * Extension properties on Fragment that find the task list screen's views by their ViewIds ids
 * inside the fragment's own view, not the whole activity, so views with the same id elsewhere in
 * the activity are not picked up. Every read looks the view up afresh.
 */
package kotlinx.android.synthetic.main.fragment_task_list

import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.fensalix.waterapp.feature.payment.ViewIds
import com.fensalix.waterapp.ui.TextImageView

// The views of fragment_task_list that TaskListFragment uses, found in the fragment's view.

val Fragment.rootLo: View get() = requireView().findViewById(ViewIds.rootLo)
/**
 * requireView throws while the fragment has no view, that is before its view is created or after
 * it is destroyed. These reads work only between those two points.
 */
val Fragment.taskRv: RecyclerView get() = requireView().findViewById(ViewIds.taskRv)
val Fragment.searchIb: View get() = requireView().findViewById(ViewIds.searchIb)
val Fragment.searchCancelIb: View get() = requireView().findViewById(ViewIds.searchCancelIb)
val Fragment.searchEdt: EditText get() = requireView().findViewById(ViewIds.searchEdt)
val Fragment.searchClearIb: View get() = requireView().findViewById(ViewIds.searchClearIb)
val Fragment.searchLo: View get() = requireView().findViewById(ViewIds.searchLo)
val Fragment.groupByLo: View get() = requireView().findViewById(ViewIds.groupByLo)
val Fragment.groupByDateTiv: TextImageView get() = requireView().findViewById(ViewIds.groupByDateTiv)
val Fragment.groupByTagTiv: TextImageView get() = requireView().findViewById(ViewIds.groupByTagTiv)
val Fragment.groupByImportanceTiv: TextImageView get() = requireView().findViewById(ViewIds.groupByImportanceTiv)
