/*
 * A single-method listener interface whose backPressed callback receives a string key.
 */
package com.dratatec.ownconnectsdk;

public interface BackPressedListener {
    public void backPressed(String key);
}
