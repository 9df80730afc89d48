package com.tormetra.android.util;

public final class MediaServer {

    static final String BASE_URL = "http://localhost:8765/media/";

    private MediaServer() { }

    /**
     * The media server's URL of an image file, resized to the given width in pixels; 0 gives the
     * original, e.g. ("a.jpg", 62) gives ".../media/62/a.jpg" and ("a.jpg", 0) ".../media/a.jpg".
     */
    public static String buildUrlFromFilename(String filename, int size) {
        return BASE_URL + (size == 0 ? "" : size + "/") + filename;
    }
}
