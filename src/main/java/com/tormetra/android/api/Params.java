/*
 * Holds default query values for a happy hour search: page 1, an empty keyword and a radius of 3.
 */
package com.tormetra.android.api;

public class Params {

    private Params() { }

    public static class HappyHour {
        public int page = 1;
        public String keyword = "";
        public double latitude, longitude;
        public double radius = 3;
    }
}
