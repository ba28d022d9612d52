/*
 * Radio group built on OrderedContainer that lets only one RadioButton be checked at a time,
 * including buttons nested inside child groups at any depth. addView records buttons, and any
 * checked one, before the child is attached. The hierarchy forwarder then attaches the shared
 * checked-change listener, or detaches it on removal, and passes the event on to an outside
 * listener. CheckedChangeListener unchecks the previous button under suppressCheck, records the
 * new id and notifies the item listener. getItemInfo turns the checked button into a form result
 * keyed by the group's name.
 */
package com.dorrobex.core.widget.view.radio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dorrobex.core.widget.view.form.CheckableView;
import com.dorrobex.core.widget.view.container.OrderedContainer;
import com.dorrobex.core.widget.data.FormResult;
import com.dorrobex.core.widget.ViewNameUtil;

import java.util.ArrayList;

public class RadioGroupView extends OrderedContainer implements CheckableView {

    public interface OnItemCheckedListener {
        void onItemChecked(RadioGroupView radioGroupView, CompoundButton childView);
    }

    /**
     * Installed as the group's actual hierarchy listener. It wires or unwires the checked-change
     * listener for buttons, then forwards each event to the caller's listener, if one is set.
     */
    private class HierarchyChangeForwarder implements OnHierarchyChangeListener {

        /**
         * Listener passed to setOnHierarchyChangeListener; it may be null.
         */
        private OnHierarchyChangeListener delegate;

