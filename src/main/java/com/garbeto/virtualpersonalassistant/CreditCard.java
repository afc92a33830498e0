/*
 * Data holder for one credit card record: its wallet id, card number, holder name, expiry date,
 * security number, PIN, authentication password, photo and notes, plus a selected flag for list
 * checkboxes. The two field-setting constructors differ only in whether ID is assigned, and the
 * getters and setters read and write the fields directly with no checks or copying.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

import java.util.Date;

public class CreditCard {

	/* credit card table data
	1. Wallet id
	2. Card Number
	3. Expiry Date
	4. PIN
	5. Authentication Password
	6. Card Photo
	7. Security Number
	8. Notes
	9. Name on card
	10. selected
	11. id
	*/    

	boolean selected = false;
	/**
	 * Record key; the constructor without an ID argument, and the empty one, leave it at 0.
	 */
	int ID;
	String CardNo;
	int WalletID;
	String HolderName;
	Date ExpiryDate;
	String SecurityNo;
	String PIN;
	String AuthPwd;
	Bitmap Photo;
	String Notes;

	// Constructors
	public CreditCard() {
	}

	/**
	 * Sets every stored field including ID; selected keeps its default of false.
	 */
	public CreditCard(int ID, String cardNo, int walletID, String holderName,
			Date expiryDate, String securityNo, String pIN, String authPwd,
			Bitmap photo, String notes) {
		this.ID = ID;
		CardNo = cardNo;
		WalletID = walletID;
		HolderName = holderName;
		ExpiryDate = expiryDate;
		SecurityNo = securityNo;
		PIN = pIN;
		AuthPwd = authPwd;
		Photo = photo;
		Notes = notes;
	}

	/**
	 * Same as the constructor above except that ID is not assigned and stays 0.
	 */
	public CreditCard(String cardNo, int walletID, String holderName,
			Date expiryDate, String securityNo, String pIN, String authPwd,
			Bitmap photo, String notes) {
		CardNo = cardNo;
		WalletID = walletID;
		HolderName = holderName;
		ExpiryDate = expiryDate;
		SecurityNo = securityNo;
		PIN = pIN;
		AuthPwd = authPwd;
		Photo = photo;
		Notes = notes;
	}	

	// Setters Getters
	public boolean isSelected() {
		return selected;
	}
	
	/**
	 * Only marks the card for selection in lists; it is not one of the card's stored data fields.
	 */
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
	public void setID(int iD) {
		ID = iD;
	}
	public String getCardNo() {
		return CardNo;
	}
	public void setCardNo(String cardNo) {
		CardNo = cardNo;
	}
	public String getHolderName() {
		return HolderName;
	}
	public void setHolderName(String holderName) {
		HolderName = holderName;
	}
	public Date getExpiryDate() {
		return ExpiryDate;
	}
	public void setExpiryDate(Date expiryDate) {
		ExpiryDate = expiryDate;
	}
	public String getSecurityNo() {
		return SecurityNo;
	}
	public void setSecurityNo(String securityNo) {
		SecurityNo = securityNo;
	}
	public String getPIN() {
		return PIN;
	}
	public void setPIN(String pIN) {
		PIN = pIN;
	}
	public String getAuthPwd() {
		return AuthPwd;
	}
	public void setAuthPwd(String authPwd) {
		AuthPwd = authPwd;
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
