/*
 * Opens each operation panel through AGPManager on the game activity and follows its buttons. In
 * the five star review, confirm opens the browser; backing out and delivering the browser's result
 * to the panel reports AppRatingFinish's ordinal and finishes the panel. The LINE panel shows its
 * own title and button text and opens its link. The Facebook panel swaps its pager between daily
 * share and join fans, and the back key reports operationCancel.
 */
package com.norlavex.platform.others;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPManager;
import com.norlavex.platform.net.AGPBrowserAcitivity;
import com.norlavex.support.base.Constants.SDKAction;
import com.sdk.common.GameHarness;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class AGPOperationActivityTest extends GameHarness {

    /**
     * One key-down back event, passed straight to onKeyDown of the browser and the panel.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    /**
     * Collects the action ordinals in the order the callback reports them.
     */
    private final List<Integer> actions = new ArrayList<>();

    @Test
    public void fiveStarReviewReportsRatingFinish() {
        AGPManager.setOnOperationActionCallback(actions::add);
        AGPManager.openFiveStarReview(game, true);
        AGPOperationActivity panel = open(game, AGPOperationActivity.class);
        panel.findViewById(R.id.btn_rate_confirm).performClick();
        AGPBrowserAcitivity browser = open(panel, AGPBrowserAcitivity.class);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        // Only once the browser's result reaches the panel is exactly one action reported.
        deliverResult(panel, browser);
        assertEquals(asList(SDKAction.AppRatingFinish.ordinal()), actions);
        assertTrue(panel.isFinishing());
    }

    @Test
    public void linePromotionShowsItsTextAndOpensItsLink() {
        AGPManager.openLINEPromotion(game, true);
        AGPOperationActivity panel = open(game, AGPOperationActivity.class);
        assertEquals("Add us on LINE", text(panel, R.id.tv_rate_title));
        assertEquals("Go", text(panel, R.id.btn_rate_confirm));
        click(panel, R.id.btn_rate_confirm);
        // The browser gets the panel's link in its url extra.
        assertEquals("about:blank#line", open(panel, AGPBrowserAcitivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void facebookOperationSwitchesPagersAndBackCancels() {
        AGPManager.setOnOperationActionCallback(actions::add);
        AGPManager.openFacebookOperation(game, true, true);
        AGPOperationActivity panel = open(game, AGPOperationActivity.class);
        ViewPager pager = panel.findViewById(R.id.vp_fb_operation);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // The pager starts with one page; daily share gives two, and join fans goes back to one
        // while the rating confirm button stays gone.
        assertEquals(1, pager.getAdapter().getCount());
        click(panel, R.id.btn_fb_dailyshare);
        assertEquals(2, pager.getAdapter().getCount());
        click(panel, R.id.btn_fb_confirm);
        assertEquals("about:blank#share", open(panel, AGPBrowserAcitivity.class).getIntent().getStringExtra("url"));
        click(panel, R.id.btn_fb_joinfans);
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(View.GONE, panel.findViewById(R.id.btn_rate_confirm).getVisibility());
        // Back on the panel itself reports cancel and finishes it, with no child screen involved.
        panel.onKeyDown(KeyEvent.KEYCODE_BACK, BACK);
        assertEquals(asList(SDKAction.operationCancel.ordinal()), actions);
        assertTrue(panel.isFinishing());
    }
}
