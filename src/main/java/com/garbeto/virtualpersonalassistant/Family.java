/*
 * Data holder for a family member record tied to a wallet by WalletID. It carries a title, name,
 * birthday, dress and shoe sizes and notes, plus a selected flag for list checkboxes. Each field
 * is read and written through a plain getter and setter pair.
 */
package com.garbeto.virtualpersonalassistant;

import java.util.Date;

public class Family {
    int WalletID;
    int ID;
    String Title;
    String Name;
    Date Birthday;
    String DressSize;
    String ShoeSize;
    String Notes;
    /**
     * Tick state for a list row. Neither constructor sets it, so every new object starts
     * unselected.
     */
    boolean selected = false;

    public Family(){

    }

    /**
     * Full constructor for a record that already has its ID.
     */
    public Family(int ID, String title, int walletid, String name, Date birthday, String dressSize, String shoeSize, String notes) {
        this.ID = ID;
        this.Title = title;
        this.WalletID = walletid;
        this.Name = name;
        this.Birthday = birthday;
        this.DressSize = dressSize;
        this.ShoeSize = shoeSize;
        this.Notes = notes;
    }

    /**
     * Same as the full constructor but without an ID, so ID stays 0 until setID is called.
     */
    public Family(String title, int walletid, String name, Date birthday, String dressSize, String shoeSize, String notes) {
        this.Title = title;
        this.WalletID = walletid;
        this.Name = name;
        this.Birthday = birthday;
        this.DressSize = dressSize;
        this.ShoeSize = shoeSize;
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

    public Date getBirthday() {
        return Birthday;
    }

    public void setBirthday(Date birthday) {
        Birthday = birthday;
    }

    public String getDressSize() {
        return DressSize;
    }

    public void setDressSize(String dressSize) {
        DressSize = dressSize;
    }

    public String getShoeSize() {
        return ShoeSize;
    }

    public void setShoeSize(String shoeSize) {
        ShoeSize = shoeSize;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(String notes) {
        Notes = notes;
    }
}
