/*
 * Stand-in for the JD Kepler SDK's KeplerBufferOverflowException: a parameter longer than the SDK takes.
 */
package com.kepler.jd.sdk.exception;

public class KeplerBufferOverflowException extends Exception {
    public KeplerBufferOverflowException(String message) {
        super(message);
    }
}
