/*
 * Stand-in for the JD Kepler SDK's ActionCallBck: the answer to a sign-in check.
 */
package com.kepler.jd.Listener;

public interface ActionCallBck {
    boolean onDateCall(int code, String data);

    boolean onErrCall(int code, String data);
}
