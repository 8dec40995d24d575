/*
 * Mutable holder for one delivery address. It keeps a contact name, two address lines, a numeric
 * departament code, town, two phones, a nif and coordinates, each behind a plain getter and setter
 * with no checks.
 */
package com.jalrefen.conlopar.models;

/**
 * Delivery address of an order line. Texts start as "", because the views and the printer
 * formatter call equals on them.
 */
public class DeliveryAddress {

    /**
     * Zero until set; the class assigns no identity of its own.
     */
    protected int id;
    public int getId() {
        return this.id;
    }
    public void setId(int id) {
        this.id = id;
    }

    protected String name = "";
    public String getName() {
        return this.name;
    }
    /**
     * Callers should pass "" rather than null, because the empty default exists so that equals can
     * be called on the value. The same applies to every text setter below.
     */
    public void setName(String name) {
        this.name = name;
    }

    protected String address = "";
    public String getAddress() {
        return this.address;
    }
    public void setAddress(String address) {
        this.address = address;
    }

    protected String address2 = "";
    public String getAddress2() {
        return this.address2;
    }
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Kept as an int code, not a name, and zero when unset.
     */
    protected int departament;
    public int getDepartament() {
        return this.departament;
    }
    public void setDepartament(int departament) {
        this.departament = departament;
    }

    protected String town = "";
    public String getTown() {
        return this.town;
    }
    public void setTown(String town) {
        this.town = town;
    }

    protected String phone = "";
    public String getPhone() {
        return this.phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }

    protected String phone2 = "";
    public String getPhone2() {
        return this.phone2;
    }
    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    protected String nif = "";
    public String getNif() {
        return this.nif;
    }
    public void setNif(String nif) {
        this.nif = nif;
    }

    /**
     * Latitude and longitude both default to 0.0, so an address whose location was never set looks
     * the same as one at point 0,0.
     */
    protected double lat;
    public double getLat() {
        return this.lat;
    }
    public void setLat(double lat) {
        this.lat = lat;
    }

    protected double lon;
    public double getLon() {
        return this.lon;
    }
    public void setLon(double lon) {
        this.lon = lon;
    }
}
