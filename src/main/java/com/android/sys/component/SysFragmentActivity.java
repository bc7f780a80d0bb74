/*
 * Gives every screen a common start: onCreate stores the fragment manager, then calls
 * resloveIntent with the launch intent and then initData. Both hooks run inside super.onCreate.
 * The subclasses here call setContentViewWithHintActionBar only after super.onCreate, so no view
 * of theirs exists yet when the hooks run. setContentViewWithHintActionBar wraps a layout in a
 * HintView, a vertical LinearLayout whose first child is the HintActionBar. The empty hooks let a
 * subclass override only what it needs, and because the activity is its own click listener, a
 * subclass can pass this to its views.
 */
package com.android.sys.component;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of every screen: the fragment manager, an optional title bar with a back control
 * (setContentViewWithHintActionBar) and the hooks that subclasses fill.
 */
public abstract class SysFragmentActivity extends Activity implements View.OnClickListener {
    protected FragmentManager mFragmentManager;
    /**
     * Null until setContentViewWithHintActionBar is called, so a screen that uses plain
     * setContentView never has one.
     */
    protected HintView mHintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored before the hooks are called, so resloveIntent and initData can already use it.
        mFragmentManager = getFragmentManager();
        resloveIntent(getIntent());
        initData();
    }

    /** Shows the layout under a title bar whose back control calls onBackPressed(). */
    public void setContentViewWithHintActionBar(int layoutResID) {
        mHintView = new HintView(this);
        // The bar copies the activity's title once, at this call; a later setTitle on the activity
        // does not update the bar.
        mHintView.getActionBar().setTitle(String.valueOf(getTitle()));
        mHintView.getActionBar().getNavigationView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // With attachToRoot set to true, the inflated layout is added to mHintView after the bar,
        // below it in the vertical order.
        getLayoutInflater().inflate(layoutResID, mHintView, true);
        setContentView(mHintView);
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void handle(View view, Object msgObj) {
    }

    public void resloveIntent(Intent intent) {
    }

    public void initData() {
    }

    public Object getInstanceParam(Object msgObj) {
        return null;
    }

    @Override
    public void onClick(View v) {
    }

    /** The content of a screen under its title bar. */
    public static class HintView extends LinearLayout {
        private final HintActionBar mActionBar;

        public HintView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            mActionBar = new HintActionBar(context);
            addView(mActionBar);
        }

        public HintActionBar getActionBar() {
            return mActionBar;
        }
    }

    /** The title bar: a back control and the title. */
    public static class HintActionBar extends LinearLayout {
        private final TextView mNavigationView;
        private final TextView mTitleView;

        public HintActionBar(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(30, 136, 229));
            setGravity(Gravity.CENTER_VERTICAL);
            // The back control is added before the title, so in this horizontal bar it sits to the
            // left of the title.
            mNavigationView = bar(context, "〈 返回");
            mTitleView = bar(context, "");
        }

        private TextView bar(Context context, String text) {
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(Color.WHITE);
            view.setTextSize(18);
            view.setPadding(24, 24, 24, 24);
            addView(view);
            return view;
        }

        public void setTitle(String title) {
            mTitleView.setText(title);
        }

        public View getNavigationView() {
            return mNavigationView;
        }
    }
}
