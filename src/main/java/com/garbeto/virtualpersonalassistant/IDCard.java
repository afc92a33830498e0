/*
 * Carries one ID card's fields between the code that creates it and the code that displays or
 * edits it, with no checks or conversions. The no-argument constructor leaves ID and WalletID at 0
 * and every object reference null. The full constructor sets everything except selected.
 * Package-private fields let any class in this package read and write them directly.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * Data holder for an ID card in a wallet. selected is list checkbox state only; no constructor sets
 * it, so it starts false.
 */
public class IDCard {
    boolean selected=false;
    int ID;
    int WalletID;
    String Title;
    String Name;
    String Number;
    Date IssueDate;
    Date ExpiryDate;
    Bitmap Photo;
    String Notes;

    public IDCard(){

    }

    /**
     * Both int ids are positional with title between them, so a swapped ID and walletID compiles
     * unnoticed. The two dates are stored as given, even when expiry precedes issue or either is
     * null.
     */
    public IDCard(int ID, String title, int walletID, String name, String number, Date issueDate, Date expiryDate, Bitmap photo, String notes) {
        this.ID = ID;
        this.Title = title;
        this.WalletID = walletID;
        this.Name = name;
        this.Number = number;
        this.IssueDate = issueDate;
        this.ExpiryDate = expiryDate;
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

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNumber() {
        return Number;
    }

    public void setNumber(String number) {
        Number = number;
    }

    /**
     * Hands back the stored Date, not a copy, and setIssueDate keeps the caller's object too, so
     * an outside change to that Date shows up here.
     */
    public Date getIssueDate() {
        return IssueDate;
    }

    public void setIssueDate(Date issueDate) {
        IssueDate = issueDate;
    }

    public Date getExpiryDate() {
        return ExpiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        ExpiryDate = expiryDate;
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
