/*
 * Supplies a subject and body text for an item, as SearchResult requires.
 */
package com.tormetra.android.api;

public interface Shareable {
    String getSubject();

    String getText();
}
