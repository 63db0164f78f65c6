// Stand-in for com.stepstone.apprating:app-rating (not served by any registry): its rating listener, under the short name its callers use.
package com.stepstone.apprating.listener;

/**
 * Told about the buttons of the rating dialog: {@code t} for the positive button with the chosen
 * rating and comment, {@code v} for the negative button and {@code c} for the neutral one.
 */
public interface b {
    void t(int rating, String comment);

    void v();

    void c();
}
