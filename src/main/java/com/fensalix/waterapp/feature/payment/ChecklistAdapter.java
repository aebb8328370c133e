/*
 * Shows a task's checklist items as editable rows in a RecyclerView, followed by one trailing row
 * that appends an empty item when clicked. Each row's listeners write title and checked changes
 * straight into its ChecklistEntity. Enter, an editor action or a typed line break inserts an
 * empty item below the row, and delete on an empty row removes it. Removed entities are flagged
 * deleted and kept, so getAllChecklists returns live and deleted items together. focusPosition,
 * set by insertEmptyItem and deleteItem, decides which row's edit text takes focus when it is
 * bound. deleteItem and drag reordering need onAttachedToRecyclerView to have run first, because
 * only that method sets recyclerView and the touch helper.
 */
package com.fensalix.waterapp.feature.payment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.fensalix.waterapp.china.R;
import com.fensalix.waterapp.data.db.entity.ChecklistEntity;
import com.fensalix.waterapp.feature.task.edit.TaskEditActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ChecklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only in onAttachedToRecyclerView; deleteItem dereferences it, so it must not be called
     * before the adapter is attached.
     */
    public RecyclerView recyclerView;
    public ItemTouchHelper checklistTouchHelper;
    public final TaskEditActivity activity;
    /**
     * Live items in display order: adapter positions 0 to size-1 map to this list, and position
     * size is the add row.
     */
    public final ArrayList<ChecklistEntity> checklists;
    /**
     * Items removed by deleteItem, each already flagged deleted, in the order they were removed.
     */
    public final LinkedList<ChecklistEntity> deletedChecklists;
    /**
     * Adapter position whose edit text requests focus when bound; it starts at 0, so the row at
     * position 0 also takes focus when first bound.
     */
    public int focusPosition;

    static {
        new ChecklistAdapter.Companion(null);
    }

    /**
     * With no items the count is 1, so the add row is always shown.
     */
    @Override
    public int getItemCount() {
        // One extra row at the end for the "new item" button
        return this.checklists.size() + 1;
    }

    /**
     * Type 1 is an item row and type 0 the add row, the two codes onCreateViewHolder inflates by;
     * with 3 items, positions 0 to 2 are type 1 and position 3 is type 0.
     */
    @Override
    public int getItemViewType(int position) {
        return position < this.checklists.size() ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // A new helper is made on each attach, and the drag handles in onBindViewHolder use
        // whichever one was created last.
        this.checklistTouchHelper = new ItemTouchHelper(new ChecklistAdapter.ChecklistTouchCallback());
        ItemTouchHelper touchHelper = this.checklistTouchHelper;
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChecklistAdapter.ChecklistViewHolder) {
            ChecklistAdapter.ChecklistViewHolder checklistHolder = (ChecklistAdapter.ChecklistViewHolder) holder;
            ChecklistEntity checklist = this.checklists.get(position);
            checklistHolder.bind(checklist);
            // Touching the drag handle starts dragging the row
            checklistHolder.getDragHandle().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent event) {
                    boolean handled;
                    // Action 0 is ACTION_DOWN, so dragging starts on the first touch of the
                    // handle; the callback turns off long-press drag, so this is the only way to
                    // start one.
                    if (event.getAction() == 0) {
                        ChecklistAdapter.access$getChecklistTouchHelper$p(ChecklistAdapter.this).startDrag(holder);
                        handled = true;
                    } else {
                        handled = false;
                    }

                    return handled;
                }
            });
        } else if (holder instanceof ChecklistAdapter.NewChecklistViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ChecklistAdapter adapter = ChecklistAdapter.this;
                    // Inserting at size places the new item after the last live item, and the add
                    // row moves down one position.
                    int position = ChecklistAdapter.access$getChecklists$p(ChecklistAdapter.this).size();
                    ChecklistAdapter.requestInsertAt(adapter, position);
                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                View newItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checklist_new, parent, false);
                return new ChecklistAdapter.NewChecklistViewHolder(newItemView);

            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_checklist, parent, false);
                return new ChecklistAdapter.ChecklistViewHolder(itemView);

            default:
                // Only types 0 and 1 come from getItemViewType, so any other value means the two
                // methods disagree.
                throw new IllegalStateException();
        }
    }

    public ChecklistAdapter(TaskEditActivity activity) {
        this.activity = activity;

        this.checklists = new ArrayList();
        this.deletedChecklists = new LinkedList();
    }

    /**
     * Swaps the two entries rather than moving one across a range; for example moving 2 to 1
     * exchanges items 2 and 1 and reports the move to the RecyclerView.
     */
    public final void moveItem(int fromPosition, int toPosition) {
        // The "new item" row cannot be a drop target
        if (toPosition < this.checklists.size()) {
            Collections.swap(this.checklists, fromPosition, toPosition);
            this.notifyItemMoved(fromPosition, toPosition);
        }

    }

    /**
     * Returns a new list with the live items first and the deleted ones after them, and changes
     * neither source list.
     */
    public final List<ChecklistEntity> getAllChecklists() {
        return CollectionsKt.plus(this.checklists, this.deletedChecklists);
    }

    /**
     * The focus target is chosen before removal: deleting position 3 focuses row 2, and deleting
     * position 0 focuses position 0, which is still the row being removed at that moment.
     */
    public final void deleteItem(int position) {
        // Move focus to the item above the removed one
        this.focusPosition = position > 0 ? position - 1 : 0;
        RecyclerView list = this.recyclerView;

        RecyclerView.ViewHolder focusHolder = list.findViewHolderForAdapterPosition(this.focusPosition);
        if (focusHolder != null) {
            View itemView = focusHolder.itemView;
            if (itemView != null) {
                EditText editText = (EditText) itemView.findViewById(R.id.itemEdt);
                if (editText != null) {
                    editText.requestFocus();
                    editText.setSelection(editText.length());
                }
            }
        }

        // A position of -1, which getAdapterPosition returns for a holder that has no position,
        // skips removal, although focusPosition has already been set to 0.
        if (position >= 0) {
            ChecklistEntity removed = this.checklists.remove(position);
            // The entity is kept in deletedChecklists, and getAllChecklists passes that list to
            // CollectionsKt.plus together with the live items.
            removed.setDeleted(true);
            this.deletedChecklists.add(removed);
            this.notifyItemRemoved(position);
            // When the last item is gone the activity and the list's currently focused view are
            // passed to FocusHelper.moveFocus; findFocus can return null if nothing inside the
            // list has focus.
            if (this.checklists.size() == 0) {
                FocusHelper focusHelper = FocusHelper.INSTANCE;
                TaskEditActivity taskActivity = this.activity;
                RecyclerView currentList = this.recyclerView;

                focusHelper.moveFocus(taskActivity, currentList.findFocus());
            }
        }

    }

    /**
     * Replaces the live items only: deletedChecklists is left as it is, and no change notification
     * is sent.
     */
    public final void setChecklists(List<ChecklistEntity> items) {
        this.checklists.clear();
        Collection<ChecklistEntity> activeItems = new ArrayList<>();
        Iterator<ChecklistEntity> iterator = items.iterator();

        while (iterator.hasNext()) {
            ChecklistEntity item = iterator.next();
            if (!item.isDeleted()) {
                activeItems.add(item);
            }
        }

        // Deleted entities are dropped and the rest are sorted by ascending sort index; for sort
        // indices 2, 0 (deleted) and 1 the result is the items with indices 1 and 2, in that
        // order.
        this.checklists.addAll(CollectionsKt.sortedWith(activeItems, new SortIndexComparator<ChecklistEntity>()));
    }

    /**
     * The new empty entity is placed at position, and setting focusPosition makes its edit text
     * take focus once the row is bound.
     */
    public final void insertEmptyItem(int position) {
        this.checklists.add(position, new ChecklistEntity());
        this.focusPosition = position;
        this.notifyItemInserted(position);

    }

    public static final ItemTouchHelper access$getChecklistTouchHelper$p(ChecklistAdapter adapter) {
        return adapter.checklistTouchHelper;
    }

    public static final ArrayList access$getChecklists$p(ChecklistAdapter adapter) {
        return adapter.checklists;
    }

    public static final int access$getFocusPosition$p(ChecklistAdapter adapter) {
        return adapter.focusPosition;
    }

    /**
     * Static entry points that the row listeners use to insert an empty item or delete one.
     */
    public static final void requestInsertAt(ChecklistAdapter adapter, int position) {
        adapter.insertEmptyItem(position);
    }

    public static final void requestDeleteAt(ChecklistAdapter adapter, int position) {
        adapter.deleteItem(position);
    }

    /**
     * An inner class, so each holder reaches its adapter through getOwner.
     */
    public final class ChecklistViewHolder extends RecyclerView.ViewHolder {
        public final CheckBox checkBox;
        public final EditText itemEditText;
        public final ImageView dragHandle;

        public final ImageView getDragHandle() {
            return this.dragHandle;
        }

        public final EditText getItemEditText() {
            return this.itemEditText;
        }

        public final void bind(ChecklistEntity checklist) {
            // The listener is attached before setChecked, so a state change during binding writes
            // back to this entity and updates the strike-through; if the state does not change,
            // the listener is not called and the paint flags stay as they were.
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    checklist.setChecked(isChecked);
                    // 16 is the strike-through paint flag
                    int strikeThrough = 16;
                    if (isChecked) {
                        ChecklistAdapter.ChecklistViewHolder.this.getItemEditText().setPaintFlags(ChecklistAdapter.ChecklistViewHolder.this.getItemEditText().getPaintFlags() | strikeThrough);
                    } else {
                        ChecklistAdapter.ChecklistViewHolder.this.getItemEditText().setPaintFlags(ChecklistAdapter.ChecklistViewHolder.this.getItemEditText().getPaintFlags() & ~strikeThrough);
                    }

                }
            });
            this.checkBox.setChecked(checklist.isChecked());
            // The watcher of a previous binding is kept in the tag so it can be removed
            this.itemEditText.removeTextChangedListener((TextWatcher) this.itemEditText.getTag());
            // setText runs after the old watcher is removed and before the new one is added, so
            // loading this title changes no entity's title.
            this.itemEditText.setText(checklist.getTitle());

            TextWatcher watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The title is trimmed first, so a trailing line break is already gone; the
                    // regex removes inner ones, turning "a\nb" into "ab".
                    CharSequence title = StringsKt.trim(s);
                    // A typed line break is removed and starts a new item below
                    if (StringsKt.contains(s, "\n", false)) {
                        title = new Regex("\n").replace(title, "");
                        ChecklistViewHolder.this.getItemEditText().setText(title);
                        // The setText above calls this watcher again with text that has no line
                        // break, which only stores the title; the empty item is then inserted just
                        // below this row.
                        ChecklistAdapter.requestInsertAt(ChecklistViewHolder.this.getOwner(),
                                ChecklistViewHolder.this.getAdapterPosition() + 1);
                    }

                    checklist.setTitle(title.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }
            };
            // The watcher is stored in the tag so the next bind of this recycled holder can remove
            // it.
            this.itemEditText.setTag(watcher);
            this.itemEditText.addTextChangedListener(watcher);

            this.itemEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent event) {
                    boolean handled = false;
                    // Action 0 is ACTION_DOWN, and key codes 66 and 67 are KEYCODE_ENTER and
                    // KEYCODE_DEL.
                    if (event.getAction() == 0) {
                        // Enter adds an item below; delete on an empty item removes it
                        switch (keyCode) {
                            case 66:
                                ChecklistAdapter.requestInsertAt(ChecklistAdapter.ChecklistViewHolder.this.getOwner(), ChecklistAdapter.ChecklistViewHolder.this.getAdapterPosition() + 1);
                                handled = true;
                                break;
                            case 67:
                                EditText editText = ChecklistAdapter.ChecklistViewHolder.this.getItemEditText();
                                CharSequence text = editText.getText();
                                // For non-empty text the key is not consumed, so the edit text
                                // deletes a character as usual.
                                if (text.length() == 0) {
                                    ChecklistAdapter.requestDeleteAt(ChecklistAdapter.ChecklistViewHolder.this.getOwner(), ChecklistAdapter.ChecklistViewHolder.this.getAdapterPosition());
                                    handled = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    return handled;
                }
            });

            // Every editor action, whatever its actionId, inserts an empty item below and is
            // consumed.
            this.itemEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                    ChecklistAdapter.requestInsertAt(ChecklistAdapter.ChecklistViewHolder.this.getOwner(), ChecklistAdapter.ChecklistViewHolder.this.getAdapterPosition() + 1);
                    return true;
                }
            });
            // Compared against the holder's current position, so the row just inserted or chosen
            // by deleteItem grabs focus when it is bound.
            if (ChecklistAdapter.access$getFocusPosition$p(ChecklistAdapter.this) == ChecklistAdapter.ChecklistViewHolder.this.getAdapterPosition()) {
                ChecklistViewHolder.this.itemEditText.requestFocus();
            }

        }

        final ChecklistAdapter getOwner() {
            return ChecklistAdapter.this;
        }

        public ChecklistViewHolder(View itemView) {
            super(itemView);
            CheckBox checkBoxView = (CheckBox) itemView.findViewById(R.id.checkbox);
            this.checkBox = checkBoxView;
            EditText editText = (EditText) itemView.findViewById(R.id.itemEdt);
            this.itemEditText = editText;
            ImageView dragView = (ImageView) itemView.findViewById(R.id.dragIv);
            this.dragHandle = dragView;
        }
    }

    public static final class NewChecklistViewHolder extends RecyclerView.ViewHolder {
        public NewChecklistViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Lets rows be reordered by dragging; swiping does nothing
    public final class ChecklistTouchCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Always returns true, even when moveItem ignores a drop onto the add row.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            ChecklistAdapter.this.moveItem(fromPosition, target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * With long-press drag off, dragging starts only from the handle's touch listener in
         * onBindViewHolder.
         */
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        /**
         * Drag directions 3 are UP (1) and DOWN (2); swipe directions 0 means no row can be
         * swiped.
         */
        public ChecklistTouchCallback() {
            super(3, 0);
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
