package com.zenvodex.grivenancev2.Helper;

/**
 * Stands in for the project's Helper.DivisionInterface, which the first commit uses but does not
 * hold. Receives the id of the chosen division (AddressActivity loads its areas).
 */
public interface DivisionInterface {
    void divisionName(String identity);
}
