/*
 * Creates and opens the local SQLite file that holds orders. One flat table stores each order
 * together with its delivery address, with one column per field read by StorageCursorWrapper and
 * written by StorageLab.
 */
package com.jalrefen.conlopar.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalrefen.conlopar.models.DeliveryAddressSchema;
import com.jalrefen.conlopar.models.OrderSchema;

public class StorageHelper extends SQLiteOpenHelper {
    /**
     * Changing the file name makes the helper open a different file, and onCreate builds the
     * tables there from scratch.
     */
    private final static String DATABASE_NAME = "conlopar148.db";

    /**
     * The helper compares this number with the one stored in the file. A new file runs onCreate.
     * An existing file with a lower stored number runs onUpgrade instead of onCreate.
     */
    private final static int DATABASE_VERSION = 148;

    /**
     * Constructor
     * @param context Interface to global information about an application environment
     */
    public StorageHelper(Context context) {
        // No cursor factory is passed, so default cursors are used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Metodo que crea la tabla en base de datos
     * @param db Base de datos
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The columns are declared without types or keys, so SQLite keeps each value with the type
        // it was written as. StorageLab writes IDs as strings and queries them with string
        // arguments, so text is compared with text. With no primary key, duplicate IDs are not
        // rejected, and insertAndKeep looks each ID up first.
        db.execSQL("CREATE TABLE " + OrderSchema.TABLE_NAME +
                "(" +
                OrderSchema.ID                        + ", " +
                OrderSchema.USER_CODE                 + ", " +
                OrderSchema.CLIENT_NAME               + ", " +
                OrderSchema.ADDRESS                   + ", " +
                OrderSchema.CONTAINER                 + ", " +
                OrderSchema.DATE                      + ", " +
                OrderSchema.DELIVERY_DATE             + ", " +
                OrderSchema.DESCRIPTION               + ", " +
                OrderSchema.NIF                       + ", " +
                OrderSchema.PROVINCE                  + ", " +
                OrderSchema.QUANTITY                  + ", " +
                OrderSchema.REAL_KG                   + ", " +
                OrderSchema.TOWN                      + ", " +
                OrderSchema.IS_DELIVERING             + ", " +
                OrderSchema.LAST_UPDATE               + ", " +
                OrderSchema.FORCE_MOD                 + ", " +
                OrderSchema.PHONE                     + ", " +
                OrderSchema.INSURANCE                 + ", " +
                OrderSchema.ORDER_NUM                 + ", " +
                OrderSchema.REGA                      + ", " +
                OrderSchema.WEIGHT                    + ", " +
                OrderSchema.HAS_TO_SYNC               + ", " +
                OrderSchema.CONTAINER_WEIGHT          + ", " +
                OrderSchema.GROSS_WEIGHT              + ", " +
                OrderSchema.PICKED                    + ", " +
                OrderSchema.OBSERVATIONS              + ", " +
                DeliveryAddressSchema.ID              + ", " +
                DeliveryAddressSchema.NAME            + ", " +
                DeliveryAddressSchema.ADDRESS         + ", " +
                DeliveryAddressSchema.ADDRESS2        + ", " +
                DeliveryAddressSchema.DEPARTAMENT     + ", " +
                DeliveryAddressSchema.TOWN            + ", " +
                DeliveryAddressSchema.PHONE           + ", " +
                DeliveryAddressSchema.PHONE2          + ", " +
                DeliveryAddressSchema.LATITUDE        + ", " +
                DeliveryAddressSchema.LONGITUDE       + ", " +
                DeliveryAddressSchema.NIF             +
                ")");
    }

    /**
     * onUpgrade does nothing, so an existing file keeps its current columns when the version
     * number rises.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
