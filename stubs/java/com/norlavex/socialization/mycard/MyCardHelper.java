/*
 * Stand-in for the MyCard billing service, which cannot be had here: there is never an
 * unfinished purchase.
 */
package com.norlavex.socialization.mycard;

import android.app.Activity;

import com.norlavex.socialization.components.AGSTester;

public class MyCardHelper {

    public void checkUnFinishedPurchase(Activity activity) { AGSTester.log("MyCardHelper -> checkUnFinishedPurchase():none"); }
}
