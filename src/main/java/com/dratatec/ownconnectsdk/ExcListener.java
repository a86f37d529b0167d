/*
 * Callback with one no-argument method and one taking a String message.
 */
package com.dratatec.ownconnectsdk;

public interface ExcListener {
    void sendEXC();
    void sendEXCError(String message);
}
