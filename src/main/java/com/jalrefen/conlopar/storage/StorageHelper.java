package com.jalrefen.conlopar.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class StorageHelper extends SQLiteOpenHelper {
    /**
     * Changing this name makes the app open a new, empty file and run onCreate, leaving the old
     * data behind.
     */
    private final static String DATABASE_NAME = "conlopar148.db";

    private final static int DATABASE_VERSION = 148;

    /**
     * Constructor
     * @param context Interface to global information about an application environment
     */
    public StorageHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Metodo que crea la tabla en base de datos
     * @param db Base de datos
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns have no declared type, so SQLite keeps each value as written. For example, IDLIN
        // arrives from StorageLab as text, "42". There is no primary key, so the table itself
        // accepts duplicate IDLIN rows.
        db.execSQL("CREATE TABLE " + "LINEPEDI" +
                "(" +
                "IDLIN"                       + ", " +
                "VLD_CONLOPAR_MATRICULA"      + ", " +
                "VLD_LIN_NOMBRECLIENTE"       + ", " +
                "VLD_LIN_DIRECCION"           + ", " +
                "VLD_CONLOPAR_CONTENEDOR"     + ", " +
                "FECHA"                       + ", " +
                "FECENTREGA"                  + ", " +
                "DESCLIN"                     + ", " +
                "VLD_LIN_NIF"                 + ", " +
                "VLD_LIN_NOMBREPROVINCIA"     + ", " +
                "UNIDADES"                    + ", " +
                "VLD_CONLOPAR_KG_REALES"      + ", " +
                "VLD_LIN_POBLACION"           + ", " +
                "IS_DELIVERING"               + ", " +
                "LAST_UPDATE"                 + ", " +
                "FORCE_MOD"                   + ", " +
                "VLD_LIN_TELEFONO"            + ", " +
                "VLD_CONLOPAR_NOMSEGURO"      + ", " +
                "VLD_LIN_NUMDOC"              + ", " +
                "VLD_CONLOPAR_REGA"           + ", " +
                "PESO"                        + ", " +
                "HAS_TO_SYNC"                 + ", " +
                "CONTAINER_WEIGHT"            + ", " +
                "GROSS_WEIGHT"                + ", " +
                "VLD_CONLOPAR_RECOGIDO"       + ", " +
                "VLD_LINPEDV_OBSCONDUCTOR"    + ", " +
                "IDDIRENT"                    + ", " +
                "NOMENT"                      + ", " +
                "DIRENT1"                     + ", " +
                "DIRENT2"                     + ", " +
                "DTOENT"                      + ", " +
                "POBENT"                      + ", " +
                "TELENT1"                     + ", " +
                "TELENT2"                     + ", " +
                "LATITUDE"                    + ", " +
                "LONGITUDE"                   + ", " +
                "VLD_CONLOPAR_NIF"            +
                ")");
    }

    /**
     * When DATABASE_VERSION rises, existing files are left as they are. The columns from onCreate
     * only reach newly created files.
     */
    @SuppressWarnings("EmptyMethod")
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
