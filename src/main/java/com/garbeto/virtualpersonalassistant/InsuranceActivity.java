/*
 * Shows a list of insurance records, either all of them or only those of one wallet, and lets the
 * user add, edit and delete them. onCreate reads the optional "wid" extra into key.
 * displayListView then loads records from DBHandler into InsuranceList and binds them through
 * ListAdapter. EditItem builds the form dialog. Its speech and camera buttons store their target
 * views in fields (txtSpeechInput, thumbnail, mCurrentPhotoPath) before starting other activities,
 * and onActivityResult later writes the results into those views. Checkbox ticks in the list set
 * the selected flag on the shared Insurance objects, and btnDelClick reads that flag to delete.
 */
package com.garbeto.virtualpersonalassistant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.support.annotation.NonNull;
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

public class InsuranceActivity extends AppCompatActivity {
	/**
	 * Wallet ID as a string, taken from the "wid" extra. Null means the list is not filtered by
	 * wallet and the title shows no wallet name.
	 */
	String key = null;
	/**
	 * Record being edited by the open dialog. The save handler reads its ID to reload the row
	 * before updating it.
	 */
	Insurance selObj = null;
	/**
	 * Bitmap the dialog will save with the record. It is reset to null each time the dialog opens,
	 * then set from the stored photo or from a new capture.
	 */
	Bitmap dispPhoto = null;
	/**
	 * Image view that receives the captured photo in onActivityResult. It is pointed at the open
	 * dialog's photo view just before the camera starts.
	 */
	ImageView thumbnail = null;
	String _title = "Insurance";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance);

		// getExtras() returns null when the activity is started with no extras, so the resulting
		// exception is caught and treated as no wallet.
		try{ key = getIntent().getExtras().getString("wid");}
		catch (Exception e){key=null;}

		if (key == null)
			this.setTitle("Wallet > " + _title);
		else {
			// A database handler is opened for each use and closed right after, and the other
			// methods do the same.
			DBHandler db = new DBHandler(this);
			Wallet w = db.getWallet(Integer.parseInt(key));
			this.setTitle("Wallet > " + w.getWalletName());
			db.close();
		}
		displayListView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here refreshes the list whenever the activity comes back to the foreground.
		displayListView();
	}

	ArrayList<Insurance> InsuranceList;
	ListAdapter dataAdapter;

	/**
	 * Reads the records from the database on every call and builds a new adapter around them.
	 */
	private void displayListView() {
		if(key ==null){
			DBHandler db = new DBHandler(this);
			InsuranceList = new ArrayList<>();
			InsuranceList = (ArrayList<Insurance>) db.getAllInsurances();
			db.close();
		}
		else{
			DBHandler db = new DBHandler(this);
			InsuranceList = new ArrayList<>();
			InsuranceList = (ArrayList<Insurance>) db.getAllInsurancesByWID(Integer.parseInt(key));
			db.close();
		}


		ListView listView = (ListView) findViewById(R.id.listView);
		dataAdapter = new ListAdapter(this, R.layout.list_item, InsuranceList);
		listView.setAdapter(dataAdapter);

		// Tapping a row opens the dialog in edit mode for that record. The row's checkbox handles
		// its own clicks separately.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Insurance obj = (Insurance) parent.getItemAtPosition(position);
				EditItem(obj, true);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Code 101 is the one the camera button passes when storage permission is missing.
		switch (requestCode) {
			case 101: {
				// The first result, for read storage, decides. On grant the camera starts exactly
				// as in the camera button handler.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					thumbnail = photo;
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mCurrentPhotoPath = Utilities.getCacheFileName();
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				} else {
					Toast.makeText(getApplicationContext(), "Permission not granted to Read / write capture image...", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}
	/**
	 * Photo view of the dialog currently open. It is a field rather than a local so that the
	 * permission callback can hand it to thumbnail.
	 */
	ImageView photo;
	/**
	 * Builds and shows the add/edit form. When adding from btnAddClick, obj is null and isEdit is
	 * false, and the save handler takes the wallet ID from key.
	 */
	public void EditItem(Insurance obj, boolean isEdit){
		dispPhoto = null;
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.dialog_insurance, null);
		final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
		final EditText txtInput = (EditText) dialogView.findViewById(R.id.txtinput);
		final EditText name = (EditText) dialogView.findViewById(R.id.name);
		final EditText policyno = (EditText) dialogView.findViewById(R.id.policyno);
		final EditText type = (EditText) dialogView.findViewById(R.id.type);
		final EditText company = (EditText) dialogView.findViewById(R.id.company);
		final EditText issuedate = (EditText) dialogView.findViewById(R.id.issuedate);
		final EditText expirydate = (EditText) dialogView.findViewById(R.id.expirydate);
		final EditText notes = (EditText) dialogView.findViewById(R.id.notes);

		final ImageView btnMic = (ImageView) dialogView.findViewById(R.id.btnMic);
		final ImageView btnMicNotes = (ImageView) dialogView.findViewById(R.id.btnMicNotes);
		final ImageView btnMicName = (ImageView) dialogView.findViewById(R.id.btnMicName);
		final ImageView btnMicType = (ImageView) dialogView.findViewById(R.id.btnMicType);
		final ImageView btnMicCompany = (ImageView) dialogView.findViewById(R.id.btnMicCompany);

		photo = (ImageView) dialogView.findViewById(R.id.photo);
		final ImageView btnCamera = (ImageView) dialogView.findViewById(R.id.btnCamera);

		if(isEdit){
			tvTitle.setText("Edit " + _title);
			txtInput.setText(obj.getTitle());
			name.setText(obj.getName());
			policyno.setText(obj.getPolicyNumber());
			issuedate.setText(Utilities.dateToString(obj.getIssueDate()));
			expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));

			type.setText(obj.getType());
			company.setText(obj.getCompany());

			notes.setText(obj.getNotes());
			// The stored bitmap is also written as a full-quality JPEG to a fresh file, so that
			// tapping the thumbnail can pass a file path to ViewImageActivity. If the write fails,
			// the error is only printed and the thumbnail still shows.
			if(obj.getPhoto() != null){
				dispPhoto = obj.getPhoto();
				try {
					mCurrentPhotoPath = Utilities.getCacheFileName();
					File file = new File(mCurrentPhotoPath);
					OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
					dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				photo.setImageBitmap(obj.getPhoto());
			}
		}
		else tvTitle.setText("New " + _title);

		// Each microphone button first records which text field should receive the recognised
		// text, because onActivityResult has no other way to know the target.
		btnMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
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

		btnMicType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSpeechInput = type;
				btnSpeak = btnMicType;
				promptSpeechInput();
			}
		});

		btnMicCompany.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtSpeechInput = company;
				btnSpeak = btnMicCompany;
				promptSpeechInput();
			}
		});

		issuedate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the date already in the field, or on today when the field is
				// empty.
				Calendar mcurrentDate = Calendar.getInstance();
				if(issuedate.getText().toString().length() > 0){
					Date tmpDt = Utilities.stringToDate(issuedate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(InsuranceActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
						// DatePicker months and GregorianCalendar months are both zero-based, with
						// 0 meaning January, so the values pass straight through.
						Date dt = new GregorianCalendar(selectedyear,selectedmonth, selectedday).getTime();
						issuedate.setText(Utilities.dateToString(dt));
					}
				}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select Date");
				mDatePicker.show();
			}
		});

		expirydate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar mcurrentDate = Calendar.getInstance();
				if(expirydate.getText().toString().length() > 0){
					Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

				DatePickerDialog mDatePicker = new DatePickerDialog(InsuranceActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
						Date dt = new GregorianCalendar(selectedyear,selectedmonth, selectedday).getTime();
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
				// Both storage permissions are needed before capture. If either is missing, both
				// are requested with code 101 and the capture continues in
				// onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(InsuranceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(InsuranceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
						){
					thumbnail = photo;
					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// A new path is chosen for every capture and passed as EXTRA_OUTPUT, so the
					// camera saves the full image there instead of returning it in the result
					// intent.
					mCurrentPhotoPath = Utilities.getCacheFileName();
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				} else {
					ActivityCompat.requestPermissions(InsuranceActivity.this, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE	}, 101);
				}
			}
		});

		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only when a photo exists. mCurrentPhotoPath then names the file
				// written for it, either by the stored-photo copy above or by the camera.
				if(dispPhoto != null){
					Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
					i.putExtra("imgdata", mCurrentPhotoPath);
					startActivity(i);
				}
			}
		});

		selObj = obj;
		builder.setView(dialogView);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			// Left empty because the real handler is attached after show().
			public void onClick(final DialogInterface dialog, int id) {	}
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		final AlertDialog dialog = builder.create();
		// getButton returns the button only once the dialog is shown, so the replacement listener
		// must be attached after this call.
		dialog.show();
		// Overriding the positive button keeps the dialog open when saving fails
		Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		theButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays false when any step throws, including an empty title or a database error.
				// The dialog then stays open and a toast is shown.
				Boolean wantToCloseDialog = false;
				DBHandler db = new DBHandler(getBaseContext());
				try {
					if(txtInput.getText().toString().length() == 0)
						throw new Exception("Data Not Entered");

					if(isEdit){
						// The row is reloaded by ID and every form field is copied onto it, so the
						// update writes the current form state. That includes a null photo when
						// none is set.
						Insurance dbObj = db.getInsurance(selObj.getID());
						dbObj.setTitle(txtInput.getText().toString());
						dbObj.setName(name.getText().toString());
						dbObj.setPolicyNumber(policyno.getText().toString());
						dbObj.setType(type.getText().toString());
						dbObj.setCompany(company.getText().toString());
						dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
						dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
						dbObj.setPhoto(dispPhoto);
						dbObj.setNotes(notes.getText().toString());
						db.updateInsurance(dbObj);
					}
					else{
						Insurance dbObj = new Insurance();
						// New records take their wallet ID from key.
						dbObj.setWalletID(Integer.parseInt(key));
						dbObj.setTitle(txtInput.getText().toString());
						dbObj.setName(name.getText().toString());
						dbObj.setPolicyNumber(policyno.getText().toString());
						dbObj.setType(type.getText().toString());
						dbObj.setCompany(company.getText().toString());
						dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
						dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
						dbObj.setPhoto(dispPhoto);
						dbObj.setNotes(notes.getText().toString());
						db.addInsurance(dbObj);
					}
					wantToCloseDialog = true;
				} catch (Exception e) {}
				db.close();
				if (wantToCloseDialog) {
					dialog.dismiss();
					// Reloading the list shows the added or changed title.
					displayListView();
				}
				else
					Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly" , Toast.LENGTH_SHORT).show();
			}
		});

	}

	public void btnAddClick(View view) {
		EditItem(null, false);
	}

	/**
	 * Shows each record's title with a checkbox. It keeps its own list, but that list holds the
	 * same Insurance objects, so ticks made here are visible through InsuranceList.
	 */
	private class ListAdapter extends ArrayAdapter<Insurance> {
		private ArrayList<Insurance> list = new ArrayList<Insurance>();

		public ListAdapter(Context context, int textViewResourceId, ArrayList<Insurance> list) {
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
			// Rows are recycled. Inflating and listener setup happen only for new rows, and the
			// holder kept in the tag avoids repeated view lookups.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item, null);
				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(holder);
				holder.name.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v;
						// getView resets the checkbox tag to the row's current record, so a
						// recycled checkbox always updates the record it shows.
						Insurance obj = (Insurance) cb.getTag();
						obj.setSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Insurance obj = list.get(position);
			holder.code.setText(obj.getTitle());
			// The checkbox carries no text; the title is shown in the code view instead.
			holder.name.setText("");
			holder.name.setChecked(obj.isSelected());
			holder.name.setTag(obj);
			return convertView;
		}
	}

	/**
	 * Deletes every ticked record of the loaded list, then reloads it. With nothing ticked it only
	 * reloads.
	 */
	public void btnDelClick(View view){
		DBHandler db = new DBHandler(this);
		for(Insurance obj : InsuranceList){
			if(obj.isSelected()){
				db.deleteInsurance(obj);
			}
		}
		db.close();
		displayListView();
	}

	/* Speech Handler */
	private TextView txtSpeechInput;
	private ImageView btnSpeak;
	/**
	 * Request codes 100 and 200 tell the speech result and the camera result apart in
	 * onActivityResult.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;

	/* Photo Handler */
	static final int REQUEST_IMAGE_CAPTURE = 200;
	/**
	 * Static, so the path is shared by all instances of this activity and survives between
	 * dialogs.
	 */
	static String mCurrentPhotoPath = "";

	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// Recognition uses the device's default locale.
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Say Something ...");
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(), "Speech not Supported...", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQ_CODE_SPEECH_INPUT: {
				if (resultCode == RESULT_OK && data != null) {
					ArrayList<String> result = data
							.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					// The first entry is the recognizer's best match. It goes into the field
					// recorded by the last microphone button tapped.
					txtSpeechInput.setText(result.get(0));
				}
				break;
			}
			case REQUEST_IMAGE_CAPTURE: {
				if (resultCode == RESULT_OK) {
					try {

						String filePath = mCurrentPhotoPath;
						if (filePath != null) {
							// The image is decoded from the file the camera wrote. It is kept in
							// dispPhoto for saving and shown in the dialog's photo view.
							Bitmap faceView = Utilities.new_decode(new File(filePath));
							dispPhoto = faceView;
							thumbnail.setImageBitmap(faceView);
						} else
							Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
					}
				}
				break;

			}
		}
	}
}
