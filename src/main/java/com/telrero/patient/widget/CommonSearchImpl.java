/*
 * Wires up a search bar inside an existing layout: rootView must contain an EditText et_search, a
 * clear icon iv_clear_search and a search button tv_search, and all three are looked up once in
 * initView. User actions then flow to a single SearchTextChangeListener: every text edit reports
 * change(), the clear icon empties the field and reports clear(), and both the button and the
 * keyboard's search key report search(). The clear icon's visibility is kept in step with whether
 * the field is empty after every edit.
 */
package com.telrero.patient.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrero.patient.R;

public class CommonSearchImpl {

    private EditText etSearch;
    private View rootView;
    private ImageView ivClearSearch;
    private TextView tv_search;
    private Activity activity;

    /**
     * Optional callback; every use is null-checked, and because it is set after construction,
     * edits made before setSearchTextChangeListener is called are not reported.
     */
    private SearchTextChangeListener searchTextChangeListener;

    /**
     * initView runs immediately, so rootView must already be inflated; if any of the three ids is
     * absent, findViewById yields null and the first listener registration throws a
     * NullPointerException.
     */
    public CommonSearchImpl(Activity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        initView();
    }

    public void initView() {

        etSearch = rootView.findViewById(R.id.et_search);
        ivClearSearch = rootView.findViewById(R.id.iv_clear_search);
        tv_search = rootView.findViewById(R.id.tv_search);


        // All reaction to edits happens in afterTextChanged, so the listener sees the final text,
        // including text set programmatically or by the clear icon.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchTextChangeListener != null) {
                    searchTextChangeListener.change(s.toString());
                }
                // Runs after the callback so the icon reflects the text as it stands once the
                // listener has had its turn.
                flushSearchDeleteView();
            }
        });
        ivClearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling setText only when non-empty avoids a redundant change("") callback; when
                // text is present, setText fires afterTextChanged, so the listener receives
                // change("") first and then clear().
                if (!etSearch.getText().toString().equals("")) {
                    etSearch.setText("");
                }
                if (searchTextChangeListener != null) {
                    searchTextChangeListener.clear();
                }
            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchTextChangeListener != null) {
                    searchTextChangeListener.search();
                }
            }
        });
        // Only IME_ACTION_SEARCH is handled; it hides the keyboard before search() runs, and
        // returning true consumes the action.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    closeKeyBorad();
                    if (searchTextChangeListener != null) {
                        searchTextChangeListener.search();
                    }
                    return true;
                }
                // Returning false for any other action leaves the default editor handling in
                // place.
                return false;
            }
        });
        // Sets the icon's initial state, since text already present in the layout does not trigger
        // the watcher.
        flushSearchDeleteView();
    }

    public void setSearchTextChangeListener(SearchTextChangeListener searchTextChangeListener) {
        this.searchTextChangeListener = searchTextChangeListener;
    }

    /**
     * Receives the user's search interactions: change with the current text after each edit,
     * search for a search request, clear when the clear icon is tapped.
     */
    public interface SearchTextChangeListener {

        void change(String content);

        void search();

        void clear();
    }

    /**
     * Hides the button first, then shows it only when requested, so any call leaves it either GONE
     * or VISIBLE.
     */
    public void setShowSearchBtn(boolean show){
        tv_search.setVisibility(View.GONE);
        if (show){
            tv_search.setVisibility(View.VISIBLE);
        }
    }

    public String getEditValue() {
        return etSearch.getText().toString();
    }

    public void setEditHint(String hintStr) {
        if (etSearch != null) {
            etSearch.setHint(hintStr);
        }
    }


    private void flushSearchDeleteView() {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ivClearSearch.setVisibility(View.GONE);
        } else {
            ivClearSearch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setFilters replaces the field's whole filter array with this one length filter; zero or
     * negative values are ignored and leave the earlier filters as they were.
     */
    public void setMaxLenght(int maxLenght) {
        if (etSearch != null && maxLenght > 0) {
            etSearch.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLenght)});
        }
    }

    /**
     * 隐藏键盘
     */
    private void closeKeyBorad() {
        // The keyboard is closed through whichever view currently has focus in the activity, so
        // nothing happens when no view is focused or the input service is unavailable.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (view != null && view instanceof EditText) {
                ((EditText) view).clearFocus();
            }
        }
    }
}
