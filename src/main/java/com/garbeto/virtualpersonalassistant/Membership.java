/*
 * Holds one membership record tied to a wallet: title, name, number, expiry date, password, PIN
 * and notes, read and written through plain getters and setters. One constructor takes the ID, and
 * the other leaves it at 0 until setID is called. Neither constructor sets the selected flag, so
 * it starts false.
 */
package com.garbeto.virtualpersonalassistant;

import java.util.Date;

public class Membership {
	int ID;
	String Title;
	int WalletID;
	String Name;
	String Number;
	Date ExpiryDate;
	String Password;
	String PIN;
	String Notes;

	/**
	 * A flag with its own getter and setter that changes none of the data fields.
	 */
	boolean selected= false;

	public Membership(){}

	public Membership(int ID, String title, int WalletID, String Name, String Number, Date ExpiryDate, String Password, String PIN, String Notes){
		this.ID = ID;
		// No this. prefix is needed here because the parameter title differs in case from the
		// field Title.
		Title = title;
		this.WalletID = WalletID;
		this.Name = Name;
		this.Number = Number;
		this.ExpiryDate = ExpiryDate;
		this.Password = Password;
		this.PIN = PIN;
		this.Notes = Notes;
	}

	public Membership(String title, int WalletID, String Name, String Number, Date ExpiryDate, String Password, String PIN, String Notes){
		this.Title = title;
		this.WalletID = WalletID;
		this.Name = Name;
		this.Number = Number;
		this.ExpiryDate = ExpiryDate;
		this.Password = Password;
		this.PIN = PIN;
		this.Notes = Notes;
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

	public Date getExpiryDate() {
		return ExpiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		ExpiryDate = expiryDate;
	}

	public String getPassword() {
		return Password;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String PIN) {
		this.PIN = PIN;
	}

	public String getNotes() {
		return Notes;
	}

	public void setNotes(String notes) {
		Notes = notes;
	}
}
