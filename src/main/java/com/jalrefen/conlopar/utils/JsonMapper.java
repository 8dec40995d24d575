/*
 * Builds Order and DeliveryAddress objects from a Gson JsonObject by reading each field under a
 * schema key through four lenient getters. mapOrder fills the order field by field and then calls
 * mapDeliveryAddress on the same object, so the address fields are read from the order's own top
 * level rather than from a nested object. Each getter catches any exception and returns a default
 * ("", 0, 0.0 or false). A missing key, a JSON null or an unconvertible value therefore yields
 * that default instead of failing the whole mapping.
 */
package com.jalrefen.conlopar.utils;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.models.DeliveryAddress;
import com.jalrefen.conlopar.models.DeliveryAddressSchema;
import com.jalrefen.conlopar.models.Order;
import com.jalrefen.conlopar.models.OrderSchema;

public class JsonMapper {

    public static Order mapOrder(JsonObject data) {
        Order order = new Order();
        // The id is read as a double and truncated by the cast, so 12.0 or "12.7" both become 12,
        // and a missing id becomes 0.
        order.setId(   (int)getDouble (data, OrderSchema.ID));
        order.setAddress(getString (data, OrderSchema.ADDRESS));
        order.setClientName(getString (data, OrderSchema.CLIENT_NAME));
        order.setNif(getString (data, OrderSchema.NIF));
        order.setDescription(getString (data, OrderSchema.DESCRIPTION));
        order.setRealKg( getDouble (data, OrderSchema.REAL_KG));
        order.setQuantity( getDouble (data, OrderSchema.QUANTITY));
        order.setProvince( getString (data, OrderSchema.PROVINCE));
        order.setTown( getString (data, OrderSchema.TOWN));
        order.setDate( getString (data, OrderSchema.DATE));
        order.setDeliveryDate( getString (data, OrderSchema.DELIVERY_DATE));
        order.setUsercode( getString (data, OrderSchema.USER_CODE));
        order.setWeight( getDouble (data, OrderSchema.WEIGHT));
        order.setPhone( getString (data, OrderSchema.PHONE));
        order.setInsurance( getString (data, OrderSchema.INSURANCE));
        // Same truncation as the id: a fractional order number loses its fraction, and a missing
        // one becomes 0.
        order.setOrderNum( (int)getDouble (data, OrderSchema.ORDER_NUM));
        order.setRega( getString (data, OrderSchema.REGA));
        // Only the exact string "T" counts as picked; "t", "true" or a missing key all give false,
        // and getString returns "" rather than null on failure, so equals cannot throw here.
        order.setPicked( getString (data, OrderSchema.PICKED).equals("T"));
        // When the container key is missing or empty, setContainer is skipped and the order keeps
        // whatever default Order gives it; a non-empty value that is not a number still sets it to
        // 0 through getInt.
        if(!getString (data, OrderSchema.CONTAINER).equals("")) {
            order.setContainer( getInt (data, OrderSchema.CONTAINER));
        }
        order.setObservations( getString (data, OrderSchema.OBSERVATIONS ));
        order.setDelivering(   getBoolean (data, OrderSchema.IS_DELIVERING ));
        order.setLastUpdate(   getInt (data, OrderSchema.LAST_UPDATE ));
        order.forceMod(   getBoolean (data, OrderSchema.FORCE_MOD ));
        order.setContainerWeight( getDouble (data, OrderSchema.CONTAINER_WEIGHT ));
        order.setGrossWeight(getDouble (data, OrderSchema.GROSS_WEIGHT ));

        order.setDeliveryAddress( mapDeliveryAddress(data)) ;
        return order;
    }

    public static DeliveryAddress mapDeliveryAddress(JsonObject data) {
        DeliveryAddress address = new DeliveryAddress();
        address.setId(      getInt (data, DeliveryAddressSchema.ID));
        address.setName(    getString  (data, DeliveryAddressSchema.NAME));
        address.setAddress( getString  (data, DeliveryAddressSchema.ADDRESS));
        address.setAddress2(getString  (data, DeliveryAddressSchema.ADDRESS2));
        address.setDepartament(getInt  (data, DeliveryAddressSchema.DEPARTAMENT));
        address.setTown(    getString  (data, DeliveryAddressSchema.TOWN));
        address.setPhone(   getString  (data, DeliveryAddressSchema.PHONE));
        address.setPhone2(  getString  (data, DeliveryAddressSchema.PHONE2));
        address.setNif(     getString  (data, DeliveryAddressSchema.NIF));
        address.setLat(     getDouble  (data, DeliveryAddressSchema.LATITUDE));
        address.setLon(     getDouble  (data, DeliveryAddressSchema.LONGITUDE));

        return address;
    }

    /**
     * data.get returns null for a missing key, so getAsString then throws and lands in the catch,
     * as does a JSON null, giving "".
     */
    private static String getString (JsonObject data, String key) {
        try {
            return data.get(key).getAsString();
        } catch (Exception e) {
            return "";
        }
    }
    private static int getInt (JsonObject data, String key) {
        try {
            return data.get(key).getAsInt();
        } catch (Exception e) {
            return 0;
        }
    }
    private static double getDouble (JsonObject data, String key) {
        try {
            return data.get(key).getAsDouble();
        } catch (Exception e) {
            return 0;
        }
    }
    private static boolean getBoolean (JsonObject data, String key) {
        try {
            return data.get(key).getAsBoolean();
        } catch (Exception e) {
            return false;
        }
    }
}
