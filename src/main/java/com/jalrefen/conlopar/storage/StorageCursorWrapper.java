package com.jalrefen.conlopar.storage;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.jalrefen.conlopar.models.DeliveryAddress;
import com.jalrefen.conlopar.models.Order;

/**
 * Maps one LINEPEDI row to an Order. Column names must match those created in
 * StorageHelper.onCreate and written by StorageLab.getContentValues.
 */
public class StorageCursorWrapper extends CursorWrapper {

    public StorageCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Reads only the current row. The caller positions the cursor and closes it.
     */
    public Order getOrder() {
        Order order = new Order();

        // getColumnIndex gives -1 for a column the table lacks, so every name here must exist in
        // LINEPEDI.
        order.setId(getInt(getColumnIndex("IDLIN")));
        order.setAddress(getString(getColumnIndex("VLD_LIN_DIRECCION")));
        order.setClientName(getString(getColumnIndex("VLD_LIN_NOMBRECLIENTE")));
        order.setNif(getString(getColumnIndex("VLD_LIN_NIF")));
        order.setDescription(getString(getColumnIndex("DESCLIN")));
        order.setRealKg(getDouble(getColumnIndex("VLD_CONLOPAR_KG_REALES")));
        order.setQuantity(getDouble(getColumnIndex("UNIDADES")));
        order.setProvince(getString(getColumnIndex("VLD_LIN_NOMBREPROVINCIA")));
        order.setTown(getString(getColumnIndex("VLD_LIN_POBLACION")));
        order.setDate(getString(getColumnIndex("FECHA")));
        order.setDeliveryDate(getString(getColumnIndex("FECENTREGA")));
        order.setUsercode(getString(getColumnIndex("VLD_CONLOPAR_MATRICULA")));
        order.setWeight(getDouble(getColumnIndex("PESO")));
        order.setContainer(getInt(getColumnIndex("VLD_CONLOPAR_CONTENEDOR")));
        order.setPhone(getString(getColumnIndex("VLD_LIN_TELEFONO")));
        order.setInsurance(getString(getColumnIndex("VLD_CONLOPAR_NOMSEGURO")));
        order.setLastUpdate(getInt(getColumnIndex("LAST_UPDATE")));
        // Flags are stored as 1 or 0, and any value other than 1 reads as false.
        order.setDelivering(getInt(getColumnIndex("IS_DELIVERING")) == 1);
        order.forceMod(getInt(getColumnIndex("FORCE_MOD")) == 1);
        order.setOrderNum(getInt(getColumnIndex("VLD_LIN_NUMDOC")));
        order.setRega(getString(getColumnIndex("VLD_CONLOPAR_REGA")));
        order.setHasToSync(getInt(getColumnIndex("HAS_TO_SYNC")) == 1);
        order.setContainerWeight(getDouble(getColumnIndex("CONTAINER_WEIGHT")));
        order.setGrossWeight(getDouble(getColumnIndex("GROSS_WEIGHT")));
        order.setPicked(getInt(getColumnIndex("VLD_CONLOPAR_RECOGIDO")) == 1);
        order.setObservations(getString(getColumnIndex("VLD_LINPEDV_OBSCONDUCTOR")));

        // The delivery address sits flat in the same row, not in a separate table.
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setId(getInt(getColumnIndex("IDDIRENT")));
        deliveryAddress.setName(getString(getColumnIndex("NOMENT")));
        deliveryAddress.setAddress(getString(getColumnIndex("DIRENT1")));
        deliveryAddress.setAddress2(getString(getColumnIndex("DIRENT2")));
        deliveryAddress.setDepartament(getInt(getColumnIndex("DTOENT")));
        deliveryAddress.setTown(getString(getColumnIndex("POBENT")));
        deliveryAddress.setPhone(getString(getColumnIndex("TELENT1")));
        deliveryAddress.setPhone2(getString(getColumnIndex("TELENT2")));
        deliveryAddress.setNif(getString(getColumnIndex("VLD_CONLOPAR_NIF")));
        deliveryAddress.setLat(getDouble(getColumnIndex("LATITUDE")));
        deliveryAddress.setLon(getDouble(getColumnIndex("LONGITUDE")));
        order.setDeliveryAddress(deliveryAddress);

        return order;
    }
}
