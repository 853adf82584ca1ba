/*
 * Supplies matching names to an AutoCompleteTextView. The filter searches the full list kept aside
 * and publishes each result by refilling the adapter's own copy, so a shorter entry can bring back
 * names that an earlier one hid.
 */
package com.cyvetix.sainathgroup;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions for an AutoCompleteTextView that match names containing the typed text, ignoring
 * case. The caller's list is copied, so filtering never changes it.
 */
public class NamesAdapter extends ArrayAdapter<String> {
    private final List<String> original;

    public NamesAdapter(Context context, int resource, int textViewResourceId, List<String> items) {
        super(context, resource, textViewResourceId, new ArrayList<String>(items));
        original = new ArrayList<String>(items);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Runs off the UI thread, as Filter does, so it reads only original and builds a fresh
            // list.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> matches = new ArrayList<String>();
                // A null constraint becomes empty, which every name contains, so clearing the text
                // lists all non-null names; e.g. 'ram' matches 'Sriram'.
                String typed = constraint == null ? "" : constraint.toString().toLowerCase();
                for (String item : original) {
                    if (item != null && item.toLowerCase().contains(typed)) {
                        matches.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Back on the UI thread, the old suggestions are dropped before the new ones go
                // in.
                clear();
                if (results != null && results.values != null) {
                    addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }
}
