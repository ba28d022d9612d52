/*
 * Stand-in for the JD Kepler SDK's LoginListener.
 */
package com.kepler.jd.Listener;

public interface LoginListener {
    void authSuccess();

    void authFailed(int errorCode);
}
