/*
 * Stand-in for the MaterialSearchView library, which no registry here serves. Only the members
 * the app calls: a search box, hidden until its menu item is tapped, that reports each change of
 * its text and each submit to the listener.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final EditText searchText;
    private OnQueryTextListener queryTextListener;
    private SearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setHint("Search");
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setBackgroundColor(0xFFFFFFFF);
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryTextListener != null) {
                    queryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (queryTextListener != null) {
                    // Only this stub keeps the box open and ignores what the listener returns.
                    // MaterialSearchView ignores a blank query, and on any other query it closes
                    // the box and clears its text unless the listener returns true.
                    queryTextListener.onQueryTextSubmit(v.getText().toString());
                }
                return true;
            }
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Tapping the item shows the search box; tapping it again while shown closes it.
     */
    public void setMenuItem(MenuItem menuItem) {
        // Here a second tap on the item closes the box. MaterialSearchView's menu item only opens
        // the box, and closing is left to the box's own controls.
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean show = getVisibility() != VISIBLE;
                setVisibility(show ? VISIBLE : GONE);
                if (show) {
                    searchText.requestFocus();
                } else {
                    searchText.setText("");
                }
                if (searchViewListener != null) {
                    if (show) {
                        searchViewListener.onSearchViewShown();
                    } else {
                        searchViewListener.onSearchViewClosed();
                    }
                }
                return true;
            }
        });
    }
}
