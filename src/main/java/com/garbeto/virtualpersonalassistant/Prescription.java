/*
 * Plain data holder for one prescription, with a getter and setter per field and no logic of its
 * own; the selected flag sits apart from the record data, is set from outside and starts false.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;

import java.util.Date;

public class Prescription {

	/**
	 * Selection flag, set by neither full constructor, so it is false on each new object.
	 */
	boolean selected = false;
	int WalletID;
	int ID;
	String Title;
	String MedName;
	String Dose;
	String Pharmacy;
	String Doctor;
	Date IssuingDate;
	Bitmap Photo;
	String Notes;
	
	/**
	 * Creates an empty record whose fields are filled through the setters.
	 */
	public Prescription() {
		
	}

	/**
	 * Sets every record field including the id.
	 */
	public Prescription(int iD, String title, int walletID, String medName,
			String dose, String pharmacy, String doctor, Date issuingDate,
			Bitmap photo, String notes) {
		ID = iD;
		Title = title;
		WalletID = walletID;
		MedName = medName;
		Dose = dose;
		Pharmacy = pharmacy;
		Doctor = doctor;
		IssuingDate = issuingDate;
		Photo = photo;
		Notes = notes;
	}


	/**
	 * Same as the constructor above but leaves ID at int's default of 0.
	 */
	public Prescription(String title, int walletID, String medName,
			String dose, String pharmacy, String doctor, Date issuingDate,
			Bitmap photo, String notes) {
		Title = title;
		WalletID = walletID;
		MedName = medName;
		Dose = dose;
		Pharmacy = pharmacy;
		Doctor = doctor;
		IssuingDate = issuingDate;
		Photo = photo;
		Notes = notes;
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


	public void setID(int iD) {
		ID = iD;
	}


	public String getTitle() {
		return Title;
	}


	public void setTitle(String title) {
		Title = title;
	}


	public String getMedName() {
		return MedName;
	}


	public void setMedName(String medName) {
		MedName = medName;
	}


	public String getDose() {
		return Dose;
	}


	public void setDose(String dose) {
		Dose = dose;
	}


	public String getPharmacy() {
		return Pharmacy;
	}


	public void setPharmacy(String pharmacy) {
		Pharmacy = pharmacy;
	}


	public String getDoctor() {
		return Doctor;
	}


	public void setDoctor(String doctor) {
		Doctor = doctor;
	}


	public Date getIssuingDate() {
		return IssuingDate;
	}


	public void setIssuingDate(Date issuingDate) {
		IssuingDate = issuingDate;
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
