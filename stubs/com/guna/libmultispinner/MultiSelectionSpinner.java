/*
 * Stand-in for the libmultispinner library, which no registry here serves. Only the members the
 * app calls: a spinner whose tap opens a list of check boxes; each change of the choice is
 * reported to the listener as the chosen indices and the chosen items.
 */
package com.guna.libmultispinner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectionSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener {

    public interface OnMultipleItemsSelectedListener {
        void selectedIndices(List<Integer> indices);

        void selectedStrings(List<String> strings);
    }

    private String[] items = new String[0];
    private boolean[] selected = new boolean[0];
    private OnMultipleItemsSelectedListener listener;
    private final ArrayAdapter<String> shown;

    public MultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DROPDOWN);
        shown = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        super.setAdapter(shown);
    }

    public void setListener(OnMultipleItemsSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The ids are the items' keys on the server; the spinner shows and reports the items.
     */
    public void setItems(String[] items, String[] ids) {
        this.items = items;
        selected = new boolean[items.length];
        refresh();
    }

    public void setSelection(int[] indices) {
        selected = new boolean[items.length];
        for (int index : indices) {
            if (index >= 0 && index < items.length) {
                selected[index] = true;
            }
        }
        refresh();
    }

    private List<Integer> getSelectedIndices() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (selected[i]) {
                indices.add(i);
            }
        }
        return indices;
    }

    @Override
    public boolean performClick() {
        new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(items, selected, this)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        selected[which] = isChecked;
        refresh();
        if (listener != null) {
            List<Integer> indices = getSelectedIndices();
            List<String> strings = new ArrayList<>();
            for (int index : indices) {
                strings.add(items[index]);
            }
            listener.selectedIndices(indices);
            listener.selectedStrings(strings);
        }
    }

    private void refresh() {
        List<String> chosen = new ArrayList<>();
        for (int index : getSelectedIndices()) {
            chosen.add(items[index]);
        }
        shown.clear();
        shown.add(TextUtils.join(", ", chosen));
        shown.notifyDataSetChanged();
    }
}
