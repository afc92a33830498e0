/*
 * Carries one vehicle's fields for the wallet screens. PlateNumber, Make, Model and VIN are free
 * strings, and nothing checks their format. The empty constructor leaves ID and WalletID at 0 and
 * all references null, while the full one fills every field but selected. The fields are
 * package-private, so same-package code may skip the accessors.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

/**
 * Data holder for a vehicle in a wallet. selected is list checkbox state only; no constructor
 * sets it, so it starts false.
 */
public class Vehicle {
    boolean selected=false;
    int ID;
    int WalletID;
    String Title;
    String PlateNumber;
    String Make;
    String Model;
    String VIN;
    Bitmap Photo;
    String Notes;

    public Vehicle(){

    }

    /**
     * plateNumber, make, model and vin are four consecutive Strings, so a reordered call compiles
     * and stores values in the wrong fields. The two int ids, which title separates, have the same
     * risk.
     */
    public Vehicle(int ID, String title, int walletID, String plateNumber, String make, String model, String vin, Bitmap photo, String notes) {
        this.ID = ID;
        this.Title = title;
        this.WalletID = walletID;
        this.PlateNumber = plateNumber;
        this.Make = make;
        this.Model = model;
        this.VIN = vin;
        this.Photo = photo;
        this.Notes = notes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getWalletID() {
        return WalletID;
    }

    public void setWalletID(int walletID) {
        WalletID = walletID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public String getMake() {
        return Make;
    }

    public void setMake(String make) {
        Make = make;
    }

    public String getModel() {
        return Model;
    }

    public void setModel(String model) {
        Model = model;
    }

    /**
     * VIN is returned exactly as stored, with no length or character check done here or in the
     * constructor.
     */
    public String getVIN() {
        return VIN;
    }

    public void setVIN(String VIN) {
        // The parameter has the field's exact name, so this. is required; without it the parameter
        // would be reassigned and the field left unchanged.
        this.VIN = VIN;
    }

    public Bitmap getPhoto() {
        return Photo;
    }

    public void setPhoto(Bitmap photo) {
        Photo = photo;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
