/*
 * Stand-in for the JD Kepler SDK's OpenAppAction: how opening a page in the JD app went.
 */
package com.kepler.jd.Listener;

public interface OpenAppAction {
    int OpenAppAction_start = 1;
    int OpenAppAction_result_APP = 3;
    int OpenAppAction_result_NoJDAPP = 4;

    void onStatus(int status);
}
