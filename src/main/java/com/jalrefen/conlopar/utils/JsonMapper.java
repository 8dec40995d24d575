package com.jalrefen.conlopar.utils;

import com.google.gson.JsonObject;
import com.jalrefen.conlopar.models.DeliveryAddress;
import com.jalrefen.conlopar.models.Order;

/**
 * Maps one flat JSON object into an Order plus its DeliveryAddress. A missing, null or wrongly
 * typed field never throws; it falls back to "", 0, 0.0 or false.
 */
public class JsonMapper {

    public static Order mapOrder(JsonObject data) {
        Order order = new Order();
        // Numeric ids are read as double and cast, which truncates toward zero, so 12.9 becomes
        // 12.
        order.setId(   (int)getDouble (data, "IDLIN"));
        order.setAddress(getString (data, "VLD_LIN_DIRECCION"));
        order.setClientName(getString (data, "VLD_LIN_NOMBRECLIENTE"));
        order.setNif(getString (data, "VLD_LIN_NIF"));
        order.setDescription(getString (data, "DESCLIN"));
        order.setRealKg( getDouble (data, "VLD_CONLOPAR_KG_REALES"));
        order.setQuantity( getDouble (data, "UNIDADES"));
        order.setProvince( getString (data, "VLD_LIN_NOMBREPROVINCIA"));
        order.setTown( getString (data, "VLD_LIN_POBLACION"));
        order.setDate( getString (data, "FECHA"));
        order.setDeliveryDate( getString (data, "FECENTREGA"));
        order.setUsercode( getString (data, "VLD_CONLOPAR_MATRICULA"));
        order.setWeight( getDouble (data, "PESO"));
        order.setPhone( getString (data, "VLD_LIN_TELEFONO"));
        order.setInsurance( getString (data, "VLD_CONLOPAR_NOMSEGURO"));
        order.setOrderNum( (int)getDouble (data, "VLD_LIN_NUMDOC"));
        order.setRega( getString (data, "VLD_CONLOPAR_REGA"));
        // Only the exact string "T" counts as picked. A missing field reads as "" and gives false.
        order.setPicked( getString (data, "VLD_CONLOPAR_RECOGIDO").equals("T"));
        // The container is set only when the field is present and non-empty; otherwise the Order
        // keeps its default.
        if(!getString (data, "VLD_CONLOPAR_CONTENEDOR").equals("")) {
            order.setContainer( getInt (data, "VLD_CONLOPAR_CONTENEDOR"));
        }
        order.setObservations( getString (data, "VLD_LINPEDV_OBSCONDUCTOR" ));
        order.setDelivering(   getBoolean (data, "IS_DELIVERING" ));
        order.setLastUpdate(   getInt (data, "LAST_UPDATE" ));
        order.forceMod(   getBoolean (data, "FORCE_MOD" ));
        order.setContainerWeight( getDouble (data, "CONTAINER_WEIGHT" ));
        order.setGrossWeight(getDouble (data, "GROSS_WEIGHT" ));

        // The delivery address fields come from the same flat object, not from a nested one.
        order.setDeliveryAddress( mapDeliveryAddress(data)) ;
        return order;
    }

    public static DeliveryAddress mapDeliveryAddress(JsonObject data) {
        DeliveryAddress address = new DeliveryAddress();
        address.setId(      getInt (data, "IDDIRENT"));
        address.setName(    getString  (data, "NOMENT"));
        address.setAddress( getString  (data, "DIRENT1"));
        address.setAddress2(getString  (data, "DIRENT2"));
        address.setDepartament(getInt  (data, "DTOENT"));
        address.setTown(    getString  (data, "POBENT"));
        address.setPhone(   getString  (data, "TELENT1"));
        address.setPhone2(  getString  (data, "TELENT2"));
        address.setNif(     getString  (data, "VLD_CONLOPAR_NIF"));
        address.setLat(     getDouble  (data, "LATITUDE"));
        address.setLon(     getDouble  (data, "LONGITUDE"));

        return address;
    }

    /**
     * Any exception, such as the NullPointerException for an absent key, is turned into the
     * fallback value.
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
