/*
 * Maps one row of the combined orders table into an Order with its nested DeliveryAddress. Order
 * columns and delivery address columns live in the same row, so a single read fills both objects.
 * It reads the cursor's current position, so callers must move the cursor first, as findOne and
 * findWhere in StorageLab do with moveToFirst.
 */
package com.jalrefen.conlopar.storage;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.jalrefen.conlopar.models.DeliveryAddress;
import com.jalrefen.conlopar.models.DeliveryAddressSchema;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderSchema;

public class StorageCursorWrapper extends CursorWrapper {

    public StorageCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Each field is looked up by column name with getColumnIndex. A name that is missing from the
     * result set gives -1, and the typed getter then fails.
     */
    public Order getOrder() {
        Order order = new Order();

        order.setId(getInt(getColumnIndex(OrderSchema.ID)));
        order.setAddress(getString(getColumnIndex(OrderSchema.ADDRESS)));
        order.setClientName(getString(getColumnIndex(OrderSchema.CLIENT_NAME)));
        order.setNif(getString(getColumnIndex(OrderSchema.NIF)));
        order.setDescription(getString(getColumnIndex(OrderSchema.DESCRIPTION)));
        order.setRealKg(getDouble(getColumnIndex(OrderSchema.REAL_KG)));
        order.setQuantity(getDouble(getColumnIndex(OrderSchema.QUANTITY)));
        order.setProvince(getString(getColumnIndex(OrderSchema.PROVINCE)));
        order.setTown(getString(getColumnIndex(OrderSchema.TOWN)));
        order.setDate(getString(getColumnIndex(OrderSchema.DATE)));
        order.setDeliveryDate(getString(getColumnIndex(OrderSchema.DELIVERY_DATE)));
        order.setUsercode(getString(getColumnIndex(OrderSchema.USER_CODE)));
        order.setWeight(getDouble(getColumnIndex(OrderSchema.WEIGHT)));
        order.setContainer(getInt(getColumnIndex(OrderSchema.CONTAINER)));
        order.setPhone(getString(getColumnIndex(OrderSchema.PHONE)));
        order.setInsurance(getString(getColumnIndex(OrderSchema.INSURANCE)));
        order.setLastUpdate(getInt(getColumnIndex(OrderSchema.LAST_UPDATE)));
        // Flags are stored as 0 or 1. Only exactly 1 reads as true, so a stored 2 would come back
        // as false.
        order.setDelivering(getInt(getColumnIndex(OrderSchema.IS_DELIVERING)) == 1);
        // Uses forceMod rather than a setter, with the same 0 or 1 rule as the other flags.
        order.forceMod(getInt(getColumnIndex(OrderSchema.FORCE_MOD)) == 1);
        order.setOrderNum(getInt(getColumnIndex(OrderSchema.ORDER_NUM)));
        order.setRega(getString(getColumnIndex(OrderSchema.REGA)));
        order.setHasToSync(getInt(getColumnIndex(OrderSchema.HAS_TO_SYNC)) == 1);
        order.setContainerWeight(getDouble(getColumnIndex(OrderSchema.CONTAINER_WEIGHT)));
        order.setGrossWeight(getDouble(getColumnIndex(OrderSchema.GROSS_WEIGHT)));
        order.setPicked(getInt(getColumnIndex(OrderSchema.PICKED)) == 1);
        order.setObservations(getString(getColumnIndex(OrderSchema.OBSERVATIONS)));

        // The delivery address is read from the same row, through the columns declared in
        // DeliveryAddressSchema. It is always attached, even when those columns are empty.
        DeliveryAddress deliveryAddress = new DeliveryAddress();
        deliveryAddress.setId(getInt(getColumnIndex(DeliveryAddressSchema.ID)));
        deliveryAddress.setName(getString(getColumnIndex(DeliveryAddressSchema.NAME)));
        deliveryAddress.setAddress(getString(getColumnIndex(DeliveryAddressSchema.ADDRESS)));
        deliveryAddress.setAddress2(getString(getColumnIndex(DeliveryAddressSchema.ADDRESS2)));
        deliveryAddress.setDepartament(getInt(getColumnIndex(DeliveryAddressSchema.DEPARTAMENT)));
        deliveryAddress.setTown(getString(getColumnIndex(DeliveryAddressSchema.TOWN)));
        deliveryAddress.setPhone(getString(getColumnIndex(DeliveryAddressSchema.PHONE)));
        deliveryAddress.setPhone2(getString(getColumnIndex(DeliveryAddressSchema.PHONE2)));
        deliveryAddress.setNif(getString(getColumnIndex(DeliveryAddressSchema.NIF)));
        deliveryAddress.setLat(getDouble(getColumnIndex(DeliveryAddressSchema.LATITUDE)));
        deliveryAddress.setLon(getDouble(getColumnIndex(DeliveryAddressSchema.LONGITUDE)));
        order.setDeliveryAddress(deliveryAddress);

        return order;
    }
}
