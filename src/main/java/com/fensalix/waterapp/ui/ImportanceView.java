/*
 * Turns three check boxes into a picker for importance levels 3, 2 and 1, in that order from the
 * first box. Construction inflates a white or blue layout chosen by a color attribute, collects
 * the boxes by id and gives them all one change listener. When singleChoice is false, a tap leaves
 * only the tapped box checked and reports its level to singleChoiceListener. When it is true, each
 * change reports the set of checked levels to multiChoiceListener. Methods that change boxes in
 * code turn listenerEnabled off first so that their own changes fire no callbacks.
 */
package com.fensalix.waterapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.fensalix.waterapp.china.R;
import kotlin.collections.CollectionsKt;
import androidx.core.content.ContextCompat;
import kotlin.jvm.functions.Function1;
import kotlin.collections.IndexedValue;
import com.fensalix.waterapp.feature.payment.ResourceStyleables;
import kotlin.Unit;
import com.fensalix.waterapp.feature.payment.ViewIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ImportanceView extends FrameLayout {

    /**
     * Index order is the order the ids are added in applyAttributes, and that order fixes each
     * box's level.
     */
    public final ArrayList<CheckBox> levelCkbxList = new ArrayList();
    public boolean singleChoice;
    // Off while boxes are changed in code, so no change callbacks fire.
    public boolean listenerEnabled = true;
    public Function1<? super Set<Integer>, Unit> multiChoiceListener;
    public Function1<? super Integer, Unit> singleChoiceListener;
    /**
     * Unchecks every box and checks the given one with callbacks off, then returns the level of
     * the first checked box. Because the button is re-checked, tapping an already checked box
     * leaves it checked. If the button is not one of the boxes, no box is checked and the result
     * falls back to 1.
     */
    public int selectButton(CompoundButton compoundButton) {
        listenerEnabled = false;
        clearChecks();
        compoundButton.setChecked(true);
        listenerEnabled = true;
        for (IndexedValue item : CollectionsKt.withIndex(levelCkbxList)) {
            if (((CheckBox)item.getValue()).isChecked()) {
                return indexToImportanceLevel(item.getIndex());
            }
        }
        return 1;
    }

    /**
     * Example: with only the second box checked the result is 2. Throws IllegalStateException when
     * no box is checked.
     */
    public final int getSelectedLevel() {
        int size = levelCkbxList.size();

        for(int i = 0; i < size; ++i) {
            if ((levelCkbxList.get(i)).isChecked()) {
                return indexToImportanceLevel(i);
            }
        }

        throw new IllegalStateException();
    }

    /**
     * Throws when singleChoice is false. Example: with the first and last boxes checked the result
     * is {3, 1}; with none checked it is empty.
     */
    public final Set<Integer> getSelectedSet() {
        if(!singleChoice) {
            throw new IllegalStateException();
        } else {
            Set result = (Set)(new HashSet());
            int size = levelCkbxList.size();

            for(int i = 0; i < size; ++i) {
                if (levelCkbxList.get(i).isChecked()) {
                    result.add(indexToImportanceLevel(i));
                }
            }

            return result;
        }
    }


    public void applyAttributes(AttributeSet attrs) {
        TypedArray array =
                getContext().obtainStyledAttributes(attrs,
                        ResourceStyleables.ImportanceView);
        // Attribute 0 picks the layout and defaults to the accent color, which selects the blue
        // layout.
        int color = array.getColor(0,
                ContextCompat.getColor(getContext(), R.color.colorAccent));
        // -1 is white
        if (color == -1) {
            inflate(getContext(), R.layout.view_importance_white, this);
        } else {
            inflate(getContext(), R.layout.view_importance_blue, this);
        }

        // Attribute 1 defaults to true.
        this.singleChoice = array.getBoolean(1, true);



        levelCkbxList.add((CheckBox)findCachedView(ViewIds.ckbx1));
        this.levelCkbxList.add((CheckBox)findCachedView(ViewIds.ckbx2));
        this.levelCkbxList.add((CheckBox)findCachedView(ViewIds.ckbx3));

        // Runs after the box has changed state. It branches on singleChoice as set above, and does
        // nothing while listenerEnabled is false.
        final CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Unit unit;
                if (listenerEnabled) {
                    if (!singleChoice) {
                        int importance = selectButton(compoundButton);
                        Function1<Integer, Unit> listener = getOnChangeListenerForSingleChoice();
                        if (listener != null) {
                            unit = listener.invoke(importance);
                        }
                    } else {
                        Function1<Set<Integer>, Unit> listener = getOnChangeListener();
                        if (listener != null) {
                            unit = listener.invoke(getSelectedSet());
                        }
                    }
                }

            }
        };
        int i = 0;

        // The same listener instance is shared by all boxes; it is told which one changed through
        // its argument.
        for(int size = levelCkbxList.size(); i < size; ++i) {
            ((CheckBox)levelCkbxList.get(i)).setOnCheckedChangeListener(listener);
        }

        array.recycle();

    }

    /**
     * Throws when singleChoice is false. The boxes are checked with callbacks off, and then
     * multiChoiceListener gets at most one call with the full set.
     */
    public final void checkAll(boolean notifyListener) {
        if(!singleChoice) {
            throw new IllegalStateException("This is for single choice!");
        } else {
            listenerEnabled = false;

            Function1<? super Set<Integer>, Unit> listener;
            for (CheckBox c : levelCkbxList) {
                c.setChecked(true);
            }

            listenerEnabled = true;
            if (notifyListener) {
                listener = multiChoiceListener;
                Unit unit;
                if (multiChoiceListener != null) {
                    unit = listener.invoke(getSelectedSet());
                }
            }
        }
    }

    /**
     * Only checks boxes whose level is in the set and leaves the others as they are; an empty set
     * changes nothing. Example: {3} checks the first box. Throws when singleChoice is false.
     */
    public final void checkLevels(Set<Integer> importanceSet, boolean notifyListener) {
        if(!singleChoice) {
            throw new IllegalStateException("This is for single choice!");
        } else {
            listenerEnabled = false;
            int i = 0;

            for (int size = levelCkbxList.size(); i < size; ++i) {
                if (importanceSet.contains(indexToImportanceLevel(i))) {
                    (levelCkbxList.get(i)).setChecked(true);
                }
            }

            listenerEnabled = true;
            if (notifyListener) {
                Function1<? super Set<Integer>, Unit> listener = multiChoiceListener;
                Unit unit;
                if (multiChoiceListener != null) {
                    unit = listener.invoke(getSelectedSet());
                }
            }
        }
    }
    /**
     * Does not touch listenerEnabled itself, so when called with callbacks on, each box that was
     * checked fires the listener as it is unchecked.
     */
    public void clearChecks() {
        int size = levelCkbxList.size();

        for(int i = 0; i < size; ++i) {
            (levelCkbxList.get(i)).setChecked(false);
        }

    }

    /**
     * With singleChoice false this goes through selectButton, so no callback fires. Otherwise the
     * box is checked with callbacks on, so multiChoiceListener runs if the box was unchecked.
     */
    public final void selectLevel(int importance) {
        if(!singleChoice) {
            selectButton((CheckBox)levelCkbxList.get(importanceLevelToIndex(importance)));
        } else {
            CheckBox button = (CheckBox)levelCkbxList.get(importanceLevelToIndex(importance));
            button.setChecked(true);
        }

    }

    public final Function1<Set<Integer>, Unit> getOnChangeListener() {
        return (Function1<Set<Integer>, Unit>) (Function1) multiChoiceListener;
    }
    public final void setOnChangeListener(Function1<? super Set<Integer>, Unit> listener) {
        this.multiChoiceListener = listener;
    }

    public final Function1<Integer, Unit> getOnChangeListenerForSingleChoice() {
        return (Function1<Integer, Unit>) singleChoiceListener;
    }
    public final void setOnChangeListenerForSingleChoice(Function1<? super Integer, Unit> listener)
    {
        this.singleChoiceListener = listener;
    }

    // Box 0 is level 3, box 1 is level 2, the last box is level 1.
    public int indexToImportanceLevel(int index) {
        int level = 1;
        switch(index) {
            case 0:
                level = 3;
                break;
            case 1:
                level = 2;
                break;
            default:
                level = 1;
        }

        return level;
    }

    // Level 3 is box 0, level 2 is box 1, anything else is the last box.
    public int importanceLevelToIndex(int importance) {
        int index;
        switch(importance) {
            case 1:
                index = 2;
                break;
            case 2:
                index = 1;
                break;
            case 3:
                index = 0;
                break;
            default:
                index = 2;
        }

        return index;
    }
    public ImportanceView(Context context) {
        this(context, null, 0);
    }
    public ImportanceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lazily created map from view id to the view found for it.
     */
    public HashMap viewCache;
    /**
     * Each id is looked up once and then served from the map. A miss stores null, so that id is
     * searched again on the next call.
     */
    public View findCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View)viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    public ImportanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated and the boxes are wired during construction, so the view can be
        // used as soon as it exists.
        this.applyAttributes(attrs);
    }
}
