/*
 * Stand-in for the MSA SDK's IIdentifierListener: how the device's OAID service answers.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
