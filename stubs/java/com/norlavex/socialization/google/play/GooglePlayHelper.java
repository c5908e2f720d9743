/*
 * Stand-in for the Google Play billing service, which cannot be had here: there is never an
 * unfinished purchase.
 */
package com.norlavex.socialization.google.play;

import com.norlavex.socialization.components.AGSTester;

public class GooglePlayHelper {

    public void checkUnFinishedPurchase() { AGSTester.log("GooglePlayHelper -> checkUnFinishedPurchase():none"); }
}
