/*
 * Sets the KR publishment area before each test, then checks the two terms on its index screen and
 * the text of the intelligence screen. The login buttons stay hidden until both the agreement and
 * the intelligence boxes are checked; after that the agreement text is hidden, the Google button
 * is shown and the KR guest button logs in. The intelligence screen is started directly and must
 * show its two Korean texts joined in order.
 */
package com.norlavex.platform.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.support.components.EglsBase;
import com.sdk.common.GameHarness;
import com.sdk.common.SDKManager;

import org.junit.Before;
import org.junit.Test;

/**
 * The KR region's terms: the index screen and the intelligence screen.
 */
public class KoreanTermsTest extends GameHarness {

    @Before
    public void publishInKorea() {
        // The area is a static field, so it must be set before any screen is opened.
        EglsBase.eglsPublishmentArea = "KR";
    }

    @Test
    public void loginButtonsAppearOnlyAfterBothTermsAreChecked() throws Exception {
        SDKManager.getInstance().Login("");
        AGPIndexActivity index = open(game, AGPIndexActivity.class);
        index.findViewById(R.id.ib_index_agreement_check_kr).performClick();
        // With only the agreement box checked, the guest button is still hidden.
        assertFalse(index.findViewById(R.id.btn_index_guest_login_kr).isShown());
        index.findViewById(R.id.ib_index_intelligence_check_kr).performClick();
        assertFalse(index.findViewById(R.id.tv_index_agreement_kr).isShown());
        assertTrue(index.findViewById(R.id.ib_index_channel_google).isShown());
        index.findViewById(R.id.btn_index_guest_login_kr).performClick();
        awaitUnity("OnLoginSuccess");
    }

    @Test
    public void intelligenceScreenShowsTheTerms() {
        // The intelligence screen is started from the game with an explicit intent; its close
        // button must finish it.
        game.startActivity(new Intent(game, AGPIntelligenceActivity.class));
        AGPIntelligenceActivity screen = open(game, AGPIntelligenceActivity.class);
        assertEquals(screen.getString(R.string.egls_agp_intelligence_text1_ko) + screen.getString(R.string.egls_agp_intelligence_text2_ko),
                ((TextView) screen.findViewById(R.id.tv_intelligence_content)).getText().toString());
        screen.findViewById(R.id.ib_intelligence_close).performClick();
        assertTrue(screen.isFinishing());
    }
}
