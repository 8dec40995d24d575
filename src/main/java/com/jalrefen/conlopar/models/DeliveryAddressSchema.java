/*
 * Column names for delivery address records, as string constants with no behaviour. REGA has the
 * same value as OrderSchema.REGA, while NIF differs from OrderSchema.NIF.
 */
package com.jalrefen.conlopar.models;

public class DeliveryAddressSchema {

    public static final String ID = "IDDIRENT";
    public static final String NAME = "NOMENT";
    public static final String ADDRESS = "DIRENT1";
    public static final String ADDRESS2 = "DIRENT2";
    public static final String TOWN = "POBENT";
    public static final String DEPARTAMENT = "DTOENT";
    public static final String NIF = "VLD_CONLOPAR_NIF";
    public static final String PHONE = "TELENT1";
    public static final String PHONE2 = "TELENT2";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String REGA = "VLD_CONLOPAR_REGA";

}
