/*
 * Gives single-choice behaviour to RadioButtons at any depth under this layout. Each added child's
 * subtree is walked: buttons without an id get a generated one, and all share one child listener,
 * while the group keeps the checked id itself. When the group unchecks or checks a button, it sets
 * a guard flag so the shared listener ignores the callback this causes. Every change of the
 * checked id goes through setCheckedId, which reports it to the group's listener.
 */
package com.dorlano.app.view.custview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A RadioGroup that also manages RadioButtons nested inside child layouts (e.g. a tab button
 * wrapped with a badge). Checking one button unchecks the previous one.
 */
public class NoteRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NoteRadioGroup group, int checkedId);
    }

    /**
     * View.NO_ID means no button is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * True only while this class calls setChecked itself, so mChildListener skips that call's
     * callback.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uncheck events are ignored: the group reacts only to a button turning on, and clears
            // the old one itself.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            // A tap on the button already checked leaves it alone; otherwise the old button is
            // unchecked before the new id is recorded.
            if (mCheckedId != View.NO_ID && mCheckedId != buttonView.getId()) {
                setCheckedStateForView(mCheckedId, false);
            }
            setCheckedId(buttonView.getId());
        }
    };

    public NoteRadioGroup(Context context) {
        super(context);
    }

    public NoteRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        attachButtons(child);
    }

    private void attachButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are found again by id in setCheckedStateForView, so each one needs an id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // A button that arrives already checked takes over, and the earlier checked one is
            // unchecked. The group listener is not told of this.
            if (button.isChecked()) {
                if (mCheckedId != View.NO_ID) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachButtons(group.getChildAt(i));
            }
        }
    }

    /**
     * Checks the button with this id and unchecks the current one. Checking the id that is already
     * checked does nothing.
     */
    public void check(int id) {
        // Checking the current id returns early, so the listener hears nothing. NO_ID passes on
        // and clears the selection.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (mCheckedId != View.NO_ID) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        // findViewById searches the whole subtree, so nested buttons are reached; an id that is
        // not a RadioButton is skipped.
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
