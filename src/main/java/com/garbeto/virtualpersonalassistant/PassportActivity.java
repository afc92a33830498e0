/*
 * Lists passport records from DBHandler, either all of them or only one wallet's when the starting
 * intent carries a "wid" extra, and edits them in a dialog. displayListView reloads the list from
 * the database on create, on resume and after each save or delete, replacing the adapter each
 * time. EditItem builds the dialog; its mic and camera buttons launch other activities whose
 * results return through onActivityResult, so the handlers first park the target views in fields
 * (txtSpeechInput, thumbnail) and the photo file path in mCurrentPhotoPath. Saving reads
 * dispPhoto, so a photo taken while the dialog is open is stored with the record.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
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

public class PassportActivity extends AppCompatActivity {

	/**
	 * Request code that lets onActivityResult tell a speech result from a camera result
	 * (REQUEST_IMAGE_CAPTURE, 200).
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	/**
	 * Text field that the next speech result is written into; set by whichever mic button was
	 * tapped just before promptSpeechInput.
	 */
	private TextView txtSpeechInput;
	private ImageView btnSpeak;
	
	/**
	 * Wallet id as text from the "wid" extra, or null when there is none; null means every
	 * passport is listed.
	 */
	String key = null;

	/**
	 * Passports currently shown; btnDelClick walks this list, and its objects are the same ones
	 * whose selected flag the row checkboxes set.
	 */
	ArrayList<Passport> PassportList;
	ListAdapter dataAdapter;
	/**
	 * Passport the open dialog edits, set by EditItem and read by its OK handler to find the
	 * database row.
	 */
	Passport selObj = null;

	/**
	 * Photo the open dialog will save: reset by EditItem, filled from the record or from a
	 * finished camera capture, and passed to the record by OK whatever it holds, including null.
	 */
	Bitmap dispPhoto = null;
	static final int REQUEST_IMAGE_CAPTURE = 200;
	/**
	 * Dialog image view that a finished camera capture is shown in; set when the camera button is
	 * tapped.
	 */
	ImageView thumbnail = null;
	/**
	 * File path of the current photo, shared with the camera app as its output file and with
	 * ViewImageActivity; static, so it is one value for all instances.
	 */
	static String mCurrentPhotoPath = "";

	String _title = "Passport";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passport);

		// Without extras getExtras returns null and getString throws; the catch treats that like a
		// missing id.
		try {
			Bundle extras = getIntent().getExtras();
			key = extras.getString("wid");
		} catch (Exception exp) {
			key = null;
		}
		if(key == null) {
			setTitle("Wallet > " + _title);
		} else {
			// A present key must parse as an int, otherwise parseInt throws here; the title then
			// shows that wallet's name.
			DBHandler db = new DBHandler(this);
			Wallet w = db.getWallet(Integer.parseInt(key));
			setTitle("Wallet > " + w.getWalletName());
			db.close();
		}

		displayListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		displayListView();
	}

	private void displayListView() {
		if(key == null) {
			DBHandler db = new DBHandler(this);
			PassportList = new ArrayList<Passport>();
			// The empty list made on the line above is replaced at once; the cast requires
			// getAllPassports to return an ArrayList.
			PassportList = (ArrayList<Passport>) db.getAllPassports();
			db.close();
		} else {
			DBHandler db = new DBHandler(this);
			PassportList = new ArrayList<Passport>();
			PassportList = (ArrayList<Passport>) db.getAllPassportsByWID(Integer.parseInt(key));
			db.close();
		}

		ListView listView = (ListView) findViewById(R.id.listView);
		// Assign adapter to ListView
		dataAdapter = new ListAdapter(this,
				R.layout.list_item, PassportList);


		listView.setAdapter(dataAdapter);


		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> listView, View view,
									int position, long id) {
				// Open the clicked passport for editing
				Passport obj = (Passport) listView.getItemAtPosition(position);
				EditItem(obj, true);
			}
		});
	}

	/**
	 * Shows the add/edit dialog; obj is the passport to edit when isEdit is true and is not read
	 * otherwise (btnAddClick passes null). Fields are filled from obj, listeners are wired, and
	 * the dialog is shown before its OK button gets its real handler.
	 */
	public void EditItem(final Passport obj, final boolean isEdit) {
		// Clears the previous dialog's photo so a new item starts without one.
		dispPhoto = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		View dV = inflater.inflate(R.layout.dialog_passport, null);//null to avoid parent in dialog	

		final TextView tvTitle = (TextView) dV.findViewById(R.id.title);

		final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
		final EditText name = (EditText) dV.findViewById(R.id.name);
		final EditText number = (EditText) dV.findViewById(R.id.number);
		final EditText issuedate = (EditText) dV.findViewById(R.id.issuedate);
		final EditText expirydate = (EditText) dV.findViewById(R.id.expirydate);
		final EditText notes = (EditText) dV.findViewById(R.id.notes);

		final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
		final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
		final ImageView  btnMicName = (ImageView) dV.findViewById(R.id.btnMicName);

		final ImageView photo = (ImageView) dV.findViewById(R.id.photo);
		final ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);

		if(isEdit) {
			tvTitle.setText("Edit " + _title);
			txtInput.setText(obj.getTitle());
			name.setText(obj.getName());
			number.setText(obj.getNumber());
			issuedate.setText(Utilities.dateToString(obj.getIssueDate()));
			expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
			notes.setText(obj.getNotes());

			if(obj.getPhoto() != null) {
				dispPhoto = obj.getPhoto();
				try {
					// The stored photo is written as a full-quality JPEG to a cache file so
					// tapping the image can hand ViewImageActivity a path; if writing fails the
					// trace is printed and the bitmap is still shown.
					mCurrentPhotoPath = Utilities.getCacheFileName();

					File file = new File(mCurrentPhotoPath);
					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				} catch (Exception e) { e.printStackTrace(); }

				photo.setImageBitmap(obj.getPhoto());
			}
		} else {
			tvTitle.setText("New " + _title);
		}

		btnMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which field this recognition is for, since the result arrives later in
				// onActivityResult.
				txtSpeechInput = txtInput;
				btnSpeak = btnMic;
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
		btnMicName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSpeechInput = name;
				btnSpeak = btnMicName;   
				promptSpeechInput();
			}
		});


		issuedate.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				// The picker opens on the field's current date when it has text, otherwise on
				// today.
				Calendar mcurrentDate=Calendar.getInstance();  

				if(issuedate.getText().toString().length() > 0) {
					Date tmpDt = Utilities.stringToDate(issuedate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);  
				int mMonth = mcurrentDate.get(Calendar.MONTH);  
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);  
				DatePickerDialog mDatePicker = new DatePickerDialog(PassportActivity.this, new OnDateSetListener() {
					// Calendar and DatePicker both count months from 0, so the picked values go
					// straight into GregorianCalendar; picking the 5th of March gives
					// selectedmonth 2 and selectedday 5.
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {  
						Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
						issuedate.setText(Utilities.dateToString(dt));
					} 
				}, mYear, mMonth, mDay);  
				mDatePicker.setTitle("Select Date");  
				mDatePicker.show();  

			}

		});
		// Same picker as for the issue date, writing to the expiry field.
		expirydate.setOnClickListener(new View.OnClickListener() {  
			@Override  
			public void onClick(View v) {
				Calendar mcurrentDate=Calendar.getInstance();  

				if(expirydate.getText().toString().length() > 0) {
					Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);  
				int mMonth = mcurrentDate.get(Calendar.MONTH);  
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);  
				DatePickerDialog mDatePicker = new DatePickerDialog(PassportActivity.this, new OnDateSetListener() {
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {  
						Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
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
				// Tells onActivityResult which image view to update once the camera returns.
				thumbnail = photo;

				Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

				// A fresh cache path is chosen before launch and passed as EXTRA_OUTPUT, so the
				// camera writes the full image there and the result handler decodes it from this
				// path.
				mCurrentPhotoPath = Utilities.getCacheFileName();
				Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only when the dialog has a photo, and is given
				// mCurrentPhotoPath, the file written for the stored photo or by the camera.
				if(dispPhoto != null) {
					Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
					i.putExtra("imgdata", mCurrentPhotoPath);
					startActivity(i);
				}
			}
		});


		selObj = obj;
		builder.setView(dV);
		// Left empty here; the OK behaviour is attached after show.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog dialog = builder.create();
		dialog.show();
		//Replacing listener after dialog event so that dialog wont be dismissed if user didnt enter value properly
		Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception in the block leaves this false, keeping the dialog open and
				// showing the toast.
				Boolean wantToCloseDialog = false;
				DBHandler db = new DBHandler(getBaseContext());
				try {
					// An empty title is the only field check; throwing sends it down the failure
					// path.
					if(txtInput.getText().toString().length() == 0) {
						throw new Exception("Data Not Entered");
					}
					if(isEdit) {
						// An edit reloads the row by selObj's id and overwrites every field from
						// the dialog, including the photo.
						Passport dbObj = db.getPassport(selObj.getID());
						dbObj.setTitle(txtInput.getText().toString());
						dbObj.setName(name.getText().toString());
						dbObj.setNumber(number.getText().toString());
						dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
						dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
						dbObj.setPhoto(dispPhoto);
						dbObj.setNotes(notes.getText().toString());
						db.updatePassport(dbObj);
					} else {
						Passport dbObj = new Passport();
						// A new passport takes its wallet id from key; when the screen was opened
						// without a "wid" extra, key is null, parseInt throws and the save ends in
						// the toast.
						dbObj.setWalletID(Integer.parseInt(key));
						dbObj.setTitle(txtInput.getText().toString());
						dbObj.setName(name.getText().toString());
						dbObj.setNumber(number.getText().toString());
						dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
						dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
						dbObj.setPhoto(dispPhoto);
						dbObj.setNotes(notes.getText().toString());
						db.addPassport(dbObj);
					}

					wantToCloseDialog = true;
				} catch (Exception exp) {

				}
				// Closed on both the success and failure paths, after the try.
				db.close();
				if(wantToCloseDialog == true) {
					dialog.dismiss();
					displayListView();
				} else {
					Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	public void btnAddClick(View view) {
		// Opens the dialog in add mode with no passport.
		EditItem(null, false);
	}

	/**
	 * Starts free-form speech recognition in the device language; onActivityResult writes the
	 * first match to txtSpeechInput. With no recognizer available startActivityForResult throws
	 * and a toast is shown instead.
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
		} catch (ActivityNotFoundException a) {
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

					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// Only the first, most likely recognition result is used.
					txtSpeechInput.setText(result.get(0));

				}
				break;
			}

			case REQUEST_IMAGE_CAPTURE: {
				if (resultCode == RESULT_OK) {
					try {
						// The image is decoded from the file the camera was told to write, not
						// from the returned intent; decode failures fall through to the error
						// toast.
						if(mCurrentPhotoPath != null) {
							Bitmap image = Utilities.new_decode(new File(mCurrentPhotoPath));

							// Kept in dispPhoto so OK saves it, and shown in the view remembered
							// in thumbnail.
							dispPhoto = image;
							thumbnail.setImageBitmap(image);
						} else {
							Toast.makeText(getApplicationContext(),
									"Image was not captured properly, Try again.",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(),
								"Error capturing Image, Try again.",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
		}
	}

	/**
	 * Deletes each passport whose row checkbox is ticked, then reloads the list; with none ticked
	 * nothing is deleted.
	 */
	public void btnDelClick(View view) {
		DBHandler db = new DBHandler(this);
    	for (Passport obj : PassportList) {
    		if (obj.isSelected()) {
			   db.deletePassport(obj);
			}
		}
		db.close();
		displayListView();
	}

	private class ListAdapter extends ArrayAdapter<Passport> {

		/**
		 * Holds the same Passport objects as the list passed in, so ticking a row marks the object
		 * btnDelClick later sees.
		 */
		private ArrayList<Passport> list = new ArrayList<Passport>();

		public ListAdapter(Context context, int textViewResourceId,
						   ArrayList<Passport> list) {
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

			ViewHolder holder;

			// Rows are inflated once and then recycled; the ViewHolder kept in the tag avoids
			// repeated findViewById calls.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				// One listener per inflated row; it finds its passport through the checkbox tag,
				// which is reset for each position, so a recycled row updates the passport it
				// shows now.
				holder.name.setOnClickListener( new View.OnClickListener() {  
					public void onClick(View v) {  
						CheckBox cb = (CheckBox) v;  
						Passport obj = (Passport) cb.getTag();  				
						obj.setSelected(cb.isChecked());  
					}  
				});  
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			Passport obj = list.get(position);
			holder.code.setText(obj.getTitle());
			// The checkbox text is blanked; the title shows in the separate text view.
			holder.name.setText("");
			// Checked state is restored from the passport, because a recycled row still carries
			// the previous passport's state.
			holder.name.setChecked(obj.isSelected());
			holder.name.setTag(obj);  			

			return convertView;

		}

	}
}
