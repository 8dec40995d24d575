/*
 * Column names for order lines in table LINEPEDI, one string constant for each stored Order value
 * and no behaviour.
 */
package com.jalrefen.conlopar.models;

public class OrderSchema {

        public static final String TABLE_NAME = "LINEPEDI";

        public static final String ID = "IDLIN";
        public static final String PHONE = "VLD_LIN_TELEFONO";
        public static final String INSURANCE = "VLD_CONLOPAR_NOMSEGURO";
        public static final String NIF = "VLD_LIN_NIF";
        public static final String DATE = "FECHA";
        public static final String DELIVERY_DATE = "FECENTREGA";
        public static final String USER_CODE = "VLD_CONLOPAR_MATRICULA";
        public static final String CLIENT_NAME = "VLD_LIN_NOMBRECLIENTE";
        public static final String PROVINCE = "VLD_LIN_NOMBREPROVINCIA";
        public static final String TOWN = "VLD_LIN_POBLACION";
        public static final String ADDRESS = "VLD_LIN_DIRECCION";
        public static final String DESCRIPTION = "DESCLIN";
        public static final String QUANTITY = "UNIDADES";
        public static final String WEIGHT = "PESO";
        public static final String REAL_KG = "VLD_CONLOPAR_KG_REALES";
        public static final String REGA = "VLD_CONLOPAR_REGA";
        public static final String ORDER_NUM = "VLD_LIN_NUMDOC";
        public static final String IS_DELIVERING = "IS_DELIVERING";
        public static final String CONTAINER = "VLD_CONLOPAR_CONTENEDOR";
        public static final String PICKED = "VLD_CONLOPAR_RECOGIDO";
        /**
         * GROSS_WEIGHT through LAST_UPDATE have no prefix, unlike the columns above. They are
         * named after the app's weight, force and sync state in Order, not after the table's own
         * columns.
         */
        public static final String GROSS_WEIGHT = "GROSS_WEIGHT";
        public static final String CONTAINER_WEIGHT = "CONTAINER_WEIGHT";
        public static final String FORCE_MOD = "FORCE_MOD";
        public static final String HAS_TO_SYNC = "HAS_TO_SYNC";
        public static final String LAST_UPDATE = "LAST_UPDATE";
        /**
         * The observations text that Order keeps non-null through its setter.
         */
        public static final String OBSERVATIONS = "VLD_LINPEDV_OBSCONDUCTOR";
}
