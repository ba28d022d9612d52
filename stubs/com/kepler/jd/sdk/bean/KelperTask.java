/*
 * Stand-in for the JD Kepler SDK's KelperTask: one opening of a page in the JD app.
 */
package com.kepler.jd.sdk.bean;

public class KelperTask {
}
