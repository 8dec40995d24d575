package com.jalrefen.conlopar.utils;

import android.net.Uri;

/**
 * Builds the geo URI that map apps open to show one point.
 */
public class GoogleMaps {
    private final double lat;
    private final double lon;

    public GoogleMaps(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * For example lat 40.4, lon -3.7 and label "Calle Mayor 1" give
     * "geo:40.4,-3.7?q=40.4,-3.7(Calle%20Mayor%201)".
     */
    public String locationUri(String label) {
        // The coordinates use Java's default double-to-text formatting and are not encoded; only
        // the label is.
        String point = lat + "," + lon;
        return "geo:" + point + "?q=" + point + "(" + Uri.encode(label) + ")";
    }
}
