package com.garberex.appcompat.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's widget-library animated search view: a row with an AppCompat SearchView
 * and a cancel button. State 0 (normal) makes the whole row one tap target; state 1 (search) lets
 * the field take input, and cancel returns to 0 and clears the query. Listeners hear every change.
 */
public class COUISearchViewAnimate extends LinearLayout {

    public interface OnStateChangeListener {
        void onStateChange(int oldState, int newState);
    }

    private final SearchView searchView;
    private final Button cancelButton;
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private int state;

    public COUISearchViewAnimate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        searchView = new SearchView(context);
        searchView.setIconifiedByDefault(false);
        addView(searchView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        cancelButton = new Button(context);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setVisibility(GONE);
        cancelButton.setOnClickListener(v -> changeStateWithAnimation(0));
        addView(cancelButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    public void changeStateWithAnimation(int newState) {
        if (newState == state) {
            return;
        }
        int oldState = state;
        state = newState;
        cancelButton.setVisibility(newState == 1 ? VISIBLE : GONE);
        for (OnStateChangeListener listener : listeners) {
            listener.onStateChange(oldState, newState);
        }
        if (newState == 1) {
            searchView.requestFocus();
        } else {
            searchView.setQuery("", false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return state == 0;
    }
}
