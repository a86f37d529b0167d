/*
 * Callback for sign-off: success takes no argument, and failure carries a string.
 */
package com.dratatec.ownconnectsdk;

public interface SignOffListener {
    //sign off listener
    public void isSignOffSuccess();
    public void isSignOffFailed(String value);
}
