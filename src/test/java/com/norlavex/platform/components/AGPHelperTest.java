/*
 * Checks two answers of the AGPHelper singleton: the pay currency code for each publishment area,
 * and the verdict of isOverVersion2 on three version strings.
 */
package com.norlavex.platform.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norlavex.support.components.EglsBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AGPHelperTest {

    private final AGPHelper helper = AGPHelper.getInstance();

    @Test
    public void payUnitFollowsPublishmentArea() {
        // Each pair maps an area to its currency code; an empty area gives an empty code.
        String[][] units = {{"CN", "CNY"}, {"TW", "TWD"}, {"KR", "KRW"}, {"JP", "JPY"}, {"US", "USD"}, {"SG", "SGD"}, {"", ""}};
        for (String[] unit : units) {
            EglsBase.eglsPublishmentArea = unit[0];
            assertEquals(unit[1], helper.getPayUnit());
        }
        // The area is a static field shared with later tests, so it is set back to CN.
        EglsBase.eglsPublishmentArea = "CN";
    }

    @Test
    public void versionCheckComparesEachPartWithFourThree() {
        // Of these three strings, only "4.3" passes.
        assertTrue(helper.isOverVersion2("4.3"));
        assertFalse(helper.isOverVersion2("5.0"));
        assertFalse(helper.isOverVersion2("4.5"));
    }
}
