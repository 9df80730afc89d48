package com.tormetra.android.util;

public final class BlogAssets {

    private BlogAssets() { }

    /**
     * The same blog image at another width: blog images are stored in versions named by their
     * width, as in ".../photo-thumb-300xauto-1234.jpg", and this swaps the width. A URL without a
     * version comes back unchanged.
     */
    public static String replaceImageVersion(String url, int version) {
        return url.replaceFirst("-thumb-\\d+xauto", "-thumb-" + version + "xauto");
    }
}
