/*
 * Holds one card or account record as plain fields: ids, card and account numbers, codes, bank
 * name and branch, PIN, expiry date, a card image and notes, plus a selected flag. Two
 * constructors fill every field except selected, one with an explicit ID and one that leaves ID at
 * 0 until setID is called. Each getter and setter reads or assigns its field directly, with no
 * checks or copies.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

import java.util.Date;

public class BankAccount {
    int ID, WalletID;
    String CardNo, AccountNo, SortCode, SwiftCode, Bank, Branch, PIN, Notes;
    Date ExpiryDate;
    Bitmap Photo;
    /**
     * No constructor takes this flag, so every new record starts unselected and only setSelected
     * changes it.
     */
    boolean selected=false;

    /**
     * Leaves every reference field null and both ids at 0, for callers that fill the record
     * through setters.
     */
    public BankAccount(){

    }

    public BankAccount(int id, String cardNo, int walletId, String accountNo, String sortCode, Date expiryDate, String pin, String swiftCode, String bankName, String bankBranch, Bitmap bankCard, String notes){
        ID= id;
        CardNo= cardNo;
        WalletID=walletId;
        AccountNo= accountNo;
        SortCode= sortCode;
        ExpiryDate= expiryDate;
        PIN= pin;
        SwiftCode= swiftCode;
        Bank= bankName;
        Branch= bankBranch;
        Photo= bankCard;
        Notes=notes;
    }

    /**
     * Sets the same fields as the constructor above except ID, which stays at the int default 0.
     */
    public BankAccount(String cardNo, int walletId, String accountNo, String sortCode, Date expiryDate, String pin, String swiftCode, String bankName, String bankBranch, Bitmap bankCard, String notes){

        CardNo= cardNo; WalletID=walletId; AccountNo= accountNo; SortCode= sortCode; ExpiryDate= expiryDate; PIN= pin; SwiftCode= swiftCode;
        Bank= bankName; Branch= bankBranch; Photo= bankCard; Notes=notes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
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

    public String getCardNo() {
        return CardNo;
    }

    public void setCardNo(String cardNo) {
        CardNo = cardNo;
    }

    public String getAccountNo() {
        return AccountNo;
    }

    public void setAccountNo(String accountNo) {
        AccountNo = accountNo;
    }

    public String getSortCode() {
        return SortCode;
    }

    public void setSortCode(String sortCode) {
        SortCode = sortCode;
    }

    public Date getExpiryDate() {
        return ExpiryDate;
    }

    /**
     * The caller's Date object itself is kept, so later changes to that object show up through
     * getExpiryDate.
     */
    public void setExpiryDate(Date expiryDate) {
        ExpiryDate = expiryDate;
    }

    public String getPIN() {
        return PIN;
    }

    public void setPIN(String PIN) {
        this.PIN = PIN;
    }

    public String getSwiftCode() {
        return SwiftCode;
    }

    public void setSwiftCode(String swiftCode) {
        SwiftCode = swiftCode;
    }

    public String getBranch() {
        return Branch;
    }

    public void setBranch(String branch) {
        Branch = branch;
    }

    public Bitmap getPhoto() {
        return Photo;
    }

    /**
     * Only the Bitmap reference is stored; the image is shared with the caller, not copied.
     */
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
