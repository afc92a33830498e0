/*
 * Plain data holder for a calling card, with wallet id, id, title, access number, PIN, photo and
 * notes, plus a selected flag for list checkboxes.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

public class CallingCard {
	/**
	 * UI selection flag, set by neither constructor, so it starts false.
	 */
	boolean selected=false;
	int WalletID;
	int ID;
	String Title; 
	String AccessNo;
	String PIN;
	Bitmap Photo;
	String Notes;

	
	/**
	 * Leaves ID and WalletID at 0 and the object fields null, to be filled through setters.
	 */
	public CallingCard()
	{}

	public CallingCard(int walletID,String Title,String AccessNo,String PIN,Bitmap Photo,String Notes)
	{
		this.WalletID=walletID;
		this.Title=Title;
		this.AccessNo=AccessNo;
		this.PIN=PIN;
		this.Photo=Photo;
		this.Notes=Notes;
	}

	/**
	 * Argument order differs from the other constructor: ID and Title come before walletID.
	 */
	public CallingCard(int ID,String Title, int walletID,String AccessNo,String PIN,Bitmap Photo,String Notes)
	{
		this.WalletID=walletID;
		this.ID=ID;
		this.Title=Title;
		this.AccessNo=AccessNo;
		this.PIN=PIN;
		this.Photo=Photo;
		this.Notes=Notes;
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

	public String getAccessNo() {
		return AccessNo;
	}

	public void setAccessNo(String accessNo) {
		AccessNo = accessNo;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pIN) {
		PIN = pIN;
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