        @Override
        public void onChildViewAdded(View parent, View child) {
            RadioButton radioButton;
            // Only direct children are handled here; a child group gets the listener attached to
            // every button nested inside it. A button without an id gets its hash code as id, so
            // the group can find it with findViewById.
            if (parent == RadioGroupView.this && child instanceof RadioButton) {
                if (child.getId() == View.NO_ID) {
                    child.setId(child.hashCode());
                } 
                radioButton = (RadioButton) child;
                radioButton.setOnCheckedChangeListener(checkedListener);
            } else if (parent == RadioGroupView.this && child instanceof ViewGroup) {
                attachListeners((ViewGroup) child);
            } 
            if (delegate != null) {
                delegate.onChildViewAdded(parent, child);
            }
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            RadioButton radioButton = null;
            if (parent == RadioGroupView.this && child instanceof RadioButton) {
                radioButton = (RadioButton) child;
            } else if (parent == RadioGroupView.this && child instanceof ViewGroup) {
                // For a removed child group, only its first nested button is unhooked and dropped
                // from the tracked list.
                radioButton = findFirstButton((ViewGroup) child);
            }
            if (radioButton != null) {
                radioButton.setOnCheckedChangeListener(null);
                buttons.remove(radioButton);
            }
            if (delegate != null) {
                delegate.onChildViewRemoved(parent, child);
            }
        }
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton button, boolean currentChecked) {
            // Set while the group unchecks the previous button itself, so that callback neither
            // clears checkedId nor notifies the item listener.
            if (suppressCheck) {
                return;
            }
            // When a button is unchecked, the record is cleared only if that button is the one
            // recorded.
            if (!currentChecked) {
                if (button.getId() == checkedId) {
                    setCheckedId(NO_ID);
                }
                return;
            }
            // Example: with button 7 checked, checking button 9 unchecks 7 silently, records 9,
            // and notifies the item listener with button 9.
            suppressCheck = true;
            if (checkedId != NO_ID) {
                setRadioChecked(checkedId, false);
            }
            suppressCheck = false;
            setCheckedId(button.getId());
            if (itemCheckedListener != null) {
                itemCheckedListener.onItemChecked(RadioGroupView.this, button);
            }
        }

    }

    private OnItemCheckedListener itemCheckedListener;
    private HierarchyChangeForwarder hierarchyListener;
    private CompoundButton.OnCheckedChangeListener checkedListener;

    /**
     * Id of the checked button, or NO_ID when none is recorded.
     */
    private int checkedId = NO_ID;
    private boolean suppressCheck = false;

    private void setCheckedId(int buttonId) {
        checkedId = buttonId;
    }

    /**
     * findViewById searches the whole subtree, so nested buttons are found. An id that belongs to
     * a view other than a RadioButton is ignored.
     */
    private void setRadioChecked(int buttonId, boolean checked) {
        View child = findViewById(buttonId);
        if (child != null && child instanceof RadioButton) {
            ((RadioButton) child).setChecked(checked);
        }
    }

    /**
     * Buttons collected through addView, used by uncheck. Entries leave the list only when the
     * forwarder handles a removal.
     */
    private ArrayList<RadioButton> buttons;

    /**
     * Records nested buttons before their group is attached. A checked button unchecks the one
     * recorded earlier, so the last checked button in traversal order wins. Listeners are attached
     * separately, when the hierarchy listener fires.
     */
    private void collectButtons(ViewGroup container) {
        final int count = container.getChildCount();
        View child;
        RadioButton radioButton;
        for (int index = 0; index < count; index++) {
            child = container.getChildAt(index);
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
                buttons.add(radioButton);
                if (radioButton.getId() == View.NO_ID) {
                    radioButton.setId(radioButton.hashCode());
                }
                if (radioButton.isChecked()) {
                    suppressCheck = true;
                    if (checkedId != View.NO_ID) {
                        setRadioChecked(checkedId, false);
                    } 
                    suppressCheck = false;
                    setCheckedId(radioButton.getId());
                }
            } else if (child instanceof ViewGroup) {
                collectButtons((ViewGroup) child);
            }
        }
    }

    private void attachListeners(ViewGroup container) {
        final int count = container.getChildCount();
        View child;
        RadioButton radioButton;
        for (int index = 0; index < count; index++) {
            child = container.getChildAt(index);
            if (child instanceof RadioButton) {
                radioButton = (RadioButton) child;
                if (radioButton.getId() == View.NO_ID) {
                    radioButton.setId(radioButton.hashCode());
                }
                radioButton.setOnCheckedChangeListener(checkedListener);
            } else if (child instanceof ViewGroup) {
                attachListeners((ViewGroup) child);
            } 
        }
    }

    /**
     * Depth-first search that returns the first RadioButton in child order, or null if the subtree
     * has none.
     */
    public RadioButton findFirstButton(ViewGroup container) {
        int count = container.getChildCount();
        View child;
        RadioButton radio = null;
        for (int index = 0; index < count; index++) {
            child = container.getChildAt(index);
            if (child instanceof RadioButton) {
                radio = (RadioButton) child;
                break;
            } else if (child instanceof ViewGroup) {
                radio = findFirstButton((ViewGroup) child);
                if (radio != null) {
                    break;
                }
            }
        }
        return radio;
    }

    /**
     * Must run in every constructor. super.setOnHierarchyChangeListener installs the forwarder
     * directly, because this class's override only stores a delegate, and addView needs the
     * buttons list to exist.
     */
    private void initListeners() {
        checkedListener = new CheckedChangeListener(); 
        hierarchyListener = new HierarchyChangeForwarder();
        super.setOnHierarchyChangeListener(hierarchyListener);
        buttons = new ArrayList<>();
    }

    public RadioGroupView(Context context) {
        super(context);
        initListeners();
    }

    /**
     * Returns null when the group has no name or nothing is checked. Otherwise it pairs the name
     * with the checked button's tag_value, or with "on" if that tag is not set.
     */
    @Override
    public FormResult getItemInfo() {
        String key = ViewNameUtil.getName(this);
        if (key == null) {
            return null;
        } 
        RadioButton button = getCheckedButton();
        if (button == null) {
            return null;
        } 
        String value = (String) button.getTag(R.id.tag_value);
        if (value == null) {
            value = "on";
        }
        return new FormResult(key, value);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.itemCheckedListener = listener;
    }

    /**
     * This bookkeeping runs before super.addView, so the lookup of the previously checked id only
     * searches children that are already attached. The checked-change listener is attached
     * afterwards by the forwarder.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        RadioButton button;
        if (child instanceof RadioButton) {
            button = (RadioButton) child;
            buttons.add(button);
            if (button.getId() == View.NO_ID) {
                button.setId(button.hashCode());
            }
            if (button.isChecked()) {
                suppressCheck = true;
                if (checkedId != View.NO_ID) {
                    setRadioChecked(checkedId, false);
                } 
                suppressCheck = false;
                setCheckedId(button.getId());
            }
        } else if (child instanceof ViewGroup) {
            collectButtons((ViewGroup) child);
        } 
        super.addView(child, index, params);
    }

    /**
     * Each button's listener fires as it is unchecked, and checkedId is cleared when the loop
     * reaches the recorded button.
     */
    @Override
    public void uncheck() {
        for (RadioButton btn : buttons) {
            btn.setChecked(false);
        }
    }

    @Override
    public int getRadioKind() {
        return 6;
    }

    /**
     * Yields null when nothing is checked, because findViewById returns null for NO_ID.
     */
    public RadioButton getCheckedButton() {
        return (RadioButton) findViewById(getCheckedId());
    }

    public int getCheckedId() {
        return checkedId;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Re-checks the recorded button after inflation with suppressCheck set, so the item
        // listener is not notified.
        if (checkedId != View.NO_ID) {
            suppressCheck = true;
            setRadioChecked(checkedId, true);
            suppressCheck = false;
            setCheckedId(checkedId);
        }
    }

    /**
     * Stores the listener as the forwarder's delegate rather than replacing the forwarder, so
     * button wiring keeps working.
     */
    @Override
    public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
        hierarchyListener.delegate = listener;
    }

    @Override
    public String toString() {
        return "[radio-group]";
    }
}
