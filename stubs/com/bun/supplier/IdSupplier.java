/*
 * Stand-in for the MSA SDK's IdSupplier: the ids the device's OAID service gives.
 */
package com.bun.supplier;

public interface IdSupplier {
    String getOAID();
}
