/*
 * Builds a dropdown field: an inflated EditText shows the chosen item's text and, when tapped,
 * opens a modal ListPopupWindow anchored to it. The popup's adapter and the items list are set by
 * setAdapter or setItems, and setSelection keeps selectedPosition in step with the shown text.
 * Focus events reach the one stored focusChangeListener from the inner root view and from popup
 * dismissal, not from this view itself. Child state is saved inside CustomSavedState rather than
 * through the normal per-id dispatch.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.di.AppComponent4;

import app.resources.ScreenUtils;

import app.util.Values;

import com.bdfm.bdmag.android.R;

import java.util.ArrayList;
import java.util.List;

public class EditTextSpinner<T> extends RelativeLayout {

    public ListPopupWindow popupWindow;

    public AdapterView.OnItemClickListener selectionListener;
    public OnFocusChangeListener focusChangeListener;
    public EditText editText;
    public List<T> items;
    public int selectedPosition;

    public EditTextSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.edit_text_spinner, this);
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(findViewById(R.id.spinner_view));
        // The density is cast to int before multiplying, so fractions are dropped: 2.75 gives 2 ×
        // 200 = 400, 1.5 gives 200, which is raised to the 400 minimum, and 3.0 gives 600.
        int height = 200 * (int) ScreenUtils.density;
        height = height < 400 ? 400 : height;
        popupWindow.setHeight(height);
        popupWindow.setModal(true);
        editText = findViewById(R.id.spinner_view);
        final View rootView = findViewById(R.id.root_view);
        editText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // Reacts only when height or width changed and the new size is positive; widths
                // are compared as l - r on both sides, which is the negated width, so the test
                // still holds.
                if (((b - t) != (oldB - oldT) ||
                     (l - r) != (oldL - oldR)) &&
                    (r - l > 0 && b - t > 0)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        // Posting defers the re-show until after the current layout pass, and the
                        // second isShowing check covers a dismissal in between. Dismissing fires
                        // the dismiss listener, which reports focus loss, so focus is requested
                        // again afterwards.
                        EditTextSpinner.this.post(new Runnable() {
                            public void run() {
                                try {
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        popupWindow.show();
                                        rootView.requestFocus();
                                    }
                                } catch (Throwable e) { }
                            }
                        });
                    }
                }
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodManager inputMethodManager = (InputMethodManager) AppComponent4.getInstance().appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                int width = findViewById(R.id.spinner_view).getWidth();
                // On phones, when Values.containsInt matches this view's id against the two listed
                // ids, the popup is widened; the int compound assignment truncates, so 300 px
                // becomes 480 px.
                if (!ScreenUtils.isTablet() && Values.containsInt(getId(), R.id.user_credit_card_country, R.id.payment_credit_card_expire_month)) {
                    // expand item width
                    width *= 1.6;
                }
                popupWindow.setWidth(width);
                popupWindow.show();
                // give it to root view
                rootView.requestFocus();
            }
        });

        // Forwards the inner root view's focus changes with this spinner as the source, so callers
        // see the spinner rather than the inner view.
        rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(EditTextSpinner.this, hasFocus);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // report focus loss when the popup closes
                if (focusChangeListener != null) {
                    rootView.clearFocus();
                    focusChangeListener.onFocusChange(EditTextSpinner.this, false);
                }
            }
        });

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The caller's listener runs before setSelection, so getSelectedItemPosition still
                // returns the previous position inside it; the dismiss that follows triggers the
                // focus-loss report.
                if (selectionListener != null) {
                    selectionListener.onItemClick(parent, view, position, id);
                }

                setSelection(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Popup positions index into items, so the adapter and the list must hold the same elements in
     * the same order. Selection resets to the first item; with an empty list the fallback in
     * setSelection throws as well.
     */
    public void setAdapter(ArrayAdapter<T> adapter, List<T> items) {
        popupWindow.setAdapter(adapter);
        this.items = items;
        setSelection(0);
    }

    /**
     * Requires items to be set; setItems does not reset selectedPosition, so a shorter new list
     * can leave it out of range.
     */
    public T getSelectedItem() {
        return items.get(selectedPosition);
    }

    /**
     * Stores the listener instead of registering it on this view; only one is kept and a later
     * call replaces it.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusChangeListener = onFocusChangeListener;
    }

    public void setOnSelectionListener(AdapterView.OnItemClickListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    /**
     * Out-of-range positions, negative ones included, fall back to item 0: with five items,
     * setSelection(7) shows item 0 and stores 0. selectedPosition changes only after the text
     * lookup succeeds.
     */
    public void setSelection(int position) {
        try {
            setItemText(position);
            selectedPosition = position;
        } catch (IndexOutOfBoundsException e) {
            setItemText(0);
            selectedPosition = 0;
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    /**
     * A null item leaves the previous text in place, though setSelection still records its
     * position.
     */
    public void setItemText(int position) {
        T item = items.get(position);
        if (item != null) {
            editText.setText(item.toString());
        }
    }

    /**
     * Leaves selectedPosition and the shown text as they were. Rows are drawn in white and end
     * with an ellipsis when too long.
     */
    public void setItems(List<T> items) {
        this.items = items;
        popupWindow.setAdapter(new ArrayAdapter<T>(AppComponent4.getInstance().appContext, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextColor(Color.WHITE);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });
    }

    /**
     * Only CustomSavedState carries child states; any other state goes straight to the superclass.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof CustomSavedState) {
            CustomSavedState customState = (CustomSavedState)state;
            super.onRestoreInstanceState(customState.getSuperState());

            SparseArray<Parcelable> viewStates = customState.viewStates;
            if (viewStates != null) {
                ScreenUtils.restoreViewStates(this, viewStates);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CustomSavedState customState = new CustomSavedState(superState);

        customState.viewStates = ScreenUtils.saveViewStates(this);
        return customState;
    }

    @Override
    public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // Only this view's onSaveInstanceState runs; children are not saved by id, because every
        // instance inflates the same child ids and their entries would overwrite each other in a
        // shared container.
        dispatchFreezeSelfOnly(container);
    }

    @Override
    public void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Children are not restored by id here; their state returns through
        // onRestoreInstanceState.
        dispatchThawSelfOnly(container);
    }

}
