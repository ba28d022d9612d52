/*
 * Groups CheckBox views, including ones nested inside child ViewGroups, into one form field whose
 * value is the list of values of the checked boxes. Boxes are registered in a list when they pass
 * through addView, and the internal hierarchy listener then gives each one an id and the shared
 * checked-change listener; removing a child unregisters its box. Every check or uncheck is
 * forwarded to the optional SelectionListener, and getFormValue and reset walk the list in
 * registration order. The internal hierarchy listener must stay installed, so a listener passed to
 * setOnHierarchyChangeListener is kept as a delegate and called after it.
 */
package com.dorrobex.widget.checkbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dorrobex.engine.ui.ViewNameUtil;
import com.dorrobex.engine.ui.data.FormResult;
import com.dorrobex.core.widget.view.container.OrderedContainer;
import com.dorrobex.engine.ui.widget.form.CheckableView;

import java.util.ArrayList;

class CheckBoxGroup extends OrderedContainer implements CheckableView {
    /**
     * One listener instance shared by all registered boxes; it reports to this group, so it is set
     * on each box as the box joins and cleared when it leaves.
     */
    private CompoundButton.OnCheckedChangeListener checkedListener;
    /**
     * Registered boxes in the order they were added, with nested boxes in depth-first order;
     * getCheckBoxAt, getCount, getFormValue and reset all read this list.
     */
    private ArrayList<CheckBox> checkBoxes;
    private int checkedId = View.NO_ID;
    private CheckBoxGroup.SelectionListener selectionListener;
    /**
     * Installed on the superclass once, in the constructor; its delegate field holds any listener
     * supplied from outside.
     */
    private HierarchyListener hierarchyListener;

    public CheckBoxGroup(Context context) {
        super(context);
        this.initListeners();
    }

