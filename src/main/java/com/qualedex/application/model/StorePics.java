/*
 * Turns SupplierInfo's comma-joined store_pics text into a list of URLs.
 */
package com.qualedex.application.model;

import java.util.ArrayList;
import java.util.List;

final class StorePics {

    private StorePics() {
    }

    /**
     * "a.jpg, b.jpg," gives [a.jpg, b.jpg]; null gives an empty list.
     */
    static List<String> split(String storePics) {
        List<String> urls = new ArrayList<>();
        if (storePics == null) {
            return urls;
        }
        // Parts are trimmed and blank ones dropped; duplicates and order stay, so "a,a" gives [a,
        // a].
        for (String part : storePics.split(",")) {
            String url = part.trim();
            if (!url.isEmpty()) {
                urls.add(url);
            }
        }
        return urls;
    }
}
