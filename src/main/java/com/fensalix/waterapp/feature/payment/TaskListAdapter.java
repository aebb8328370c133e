/*
 * Feeds a RecyclerView with task rows, or with a single placeholder row when there are no items.
 * getItemCount recomputes emptyState on every call, and getItemId, getItemViewType and
 * onBindViewHolder rely on that flag, so they assume the count was queried after the latest list
 * change. Task rows are bound with their predecessor, the sort order, the selection mode and
 * whether the task is in the selected set. Only a change of sort order calls refresh; selection
 * changes appear on the next bind.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;
import com.fensalix.waterapp.ui.TextViewWithImages;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class TaskListAdapter extends BaseListAdapter<TaskWithTag, RecyclerView.ViewHolder>{
   public final Context context;
   public final TaskViewHolder.TaskItemListener listener;
   /**
    * Set to DATE in the constructor; change it through setSortOrder so that the list is refreshed.
    */
   public TaskSorter.SortMode sortOrder;
   public boolean emptyState;
   public boolean selectionMode;
   /**
    * May be null, in which case every task counts as unselected.
    */
   public Set<TaskWithTag> selectedTasks;

   public static final class Companion {
      public Companion() {
      }

      public Companion(ConstructorMarker constructorMarker) {
         this();
      }
   }

   public final class SearchEmptyViewHolder extends RecyclerView.ViewHolder {
      /**
       * Declared as TextView, although a TextViewWithImages is stored in it.
       */
      public final TextView searchHintView;
      public final TextView resultView;

      /**
       * Non-static, so it can read the adapter's context when it recolors text.
       */
      public SearchEmptyViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
         TextView textView = (TextView) view.findViewById(ViewIds.resultTxt);
         Intrinsics.checkNotNullExpressionValue(textView, "view.resultTxt");
         this.resultView = textView;
         TextViewWithImages textViewWithImages = (TextViewWithImages) view.findViewById(ViewIds.searchHintTxt);
         Intrinsics.checkNotNullExpressionValue(textViewWithImages, "view.searchHintTxt");
         this.searchHintView = textViewWithImages;
      }

      public final void applyWhiteTextColor() {
         this.resultView.setTextColor(ContextCompat.getColor(context, R.color.white));
         this.searchHintView.setTextColor(ContextCompat.getColor(context, R.color.white));
      }
   }

   public static final class TaskDiffCallback extends DiffUtil.ItemCallback<TaskWithTag> {
      @Override
      public boolean areItemsTheSame(TaskWithTag oldItem, TaskWithTag newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         return false;
      }

      @Override
      public boolean areContentsTheSame(TaskWithTag oldItem, TaskWithTag newItem) {
         Intrinsics.checkNotNullParameter(oldItem, "oldItem");
         Intrinsics.checkNotNullParameter(newItem, "newItem");
         return false;
      }
   }

   static {
         new Companion(null);
   }


   public TaskListAdapter(Context context, TaskViewHolder.TaskItemListener taskItemListener) {
      super(new TaskDiffCallback());
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(taskItemListener, "listener");
      this.context = context;
      this.listener = taskItemListener;
      // Starts as true, so any call made before the first getItemCount treats the list as empty.
      this.emptyState = true;
      this.sortOrder = TaskSorter.SortMode.DATE;
   }


   public final boolean isEmptyState() {
      return emptyState;
   }

   @Override
   public int getItemCount() {
      int size = super.getItemCount();
      emptyState = size == 0;
      // An empty list still shows one placeholder row.
      return this.emptyState ? 1 : size;
   }

   @Override
   public long getItemId(int position) {
      if (emptyState) {
         // The placeholder row always reports id 0.
         return 0L;
      }
      TaskWithTag item = getItem(position);
      if (item == null) {
         // A null item here raises a NullPointerException instead of returning an id.
         Intrinsics.throwNpe();
         throw null;
      }
      return item.getId();
   }

   // 0: empty done list, 1: task row, 2: empty search result
   @Override
   public int getItemViewType(int position) {
      if (emptyState) {
         // isSearching, inherited from the base adapter, decides which empty layout appears.
         return isSearching() ? 2 : 0;
      }
      return 1;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkNotNullParameter(holder, "holder");
      if (holder instanceof TaskViewHolder) {
         TaskWithTag item = getItem(position);
         // A row whose item is null keeps whatever it showed before.
         if (item == null) {
            return;
         }
         TaskViewHolder taskViewHolder = (TaskViewHolder) holder;
         // The first row has no predecessor, so null is passed: position 0 is bound with null, and
         // position 3 with the item at 2.
         TaskWithTag previousItem = position > 0 ? getItem(position - 1) : null;
         Set<TaskWithTag> selected = this.selectedTasks;
         taskViewHolder.bind(item, previousItem, this.sortOrder, this.selectionMode, selected != null ? selected.contains(item) : false, this.listener);
      } else if (holder instanceof SearchEmptyViewHolder) {
         ((SearchEmptyViewHolder) holder).applyWhiteTextColor();
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkNotNullParameter(parent, "parent");
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      if (viewType == 0) {
         View view = inflater.inflate(R.layout.item_donelist_empty, parent, false);
         Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…ist_empty, parent, false)");
         return new EmptyDoneViewHolder(view);
      } else if (viewType != 2) {
         View taskView = inflater.inflate(R.layout.item_tasklist, parent, false);
         Intrinsics.checkNotNullExpressionValue(taskView, "inflater.inflate(R.layou…_tasklist, parent, false)");
         return new TaskViewHolder(this.context, taskView);
      } else {
         View searchEmptyView = inflater.inflate(R.layout.item_tasklist_search_empty, parent, false);
         Intrinsics.checkNotNullExpressionValue(searchEmptyView, "inflater.inflate(R.layou…rch_empty, parent, false)");
         return new SearchEmptyViewHolder(searchEmptyView);
      }
   }

   public final void setSelectedTasks(Set<TaskWithTag> set) {
      // Only stores the set; visible rows pick it up when they are next bound.
      this.selectedTasks = set;
   }

   public final void setSortOrder(TaskSorter.SortMode sortMode) {
      Intrinsics.checkNotNullParameter(sortMode, "value");
      this.sortOrder = sortMode;
      // Unlike the other setters, this one calls refresh straight after storing the value.
      refresh();
   }

   public final void setSelectionMode(boolean enabled) {
      // Only stored; no refresh is started here.
      this.selectionMode = enabled;
   }

   /**
    * Has no fields; the layout it holds is shown unchanged.
    */
   public static final class EmptyDoneViewHolder extends RecyclerView.ViewHolder {
      public EmptyDoneViewHolder(View view) {
         super(view);
         Intrinsics.checkNotNullParameter(view, "view");
      }
   }
}
