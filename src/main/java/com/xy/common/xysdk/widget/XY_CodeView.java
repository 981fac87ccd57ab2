/*
 * Builds a horizontal row of six one-digit numeric EditText cells for typing a code. Each cell's
 * watcher moves the focus to the next cell once that cell gets a digit. The last cell also checks
 * that every cell is filled, and if so hands the joined digits to the listener. getCodeText,
 * clearCode and the focus methods read the children by index, so they rely on the children being
 * exactly the cells the constructor adds.
 */
package com.xy.common.xysdk.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A row of one-digit EditText cells for an SMS code; focus moves on as a digit is typed, and the
 * listener gets the code once every cell holds one.
 */
public class XY_CodeView extends LinearLayout {

    public interface OnCodeFinishListener {
        void onCodeFinish(String code);
    }

    /**
     * Bounds every loop over getChildAt, so a child added to this layout beyond the cells would
     * never be read.
     */
    private static final int CELLS = 6;

    private OnCodeFinishListener listener;

    public XY_CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < CELLS; i++) {
            EditText cell = new EditText(context);
            cell.setInputType(InputType.TYPE_CLASS_NUMBER);
            // With one character per cell, the length of getCodeText equals the number of filled
            // cells; for example, 6 means all are filled.
            cell.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            cell.setGravity(Gravity.CENTER);
            // The watcher captures this final copy, so each cell knows its own position when text
            // changes.
            final int index = i;
            cell.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Deleting a digit or calling clearCode also fires this with empty text;
                    // returning here keeps the focus from jumping forward.
                    if (s.length() == 0) {
                        return;
                    }
                    // Cells 0 to 4 only pass the focus on; only an edit in cell 5 can reach the
                    // listener.
                    if (index < CELLS - 1) {
                        setFocus(index + 1);
                    } else if (listener != null && getCodeText().length() == CELLS) {
                        listener.onCodeFinish(getCodeText());
                    }
                }
            });
            // Zero width with weight 1 splits the row's width evenly among the six cells.
            addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnCodeFinishListener(OnCodeFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Empty cells add nothing, so the result holds the filled digits in cell order, without gaps.
     */
    public String getCodeText() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CELLS; i++) {
            code.append(((EditText) getChildAt(i)).getText());
        }
        return code.toString();
    }

    public void clearCode() {
        for (int i = 0; i < CELLS; i++) {
            ((EditText) getChildAt(i)).setText("");
        }
    }

    /**
     * The index is not checked; it must be 0 to 5, or getChildAt returns null.
     */
    public void setFocus(int index) {
        getChildAt(index).requestFocus();
    }

    /** No cell keeps the focus. */
    public void clearInputFocus() {
        for (int i = 0; i < CELLS; i++) {
            getChildAt(i).clearFocus();
        }
    }

    /** The focus goes to the first empty cell, or the last one when all are filled. */
    public void resetFocus() {
        // The joined length is the index of the first empty cell while cells are filled left to
        // right; for example, three digits focus cell 3, and six give min(6, 5) = 5.
        int length = getCodeText().length();
        setFocus(Math.min(length, CELLS - 1));
    }
}