    /**
     * Depth-first search that returns the first CheckBox in child order, descending into a nested
     * ViewGroup before looking at later siblings, or null when there is none. For children
     * [TextView, LinearLayout holding box A, box B] it returns A.
     */
    public static CheckBox findCheckBox(ViewGroup parent) {
        int len = parent.getChildCount();
        CheckBox firstFound = null;

        for (int i = 0; i < len; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                return (CheckBox) child;
            } else if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                firstFound = findCheckBox(group);
                if (firstFound != null) {
                    return firstFound;
                }
            }
        }

        return firstFound;
    }

    private void setChildChecked(int checkedId, boolean checked) {
        View child = this.findViewById(checkedId);
        if (child != null && child instanceof CheckBox) {
            ((CheckBox) child).setChecked(checked);
        }

    }

    private void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    /**
     * Recursively appends every CheckBox below parent to checkBoxes in depth-first order, so boxes
     * wrapped in a layout still count as members of the group.
     */
    private void collectCheckBoxes(ViewGroup parent) {
        int len = parent.getChildCount();

        for (int i = 0; i < len; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                this.checkBoxes.add(checkBox);
                if (checkBox.isChecked()) {
                    this.setCheckedId(checkBox.getId());
                }
            } else if (child instanceof ViewGroup) {
                this.collectCheckBoxes((ViewGroup) child);
            }
        }

    }

    /**
     * Handles boxes wrapped in nested ViewGroups, the same way onChildViewAdded handles a box
     * added directly: each one gets an id and the shared checked listener.
     */
    private void attachListeners(ViewGroup parent) {
        int len = parent.getChildCount();

        for (int i = 0; i < len; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) child;
                // A box without an id gets its hashCode as its id, so the id recorded by the
                // checked listener is not View.NO_ID.
                if (checkBox.getId() == View.NO_ID) {
                    checkBox.setId(checkBox.hashCode());
                }

                checkBox.setOnCheckedChangeListener(this.checkedListener);
            } else if (child instanceof ViewGroup) {
                this.attachListeners((ViewGroup) child);
            }
        }

    }

    /**
     * Runs in the constructor, before any child is added, because addView and the child-added
     * callback both need the list and the hierarchy listener.
     */
    private void initListeners() {
        this.checkedListener = new CheckBoxGroup.CheckedChangeListener();
        // Calls super directly because this class overrides setOnHierarchyChangeListener so that
        // it only sets the delegate.
        super.setOnHierarchyChangeListener(this.hierarchyListener = new CheckBoxGroup.HierarchyListener());
        this.checkBoxes = new ArrayList<>();
    }

    /**
     * Return the CheckBox at `index`
     *
     * @param index The index.
     * @return The CheckBox at `index`
     */
    public CheckBox getCheckBoxAt(int index) {
        // The index follows registration order; an index outside 0 to getCount() - 1 makes
        // ArrayList throw IndexOutOfBoundsException.
        return this.checkBoxes.get(index);
    }

    /**
     * Get value of current CheckBoxGroup, return null if no
     * CheckBox is checked.
     */
    public FormResult getFormValue() {
        // A group with no name contributes nothing to the form.
        String name = ViewNameUtil.getName(this);
        if (name == null) {
            return null;
        } else {
            ArrayList<String> values = new ArrayList<>();
            int len = this.getCount();

            for (int i = 0; i < len; ++i) {
                CheckBox checkBox = this.getCheckBoxAt(i);
                if (checkBox.isChecked()) {
                    // A checked box without a value tag submits "on"; if the first box is tagged
                    // "a", the third is untagged and both are checked, the result holds ["a",
                    // "on"].
                    String val = (String) checkBox.getTag(2130968581);
                    if (val == null) {
                        val = "on";
                    }

                    values.add(val);
                }
            }

            // When no box is checked the result is null, not an empty list.
            if (values.size() == 0) {
                return null;
            } else {
                return new FormResult(name, values);
            }
        }
    }

    public void setSelectionListener(CheckBoxGroup.SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * The box is registered before super.addView, whose hierarchy callback then assigns its id and
     * listener; for a ViewGroup child, every nested box is registered.
     */
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof CheckBox) {
            CheckBox checkBox = (CheckBox) child;
            this.checkBoxes.add(checkBox);
            if (checkBox.isChecked()) {
                this.setCheckedId(checkBox.getId());
            }
        } else if (child instanceof ViewGroup) {
            this.collectCheckBoxes((ViewGroup) child);
        }

        super.addView(child, index, params);
    }

    public void reset() {
        // Each setChecked(false) that changes a box's state fires the checked listener, so the
        // selection listener is called once for each box that was checked.
        for (CheckBox checkBox : this.checkBoxes) {
            checkBox.setChecked(false);
        }
    }

    public int getKind() {
        return 2;
    }

    /**
     * Return the count of CheckBox declared under this CheckBoxGroup.
     *
     * @return The count of CheckBox
     */
    public int getCount() {
        return this.checkBoxes.size();
    }

    /**
     * This does not replace the internal listener: the given one runs after the group's own
     * bookkeeping, and null only clears the delegate.
     */
    public void setOnHierarchyChangeListener(ViewGroup.OnHierarchyChangeListener listener) {
        this.hierarchyListener.delegate = listener;
    }

    public String toString() {
        return "[checkbox-group]";
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * Runs on both check and uncheck; the selection listener receives the toggled button and
         * can read its state.
         */
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            CheckBoxGroup.this.setCheckedId(buttonView.getId());
            if (CheckBoxGroup.this.selectionListener != null) {
                CheckBoxGroup.this.selectionListener.onSelectionChanged(CheckBoxGroup.this, buttonView);
            }
        }
    }

    private class HierarchyListener implements ViewGroup.OnHierarchyChangeListener {
        private ViewGroup.OnHierarchyChangeListener delegate;

        public void onChildViewAdded(View parent, View child) {
            // Only direct children of this group are handled here; for a ViewGroup child,
            // attachListeners wires up its nested boxes.
            if (parent == CheckBoxGroup.this && child instanceof CheckBox) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                }

                ((CheckBox) child).setOnCheckedChangeListener(CheckBoxGroup.this.checkedListener);
            } else if (parent == CheckBoxGroup.this && child instanceof ViewGroup) {
                CheckBoxGroup.this.attachListeners((ViewGroup) child);
            }

            // The delegate is called for every event, after the group's own handling.
            if (this.delegate != null) {
                this.delegate.onChildViewAdded(parent, child);
            }

        }

        public void onChildViewRemoved(View parent, View child) {
            CheckBox checkBox = null;
            // For a removed ViewGroup, findCheckBox returns the first nested box in depth-first
            // order, and that box is detached and unregistered.
            if (parent == CheckBoxGroup.this) {
                if (child instanceof CheckBox) {
                    checkBox = (CheckBox) child;
                } else if (child instanceof ViewGroup) {
                    checkBox = CheckBoxGroup.findCheckBox((ViewGroup) child);
                }
            }

            if (checkBox != null) {
                // With its listener cleared, the removed box no longer reports to this group.
                checkBox.setOnCheckedChangeListener(null);
                CheckBoxGroup.this.checkBoxes.remove(checkBox);
            }

            if (this.delegate != null) {
                this.delegate.onChildViewRemoved(parent, child);
            }

        }
    }

    /**
     * Called on every check or uncheck of a registered box, with the group and the toggled button.
     */
    public interface SelectionListener {
        void onSelectionChanged(CheckBoxGroup group, CompoundButton button);
    }
}
