package com.norlavex.platform.components;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.norlavex.agp.R;

/**
 * A small floating button over the game activity's content: added hidden on init, shown once
 * logged in and by the API, hidden by the API, removed on destroy. Tapping it opens the user
 * center. Every call before init does nothing.
 */
public class FloatMenuManager {

    private static FloatMenuManager instance = null;

    private Button floatButton = null;

    private FloatMenuManager() {

    }

    public static synchronized FloatMenuManager getInstance() {
        if (instance == null) {
            instance = new FloatMenuManager();
        }
        return instance;
    }

    /**
     * Adds the hidden button to the activity's content view, at its left edge.
     */
    public void init(Activity activity) {
        LogHelper.log("FloatMenuManager -> init()");
        if (null == floatButton) {
            floatButton = new Button(activity);
            floatButton.setText(R.string.egls_agp_float_text);
            floatButton.setTextColor(Color.BLACK);
            floatButton.setBackgroundResource(R.drawable.egls_agp_float_button);
            floatButton.setVisibility(View.GONE);
            floatButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AGPManager.openUserCenter();
                }
            });
            activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
    }

    private void setVisibility(int visibility) {
        if (null != floatButton) {
            floatButton.setVisibility(visibility);
        }
    }

    public void onLogin(Activity activity) {
        LogHelper.log("FloatMenuManager -> onLogin()");
        setVisibility(View.VISIBLE);
    }

    public void showFloatMenu(Activity activity) {
        LogHelper.log("FloatMenuManager -> showFloatMenu()");
        setVisibility(View.VISIBLE);
    }

    public void hideFloatMenu(Activity activity) {
        LogHelper.log("FloatMenuManager -> hideFloatMenu()");
        setVisibility(View.GONE);
    }

    /**
     * The button lives in the activity's own views, so it keeps its state across pause and resume.
     */
    public void onResume(Activity activity) {
        LogHelper.log("FloatMenuManager -> onResume()");
    }

    public void onPause(Activity activity) {
        LogHelper.log("FloatMenuManager -> onPause()");
    }

    /**
     * Removes the button, so a later init adds a new one.
     */
    public void onDestroy(Activity activity) {
        LogHelper.log("FloatMenuManager -> onDestroy()");
        if (null != floatButton && floatButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
        }
        floatButton = null;
    }
}
