/*
 * Lists bank accounts from DBHandler and lets the user add, edit and delete them. It shows either
 * every account or only those of one wallet, whose id arrives as the "wid" extra. Tapping a row or
 * the add button opens a dialog built by EditItem, whose OK handler writes through DBHandler and
 * reloads the list with displayListView. Speech and camera results return through
 * onActivityResult. It writes them into the open dialog through the fields txtSpeechInput,
 * thumbnail, dispPhoto and mCurrentPhotoPath, which the dialog sets just before each launch.
 * Deletion relies on the selected flag that each row's checkbox sets on its BankAccount.
 */
package com.garbeto.virtualpersonalassistant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class BankAccountActivity extends AppCompatActivity {
	/**
	 * Wallet id as text from the "wid" extra; null means accounts of all wallets are listed.
	 */
	String key = null;
	/**
	 * Account the open dialog edits; null when the dialog creates a new one.
	 */
	BankAccount selObj=null;
	/**
	 * Photo of the open dialog: cleared by each EditItem, filled from the stored account or a
	 * camera capture, and saved with the account on OK.
	 */
	Bitmap dispPhoto=null;
	/**
	 * ImageView a capture result is drawn into; set to the current dialog's photo view right
	 * before the camera starts.
	 */
	ImageView thumbnail=null;
	String _title="Bank Account";

	ArrayList<BankAccount> BankAccountList;
	ListAdapter dataAdapter;
	/**
	 * Target field and mic button of the pending speech request, set by the mic click handlers
	 * before promptSpeechInput runs.
	 */
	private TextView txtSpeechInput;
	private ImageView btnSpeak;
	private final int REQ_CODE_SPEECH_INPUT = 100;
	ImageView photo;
	static final int REQUEST_IMAGE_CAPTURE = 200;
	/**
	 * Path of the current cache image; the camera writes to it and the photo click passes it to
	 * ViewImageActivity as "imgdata".
	 */
	static String mCurrentPhotoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_account);
		// Missing extras make this throw, which leaves key null and so selects the all-wallets
		// view.
		try {
			key = getIntent().getExtras().getString("wid");
		}
		catch(Exception e){
			key=null;
		}
		if(key==null){
			setTitle("Wallet > "+_title);
		}
		else{
			DBHandler db = new DBHandler(this);
			// key must hold an integer id here, or parseInt throws out of onCreate.
			Wallet w = db.getWallet(Integer.parseInt(key));
			setTitle("Wallet > "+w.getWalletName());
			db.close();
		}
		displayListView();  
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Reloads whenever the activity comes back to the foreground, so changes made while it was
		// hidden appear.
		displayListView();
	}

	private void displayListView() {
		if(key==null){
		DBHandler db = new DBHandler(this);
		BankAccountList = new ArrayList<BankAccount>();
		BankAccountList = (ArrayList<BankAccount>) db.getAllBankAccounts();
		db.close();
		}
		else{
			DBHandler db = new DBHandler(this);
			BankAccountList = new ArrayList<BankAccount>();
			BankAccountList = (ArrayList<BankAccount>) db.getAllBankAccountsByWID(Integer.parseInt(key));
			db.close();
		}

			ListView listView = (ListView) findViewById(R.id.listView);

			// ListAdapter copies the list into its own, but both hold the same BankAccount
			// objects, so checkbox flags set through the adapter are seen by btnDelClick via
			// BankAccountList.
			dataAdapter = new ListAdapter(this, R.layout.list_item, BankAccountList);
			listView.setAdapter(dataAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// The tapped row's account opens in edit mode.
					BankAccount obj = (BankAccount) parent.getItemAtPosition(position);
					EditItem(obj, true);
				}
			});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 101 is the request code btnCamera uses when asking for storage access;
			// grantResults[0] belongs to READ_EXTERNAL_STORAGE, the first permission requested.
			case 101: {
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Same camera launch as in btnCamera, run once the user grants access.
					thumbnail=photo;
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mCurrentPhotoPath=Utilities.getCacheFileName();
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

				} else {
					Toast.makeText(getApplicationContext(), "Permission not granted to Read / write capture image", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

    /**
     * Builds and shows the add/edit dialog; obj must be non-null when isEdit is true, while in new
     * mode obj is unused and the wallet id comes from key.
     */
    public void EditItem(BankAccount obj, boolean isEdit) {
		// Reset so a photo from an earlier dialog is not carried into this one.
		dispPhoto=null;
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		final View dV = inflater.inflate(R.layout.dialog_bank_account, null);
		TextView tvTitle = (TextView) dV.findViewById(R.id.title);
		final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
		final EditText accountno = (EditText) dV.findViewById(R.id.name);
		final EditText sortcode = (EditText) dV.findViewById(R.id.sortcode);
		final EditText pin = (EditText) dV.findViewById(R.id.pin);
		final EditText swiftcode = (EditText) dV.findViewById(R.id.swiftcode);
		final EditText bank = (EditText) dV.findViewById(R.id.bank);
		final EditText branch = (EditText) dV.findViewById(R.id.branch);
		final EditText expirydate = (EditText) dV.findViewById(R.id.expirydate);
		final EditText notes = (EditText) dV.findViewById(R.id.notes);
		final ImageView btnMicBank = (ImageView) dV.findViewById(R.id.btnMicBank);
		final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
		final ImageView btnMicBranch = (ImageView) dV.findViewById(R.id.btnMicBranch);
		 // Stored in a field so onRequestPermissionsResult can aim the capture at this dialog's
		 // image.
		 photo = (ImageView) dV.findViewById(R.id.photo);
		final ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);
		if (isEdit) {
			tvTitle.setText("Edit "+_title);
			txtInput.setText(obj.getCardNo());
			accountno.setText(obj.getAccountNo());
			sortcode.setText(obj.getSortCode());
			expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
			pin.setText(obj.getPIN());
			swiftcode.setText(obj.getSwiftCode());
			bank.setText(obj.getBank());
			branch.setText(obj.getBranch());
			notes.setText(obj.getNotes());

			if (obj.getPhoto() != null) {
				dispPhoto=obj.getPhoto();

				// Writes the stored photo to a cache JPEG at quality 100 so the photo click has a
				// file path to hand to ViewImageActivity; a write failure is only printed and the
				// thumbnail is still shown.
				try{
					mCurrentPhotoPath=Utilities.getCacheFileName();
					File file = new File(mCurrentPhotoPath);
					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
				photo.setImageBitmap(obj.getPhoto());
			}
		} else {
			tvTitle.setText("New "+_title);

		}

		btnMicBank.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Records which field receives the recognised text; onActivityResult writes into
				// whichever field was set last.
				txtSpeechInput = bank;
				btnSpeak = btnMicBank;
				promptSpeechInput();
			}
		});

		btnMicNotes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSpeechInput = notes;
				btnSpeak = btnMicNotes;
				promptSpeechInput();
			}
		});

		btnMicBranch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSpeechInput = branch;
				btnSpeak = btnMicBranch;
				promptSpeechInput();
			}
		});

		expirydate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today unless the field already holds a date, which is parsed
				// back with Utilities.stringToDate.
				Calendar mcurrentDate = Calendar.getInstance();
				if(expirydate.getText().toString().length()>0){
					Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}
				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog mDatePicker = new DatePickerDialog(BankAccountActivity.this, new OnDateSetListener() {
					
					@Override
					public void onDateSet(DatePicker datepicker, int selectedyear,
							int selectedmonth, int selectedday) {

						// selectedmonth is zero-based like GregorianCalendar's month, so it passes
						// straight through; picking 5 March gives month 2.
						Date dt = new GregorianCalendar(selectedyear,selectedmonth,selectedday).getTime();
						expirydate.setText(Utilities.dateToString(dt));
					}
				}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select Date");
				mDatePicker.show();
			}
		});



		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both storage permissions must be granted; otherwise both are requested with code
				// 101 and the flow continues in onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(BankAccountActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(BankAccountActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED)
				{
					thumbnail=photo;
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mCurrentPhotoPath=Utilities.getCacheFileName();
					// EXTRA_OUTPUT makes the camera app write the full image to this file, which
					// onActivityResult later decodes from mCurrentPhotoPath.
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				}
				else
				{
					ActivityCompat.requestPermissions(BankAccountActivity.this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE},
							101);
				}
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The viewer opens only when a photo exists, since only then has mCurrentPhotoPath
				// been written by this dialog or the camera.
				if (dispPhoto!=null){
					Intent i = new Intent(getBaseContext(),ViewImageActivity.class);
					i.putExtra("imgdata", mCurrentPhotoPath);
					startActivity(i);
				}
			}
		});


		selObj = obj;
		builder.setView(dV);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Overridden below so the dialog stays open on invalid input
			}
		});
		builder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		final android.app.AlertDialog dialog = builder.create();
		dialog.show();


		// getButton returns the button only after show(), so the replacement listener must be
		// attached here, after the dialog is shown.
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception, including the empty card number check below, leaves this false,
				// so the dialog stays open and a toast explains the failure.
				Boolean wantToCloseDialog = false;
				DBHandler db = new DBHandler(getBaseContext());
				try {
					if (txtInput.getText().toString().length() == 0) {
						throw new Exception("Data Not Entered");
					}
						if(isEdit){
							// Reloads the stored record by ID and overwrites every field with the
							// dialog's values, photo included, which is null when none was set.
							BankAccount dbObj = db.getBankAccount(selObj.getID());
							dbObj.setCardNo(txtInput.getText().toString());
							dbObj.setAccountNo(accountno.getText().toString());
							dbObj.setSortCode(sortcode.getText().toString());
							dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
							dbObj.setPIN(pin.getText().toString());
							dbObj.setSwiftCode(swiftcode.getText().toString());
							dbObj.setBank(bank.getText().toString());
							dbObj.setBranch(branch.getText().toString());
							dbObj.setPhoto(dispPhoto);
							dbObj.setNotes(notes.getText().toString());
							db.updateBankAccount(dbObj);
						}
						else {
							BankAccount dbObj = new BankAccount();
							// A new account takes its wallet id from key; with key null parseInt
							// throws, the catch below swallows it and the dialog stays open with
							// the error toast.
							dbObj.setWalletID(Integer.parseInt(key));
							dbObj.setCardNo(txtInput.getText().toString());
							dbObj.setAccountNo(accountno.getText().toString());
							dbObj.setSortCode(sortcode.getText().toString());
							dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
							dbObj.setPIN(pin.getText().toString());
							dbObj.setSwiftCode(swiftcode.getText().toString());
							dbObj.setBank(bank.getText().toString());
							dbObj.setBranch(branch.getText().toString());
							dbObj.setPhoto(dispPhoto);
							dbObj.setNotes(notes.getText().toString());
							db.addBankAccount(dbObj);
						}
					wantToCloseDialog = true;

				} catch (Exception e) {
                }
				// The database is closed on both paths before the outcome is acted on.
				db.close();
				if (wantToCloseDialog) {
					dialog.dismiss();
					 displayListView();
				} else {
					Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * Opens the dialog in new mode with no account.
	 */
	public void btnAddClick(View view) {
		 EditItem(null, false);

	}
	
	/**
	 * Starts the platform speech recognizer for free-form text in the device locale; the result
	 * arrives in onActivityResult under REQ_CODE_SPEECH_INPUT, and a device without a recognizer
	 * gets a toast.
	 */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Say Something ...");
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(),
					"Speech not Supported...",
					Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: {
				if (resultCode == RESULT_OK && null != data) {

					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Takes the first, highest-ranked candidate the recognizer returned.
					txtSpeechInput.setText(result.get(0));
				}
				break;
			}
			case REQUEST_IMAGE_CAPTURE: {
				if (resultCode == RESULT_OK) {
					try {
						String filePath = mCurrentPhotoPath;
						if(filePath!=null){
							// Decodes the captured file; dispPhoto is what the OK handler saves,
							// and thumbnail shows it in the dialog.
							Bitmap faceView = Utilities.new_decode(new File(filePath));
							dispPhoto = faceView;
							thumbnail.setImageBitmap(faceView);
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}
	
	/**
	 * Deletes each account whose checkbox is ticked, then reloads the list from the database.
	 */
	public void btnDelClick(View view){
		 DBHandler db = new DBHandler(this);
       
         for (BankAccount obj : BankAccountList) {
            if (obj.isSelected()) {
            	db.deleteBankAccount(obj);
            }
          }
         db.close();
         displayListView();
	}
	
	/**
	 * Shows each account as its card number beside a checkbox; it keeps its own list that
	 * references the same objects as BankAccountList.
	 */
	private class ListAdapter extends ArrayAdapter<BankAccount> {

		private ArrayList<BankAccount> list = new ArrayList<BankAccount>();

		public ListAdapter(Context context, int textViewResourceId, ArrayList<BankAccount> list) {
			super(context, textViewResourceId, list);
			this.list.addAll(list);
		}

		private class ViewHolder {
			TextView code;
			CheckBox name;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			ViewHolder holder = null;
			// New rows are inflated and get their checkbox listener once; recycled rows reuse the
			// ViewHolder kept in the view's tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				// The listener finds its account through the checkbox tag, which is reset on each
				// bind, so a recycled row updates the account it currently shows.
				holder.name.setOnClickListener( new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						BankAccount obj = (BankAccount) cb.getTag();
						obj.setSelected(cb.isChecked());
					}
				});
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			BankAccount obj = list.get(position);
			holder.code.setText(obj.getCardNo());
			// The checkbox carries no text; the card number sits in the code TextView.
			holder.name.setText("");
			holder.name.setChecked(obj.isSelected());
			holder.name.setTag(obj);

			return convertView;

		}

	}

}
