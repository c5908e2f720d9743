/*
 * Stand-in for the ONE store billing service, which cannot be had here: there is never an
 * unfinished purchase.
 */
package com.norlavex.socialization.onestore;

import android.app.Activity;

import com.norlavex.socialization.components.AGSTester;

public class OneStoreHelper {

    public void checkUnFinishedPurchase(Activity activity) { AGSTester.log("OneStoreHelper -> checkUnFinishedPurchase():none"); }
}
