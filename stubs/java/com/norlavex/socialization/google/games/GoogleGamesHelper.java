/*
 * Stand-in for the Google games achievements service, which cannot be had here: every call is
 * only logged.
 */
package com.norlavex.socialization.google.games;

import com.norlavex.socialization.components.AGSTester;

public class GoogleGamesHelper {

    public void signInAchievement() { AGSTester.log("GoogleGamesHelper -> signInAchievement()"); }

    public void signOutAchievement() { AGSTester.log("GoogleGamesHelper -> signOutAchievement()"); }

    public void openAchievement() { AGSTester.log("GoogleGamesHelper -> openAchievement()"); }

    public void unlockAchievement(String id) { AGSTester.log("GoogleGamesHelper -> unlockAchievement():id = " + id); }

    public void incrementAchievement(String id, int numSteps) { AGSTester.log("GoogleGamesHelper -> incrementAchievement():id = " + id + ", numSteps = " + numSteps); }
}
