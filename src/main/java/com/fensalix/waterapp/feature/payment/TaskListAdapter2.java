/*
 * Shows tasks in a RecyclerView, or a single placeholder row when there are none, choosing between
 * a general empty view and a search-empty view. getItemCount records emptiness in a flag that
 * getItemId and getItemViewType read, so both rely on getItemCount having run after the last
 * setTasks. Task rows are bound with the task, the task before it, the sort mode, the selection
 * state and the listener. The setters only store values and leave notifying RecyclerView to the
 * caller.
 */
package com.fensalix.waterapp.feature.payment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.TaskWithTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public final Context context;
   public final TaskViewHolder.TaskItemListener listener;
   public final ArrayList<TaskWithTag> tasks;
   /**
    * Starts true and is refreshed only by getItemCount, never by setTasks.
    */
   public boolean empty;
   public boolean selectionMode;
   /**
    * Null means nothing is selected, and rows are marked selected by this set's contains check.
    */
   public Set<TaskWithTag> selectedTasks;
   public TaskSorter.SortMode sortMode;
   /**
    * Read only while the list is empty, to swap the general placeholder for the search-empty row.
    */
   public boolean showSearchEmpty;

   static {
      new TaskListAdapter2.Companion((DefaultConstructorMarker)null);
   }

   public final void setSelectedTasks(Set<TaskWithTag> selectedTasks) {
      this.selectedTasks = selectedTasks;
   }

   public final void setShowSearchEmpty(boolean showSearchEmpty) {
      this.showSearchEmpty = showSearchEmpty;
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");

      RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)null;
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view;
      // Types 0 and 2 are the two placeholders from getItemViewType, and any other value, in
      // practice 1, inflates a task row.
      switch(viewType) {
      case 0:
         view = inflater.inflate(R.layout.item_tasklist_empty, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…ist_empty, parent, false)");
         holder = (RecyclerView.ViewHolder)(new TaskListAdapter2.EmptyViewHolder(view));
         break;
      case 2:
         view = inflater.inflate(R.layout.item_tasklist_search_empty, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(view, "inflater.inflate(R.layou…rch_empty, parent, false)");
         holder = (RecyclerView.ViewHolder)(new TaskListAdapter2.SearchEmptyViewHolder(view));
         break;
      default:
         View itemView = inflater.inflate(R.layout.item_tasklist, parent, false);
         Intrinsics.checkExpressionValueIsNotNull(itemView, "inflater.inflate(R.layou…_tasklist, parent, false)");
         TaskViewHolder taskHolder = new TaskViewHolder(this.context, itemView);
         holder = (RecyclerView.ViewHolder)taskHolder;
      }

      return holder;
   }

   public final void setSortMode(TaskSorter.SortMode sortMode) {
      // Null is rejected here because onBindViewHolder passes the mode on to every task row.
      Intrinsics.checkParameterIsNotNull(sortMode, "<set-?>");
      this.sortMode = sortMode;
   }

   public final void setSelectionMode(boolean selectionMode) {
      this.selectionMode = selectionMode;
   }

   public final TaskWithTag getTask(int position) {
      TaskWithTag task;
      // An out-of-range position gives null instead of throwing, which makes the previous task for
      // position 0 null in onBindViewHolder.
      if(0 <= position && position < this.tasks.size()) {
         task = (TaskWithTag)this.tasks.get(position);
      } else {
         task = (TaskWithTag)null;
      }

      return task;
   }

   public final void setTasks(Collection<TaskWithTag> tasks) {
      Intrinsics.checkParameterIsNotNull(tasks, "tasks");

      // The items are copied into the adapter's own list, so later changes to the passed
      // collection are not seen, and no change notification is sent.
      this.tasks.clear();
      this.tasks.addAll(tasks);
   }

   @Override
   public int getItemCount() {
      int count = this.tasks.size();
      boolean isEmpty;
      if(count == 0) {
         isEmpty = true;
      } else {
         isEmpty = false;
      }

      this.empty = isEmpty;
      // an empty list still shows one placeholder row
      if(this.empty) {
         count = 1;
      }

      return count;
   }

   @Override
   public long getItemId(int position) {
      long id;
      // The placeholder row uses id 0. In a non-empty list, a position past the end fails here
      // with a NullPointerException.
      if(this.empty) {
         id = 0L;
      } else {
         TaskWithTag task = this.getTask(position);
         if(task == null) {
            Intrinsics.throwNpe();
         }

         id = task.getId();
      }

      return id;
   }

   @Override
   public int getItemViewType(int position) {
      int viewType;
      if(this.empty) {
         viewType = 0;
         // With no tasks and showSearchEmpty set, position 0 gets type 2.
         if(this.showSearchEmpty) {
            viewType = 2;
         }
      } else {
         viewType = 1;
      }

      return viewType;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Intrinsics.checkParameterIsNotNull(holder, "holder");

      if(holder instanceof TaskViewHolder) {
         TaskWithTag found = this.getTask(position);
         // A task holder at a position with no task, such as after setTasks without a notify, is
         // left unbound.
         if(found != null) {
            TaskWithTag task = found;
            TaskWithTag previousTask = this.getTask(position - 1);
            TaskViewHolder taskHolder = (TaskViewHolder)holder;
            TaskSorter.SortMode currentSortMode = this.sortMode;
            boolean inSelectionMode = this.selectionMode;
            Set<TaskWithTag> selected = this.selectedTasks;
            boolean isSelected;
            if(selected != null) {
               isSelected = selected.contains(task);
            } else {
               isSelected = false;
            }

            taskHolder.bind(task, previousTask, currentSortMode, inSelectionMode, isSelected, this.listener);
         }
      }
   }

   public TaskListAdapter2(Context context, TaskViewHolder.TaskItemListener listener) {
      super();
      Intrinsics.checkParameterIsNotNull(context, "context");
      Intrinsics.checkParameterIsNotNull(listener, "listener");

      this.context = context;
      this.listener = listener;
      this.tasks = new ArrayList<>();
      this.empty = true;
      // Sorting stays DATE until setSortMode is called.
      this.sortMode = TaskSorter.SortMode.DATE;
   }

   public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

      public EmptyViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
      }
   }

   public static final class SearchEmptyViewHolder extends RecyclerView.ViewHolder {

      public SearchEmptyViewHolder(View view) {
         super(view);
         Intrinsics.checkParameterIsNotNull(view, "view");
      }
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
