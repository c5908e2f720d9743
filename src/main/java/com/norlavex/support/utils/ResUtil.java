package com.norlavex.support.utils;

/**
 * Resource settings of the game's build flavor.
 */
public class ResUtil {

    private static String flavorsBasePackage = "";

    /**
     * Keeps the base package of the game's build flavor.
     */
    public static void setFlavorsBasePackage(String basePackage) {
        flavorsBasePackage = basePackage;
    }
}
