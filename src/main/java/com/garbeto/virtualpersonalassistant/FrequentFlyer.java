/*
 * Carries one frequent flyer card's fields for the wallet screens and validates or converts none
 * of them. The empty constructor leaves ID and WalletID at 0 and all references null, while the
 * full constructor fills every field but selected. Because the fields are package-private, code in
 * the same package can bypass the accessors.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

/**
 * Data holder for a frequent flyer card in a wallet. selected is list checkbox state only; no
 * constructor sets it, so it starts false.
 */
public class FrequentFlyer {
    boolean selected=false;
    int ID;
    int WalletID;
    String Title;
    String Airline;
    String Number;
    Bitmap Photo;
    String Notes;

    public FrequentFlyer(){

    }

    /**
     * ID and walletID are both int and title sits between them, so swapping the two ints compiles
     * and stores each in the other's field.
     */
    public FrequentFlyer(int ID, String title, int walletID, String airline, String number, Bitmap photo, String notes) {
        this.ID = ID;
        this.Title = title;
        this.WalletID = walletID;
        this.Airline = airline;
        this.Number = number;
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

    /**
     * Airline is free text, and nothing here ties it to any fixed set of carriers.
     */
    public String getAirline() {
        return Airline;
    }

    public void setAirline(String airline) {
        Airline = airline;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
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
