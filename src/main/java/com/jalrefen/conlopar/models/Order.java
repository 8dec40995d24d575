/*
 * Models one order line as mutable fields with getters and setters, plus helpers that parse and
 * reformat its two date strings. getStatus derives a display state from quantity, the picked flag
 * and the pending-sync flag. saveModifications copies the editable values of another Order into
 * this one. When it finds a new change itself, it marks the line for sync and stores it through
 * StorageLab. clone gives a field-by-field copy, which is the kind of object that
 * saveModifications expects as its source.
 */
package com.jalrefen.conlopar.models;

import com.jalrefen.conlopar.storage.StorageLab;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This is the base class of an order line
 */

public class Order implements Cloneable {

    /**
     * Only set and read through forceMod and isModForced in this class.
     */
    protected boolean forceMod = false;

    protected int lastUpdate;
    public int getLastUpdate() {
        return this.lastUpdate;
    }
    public void setLastUpdate(int lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
    public boolean isModForced() {
        return this.forceMod;
    }
    public void forceMod(boolean force) {
        this.forceMod = force;
    }

    protected String observations = "";
    public String getObservations() {
        return this.observations;
    }
    public void setObservations(String observations) {
        // Together with the "" initial value, this keeps getObservations from returning null
        // through this class's own setters.
        if (observations == null) {
            this.observations = "";
        } else {
            this.observations = observations;
        }
    }

    protected boolean picked;
    public boolean isPicked() {
        return this.picked;
    }
    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    protected DeliveryAddress deliveryAddress;
    public DeliveryAddress getDeliveryAddress() {
        return this.deliveryAddress;
    }
    public void setDeliveryAddress(DeliveryAddress deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * This and containerWeight are compared with exact double equality in saveModifications, so
     * any difference, however small, counts as a change.
     */
    protected double grossWeight = 0;
    public double getGrossWeight() {
        return this.grossWeight;
    }
    public void setGrossWeight(double grossWeight) {
        this.grossWeight = grossWeight;
    }

    protected double containerWeight = 0;
    public double getContainerWeight() {
        return this.containerWeight;
    }
    public void setContainerWeight(double containerWeight) {
        this.containerWeight = containerWeight;
    }

    protected String rega;
    public String getRega() {
        return this.rega;
    }
    public void setRega(String rega) {
        this.rega = rega;
    }

    protected int orderNum;
    public int getOrderNum() {
        return this.orderNum;
    }
    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    protected boolean isDelivering;
    public boolean isDelivering() {
        return this.isDelivering;
    }
    public void setDelivering(boolean delivering) {
        this.isDelivering = delivering;
    }

    protected int id;
    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }

    protected int container;
    public int getContainer() {
        return this.container;
    }
    public void setContainer(int container) {
        this.container = container;
    }

    protected double  quantity;
    public double getQuantity() {
        return this.quantity;
    }
    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    protected double  weight;
    public double getWeight() {
        return this.weight;
    }
    public void setWeight(double weight) {
        this.weight = weight;
    }

    protected double  realKg;
    public double getRealKg() {
        return this.realKg;
    }
    public void setRealKg(double realKg) {
        this.realKg = realKg;
    }

    protected String description;
    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    protected String usercode;
    public String getUsercode() {
        return this.usercode;
    }
    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    protected String town;
    public String getTown() {
        return this.town;
    }
    public void setTown(String town) {
        this.town = town;
    }

    protected String province;
    public String getProvince() {
        return this.province;
    }
    public void setProvince(String province) {
        this.province = province;
    }

    protected String clientName;
    public String getClientName() {
        return this.clientName;
    }
    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    protected String nif;
    public String getNif() {
        return this.nif;
    }
    public void setNif(String nif) {
        this.nif = nif;
    }

    protected String address;
    public String getAddress() {
        return this.address;
    }

    public String getFullAddress() {

        // Null parts appear as the text "null". Only one leading space is removed: with an empty
        // address and town "T" and province "P", " T P" becomes "T P". With both address and town
        // empty, " P" (one space left) is returned. The joined string always holds at least two
        // spaces, so charAt(0) cannot fail.
        String fullAddress = this.address + " " + this.town + " " + this.province;

        if (fullAddress.charAt(0) == ' ')
        {
            return fullAddress.substring(1);
        } else {
            return fullAddress;
        }
    }

    public String getFullDeliveryAddress() {

        // Reads the address, address2 and town fields of deliveryAddress directly, so
        // deliveryAddress must be set before this is called.
        String fullAddress = this.deliveryAddress.address + " " + this.deliveryAddress.address2 + " " + this.deliveryAddress.town;

        if (fullAddress.charAt(0) == ' ')
        {
            return fullAddress.substring(1);
        } else {
            return fullAddress;
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    protected String date;
    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }

    protected String deliveryDate;
    public String getDeliveryDate() {
        return this.deliveryDate;
    }
    /**
     * Parses only a leading "yyyy-MM-dd". Trailing text, such as the time that
     * setDeliveryDate(Date) appends, is ignored and the time becomes midnight. A ParseException is
     * printed and turned into a null return.
     */
    public Date getDateAsDate() {

        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(this.date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    public Date getDeliveryDateAsDate() {

        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(this.deliveryDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Goes through getDeliveryDateAsDate, so any stored time is dropped and the result always ends
     * in 00:00:00.0.
     */
    public String getDeliveryDateAsIso() {

        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(this.getDeliveryDateAsDate());
    }

    /**
     * getDeliveryDateFormatted and getDateFormatted re-render the parsed day as dd/MM/yyyy for
     * display.
     */
    public String getDeliveryDateFormatted() {

        return new SimpleDateFormat("dd/MM/yyyy").format(this.getDeliveryDateAsDate());
    }

    public String getDateFormatted() {

        return new SimpleDateFormat("dd/MM/yyyy").format(this.getDateAsDate());
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }
    /**
     * Stores the full timestamp form, while setDeliveryDate(String) stores whatever it is given.
     * The same day written once as "yyyy-MM-dd" and once in this form is a different string, so
     * saveModifications would count it as a change.
     */
    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(deliveryDate);
    }

    /**
     * Read only by getStatus(true) and saveModifications, and written by setHasToSync and
     * saveModifications.
     */
    protected boolean hasToSync = false;
    /**
     * With checkSync, a pending sync overrides everything else. Otherwise quantity exactly 1 and
     * not picked gives UNCOMPLETED. Any other quantity, or a picked line, counts as COMPLETED.
     */
    public OrderStatus getStatus(boolean checkSync) {
        if (checkSync && hasToSync) {
            return OrderStatus.UNSYNCHRONIZED;
        } else if (quantity == 1 && !picked) {
            return OrderStatus.UNCOMPLETED;
        } else {
            return OrderStatus.COMPLETED;
        }
    }
    /**
     * Ignores the sync flag, so a line that still has to sync but has quantity 1 and is not picked
     * reports UNCOMPLETED.
     */
    public OrderStatus getStatus() {
        return this.getStatus(false);
    }

    protected String phone;
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    protected String insurance;
    public String getInsurance() {
        return this.insurance;
    }
    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setHasToSync(boolean hasToSync) {
        this.hasToSync = hasToSync;
    }

    /**
     * Copies the edits held in order into this line. A null order is ignored.
     */
    public void saveModifications(Order order, boolean autoHasToSync) {

        if (order == null) {
            return;
        }

        boolean bHasToSync;

        // With autoHasToSync false, only order.hasToSync decides the resulting flag, and
        // StorageLab is never called.
        if (!autoHasToSync) {
            bHasToSync = false;
        } else {
            // Calls equals on this line's deliveryDate and usercode, so both must be non-null
            // here. Example: quantity 1 in this line and 2 in order makes bHasToSync true,
            // whatever the other five fields hold.
            bHasToSync = (
                (this.container != order.container) ||
                    (!this.deliveryDate.equals(order.deliveryDate)) ||
                    (!this.usercode.equals(order.usercode)) ||
                    (this.grossWeight != order.grossWeight) ||
                    (this.containerWeight != order.containerWeight) ||
                    (this.quantity != order.quantity)
            );
        }

        // Only these six fields and the sync flag are copied; picked, observations, realKg and the
        // rest stay as they were.
        this.container = order.container;
        this.deliveryDate = order.deliveryDate;
        this.usercode = order.usercode;
        this.quantity = order.quantity;
        this.grossWeight = order.grossWeight;
        this.containerWeight = order.containerWeight;
        // OR-ing keeps a pending sync that the incoming copy already carries, even when no field
        // differs.
        this.hasToSync = bHasToSync || order.hasToSync;

        // Storage is updated only when this method itself found the change. If the incoming copy
        // was already flagged, no StorageLab call is made here.
        if (bHasToSync && !order.hasToSync) {
            // auto trigger sync
            StorageLab.getInstance().update(this, true);
        }
    }

    /**
     * Uses automatic change detection, so a differing field marks the line for sync and updates
     * storage.
     */
    public void saveModifications(Order order) {
        saveModifications(order, true);
    }

    /**
     * Object.clone copies fields shallowly, so the copy and the original share the same
     * DeliveryAddress instance.
     */
    @Override
    public Order clone() {

        try {
            return (Order) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
