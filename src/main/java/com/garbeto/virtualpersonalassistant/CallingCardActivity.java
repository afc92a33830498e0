/*
 * Lists calling cards from the database, either all of them or only those of the wallet whose id
 * arrives as the "wid" intent extra, and lets the user add, edit and delete them. Tapping a row or
 * the add button opens one dialog, whose fields can be filled by speech recognition or by a camera
 * photo. Both results come back through onActivityResult, which writes into whichever text field
 * or image view the dialog last stored in the shared fields. Saving reads the dialog, writes
 * through DBHandler and reloads the list. Deleting removes every card whose row checkbox the
 * adapter has marked selected.
 */
package com.garbeto.virtualpersonalassistant;

import android.Manifest;
import android.app.AlertDialog;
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
import java.util.Locale;

public class CallingCardActivity extends AppCompatActivity  {

	/**
	 * Rows loaded by displayListView; btnDelClick scans these same objects, so the selected flags
	 * set by the adapter's checkboxes must live on them.
	 */
	ArrayList<CallingCard> callingCardList;
	ListAdapter dataAdapter;
	ImageView photo;
	/**
	 * Cache file path shared by the camera intent, which writes the picture there,
	 * onActivityResult, which decodes it, and the photo click, which hands it to
	 * ViewImageActivity.
	 */
	static String mCurrentPhotoPath ="";
	static final int REQUEST_IMAGE_CAPTURE = 200;
	private ImageView btnSpeak;
	/**
	 * Field that receives the next speech result; a mic button sets it just before
	 * promptSpeechInput runs.
	 */
	private TextView txtSpeechInput;
	/**
	 * Wallet id from the "wid" extra, kept as text; null means every wallet's cards are listed.
	 */
	String key = null;
	CallingCard selObj = null;
	/**
	 * Bitmap that the next OK stores; EditItem resets it to null, so a new card saved without a
	 * capture stores null.
	 */
	Bitmap dispPhoto = null;
	/**
	 * Image view that onActivityResult fills with a captured picture; it is pointed at the
	 * dialog's photo view just before the camera starts.
	 */
	ImageView thumbnail = null;
	String _title = "Calling Card";
	
	/*	Key values
	wallet id if passed
	null: display all wallet items
	*/

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calling_card);
		try
		{
			// getExtras() returns null when the intent carries no extras, and the catch then falls
			// back to listing all cards.
			key = getIntent().getExtras().getString("wid");
		}
		catch (Exception e)
		{
			key = null;
		}
		if(key == null)
		{
			setTitle("Wallet > " +  _title);
		}
		else
		{
			DBHandler db = new DBHandler(this);
			Wallet w = db.getWallet(Integer.parseInt(key));
			setTitle("Wallet > " +  w.getWalletName());
			db.close();
		}
		displayListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the activity returns to the foreground; on first start this follows
		// onCreate's own load.
		displayListView();
	}

	/*speech to text*/
	private final int REQ_CODE_SPEECH_INPUT = 100;


	private void displayListView() {
		if(key==null)
		{
			DBHandler db = new DBHandler(this);
			callingCardList = new ArrayList<CallingCard>();
			// The new empty list is replaced by the one DBHandler returns, and the cast requires
			// that result to be an ArrayList.
			callingCardList = (ArrayList<CallingCard>) db.getAllCallingCards();
			db.close();
		}
		else
		{
			DBHandler db = new DBHandler(this);
			callingCardList = new ArrayList<CallingCard>();
			callingCardList = (ArrayList<CallingCard>) db.getAllCallingCardsByWID(Integer.parseInt(key));
			db.close();
		}
		ListView listView = (ListView) findViewById(R.id.listView);
		// Assign adapter to ListView
		dataAdapter = new ListAdapter(this, R.layout.list_item, callingCardList);
		listView.setAdapter(dataAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
				// When clicked, open the item for editing
				CallingCard obj = (CallingCard) parent.getItemAtPosition(position);
				// true puts the dialog in edit mode, so it is prefilled from obj and the save
				// updates rather than inserts.
				EditItem(obj,true);
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 101 is the code the camera button uses when storage permissions are missing; once
			// granted, capture starts here exactly as in that button's handler.
			case 101: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					thumbnail = photo;

					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to a fresh cache file named through
					// EXTRA_OUTPUT, so the result is read back from mCurrentPhotoPath rather than
					// from the returned intent.
					mCurrentPhotoPath = Utilities.getCacheFileName();
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
				} else {
					Toast.makeText(getApplicationContext(), "Permission not granted to Read / write capture image", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	public void EditItem(final CallingCard obj, final boolean isEdit) {
		dispPhoto = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater inflater = this.getLayoutInflater();
		final View dV = inflater.inflate(R.layout.dialog_calling_card, null);
		TextView tvTitle = (TextView) dV.findViewById(R.id.title);
		final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
		final EditText accessNo = (EditText) dV.findViewById(R.id.accessno);
		final EditText PIN = (EditText) dV.findViewById(R.id.card_pin);
		final EditText notes = (EditText) dV.findViewById(R.id.notes);
		final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
		final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
		photo = (ImageView)  dV.findViewById(R.id.photo);
		final ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);
		if (isEdit)
		{
			tvTitle.setText("Edit " + _title);
			txtInput.setText(obj.getTitle());
			accessNo.setText(obj.getAccessNo());
			PIN.setText(obj.getPIN());
			notes.setText(obj.getNotes());
			if(obj.getPhoto()!=null)
			{
				// A stored photo is written as a JPEG at quality 100 to a new cache file so the
				// photo click can pass a file path to the viewer; a failed write is only printed
				// and the bitmap is still shown.
				dispPhoto = obj.getPhoto();
				try
				{
					File file = null;
					OutputStream os = null;
					mCurrentPhotoPath = Utilities.getCacheFileName();
					file=new File(mCurrentPhotoPath);
					os = new BufferedOutputStream(new FileOutputStream(file));
					dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				photo.setImageBitmap(obj.getPhoto());
			}
		}
		else
		{
			tvTitle.setText("New " + _title);
		}
		btnMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remembers which field and button the pending speech result belongs to.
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
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Capture needs both read and write storage permissions; otherwise both are
				// requested under code 101 and the flow resumes in onRequestPermissionsResult.
				if(ContextCompat.checkSelfPermission(CallingCardActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE )== PackageManager.PERMISSION_GRANTED
						&& ContextCompat.checkSelfPermission(CallingCardActivity.this,Manifest.permission.WRITE_EXTERNAL_STORAGE )== PackageManager.PERMISSION_GRANTED) {
					thumbnail = photo;

					Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					mCurrentPhotoPath = Utilities.getCacheFileName();
					Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

				}else{
					//ACTIONS TO BE DONE IF PERMISSIONS ARE NOT GRANTED BY USER
					ActivityCompat.requestPermissions(CallingCardActivity.this,
							new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
							101);
				}
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The viewer opens only once a photo exists, whether loaded from the card or just
				// captured.
				if(dispPhoto != null) {
					Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
					i.putExtra("imgdata", mCurrentPhotoPath);
					startActivity(i);
				}
			}
		});
		// On save the card is re-read from the database by this ID, so fields the dialog never
		// sets, such as the wallet ID, keep their stored values.
		selObj = obj;
		builder.setView(dV);
		// Left empty because the real handler is attached after show(), which keeps the dialog
		// open when a save fails instead of letting the button close it.
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		final AlertDialog dialog = builder.create();
		dialog.show();
		// getButton only returns the button once the dialog is shown, hence this order.
		Button theButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		theButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean wantToCloseDialog = false;
				DBHandler db = new DBHandler(getBaseContext());
				try
				{
					// An empty title throws, so it takes the same path as a database failure: the
					// dialog stays open and the toast appears.
					if(txtInput.getText().toString().length()==0)
					{
						throw new Exception("Data Not Entered");
					}
					if(isEdit)
					{
						CallingCard updObj = db.getCallingCard(selObj.getID());
						updObj.setTitle(txtInput.getText().toString());
						updObj.setAccessNo(accessNo.getText().toString());
						updObj.setPIN(PIN.getText().toString());
						updObj.setPhoto(dispPhoto);
						updObj.setNotes(notes.getText().toString());
						db.updateCallingCard(updObj);
					}
					else
					{
						CallingCard addObj = new CallingCard();
						// A new card is attached to the wallet whose id the activity was opened
						// with.
						addObj.setWalletID(Integer.parseInt(key));
						addObj.setTitle(txtInput.getText().toString());
						addObj.setAccessNo(accessNo.getText().toString());
						addObj.setPIN(PIN.getText().toString());
						addObj.setPhoto(dispPhoto);
						addObj.setNotes(notes.getText().toString());
						db.addCallingCard(addObj);
					}
					wantToCloseDialog = true;
				}
				catch (Exception e)
				{
				}
				db.close();
				if(wantToCloseDialog)
				{
					dialog.dismiss();
					// Reloads so the list and adapter reflect the saved card.
					displayListView();
				}
				else
				{
					Toast.makeText(getApplicationContext(),
							"Unable to Save\nMake sure you entered fields correctly",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	public void btnAddClick(View view)
	{
		EditItem(null,false);
	}


	/**
	 * Showing speech input dialog
	 * */
	private void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
		RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
		Locale.getDefault());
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
	/**
	 * Receiving speech input and captured images
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CODE_SPEECH_INPUT: {
			if (resultCode == RESULT_OK && null != data) {
				ArrayList<String> result = data
				.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Index 0 is the recognizer's best-ranked hypothesis; it overwrites whatever the
				// field held.
				txtSpeechInput.setText(result.get(0));
			}
			break;
		}
		case REQUEST_IMAGE_CAPTURE:
		{
			if (resultCode == RESULT_OK) {
				try {
					// The decoded picture replaces dispPhoto, so the next OK saves the captured
					// image rather than the card's previous one.
					if(mCurrentPhotoPath != null) {
						File sourceFile = new File(mCurrentPhotoPath);
						Bitmap faceView =Utilities.new_decode(sourceFile);
						dispPhoto = faceView;
						thumbnail.setImageBitmap(faceView);
					}
					else{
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

	public void btnDelClick(View view)
	{
		DBHandler db = new DBHandler(this);
		// Deletes every checked card in one pass, then reloads, which drops the deleted rows and
		// builds fresh objects with their flags cleared.
		for(CallingCard obj : callingCardList)
		{
			if(obj.isSelected())
			{
				db.deleteCallingCard(obj);
			}
		}
		db.close();
		displayListView();
	}

	private class ListAdapter extends ArrayAdapter<CallingCard> {
		/**
		 * The adapter copies the row references at construction; getView reads from this copy, so
		 * each reload creates a new adapter.
		 */
		private ArrayList<CallingCard> list = new ArrayList<CallingCard>();
		public ListAdapter(Context context, int textViewResourceId,
												ArrayList<CallingCard> list) {
			super(context, textViewResourceId, list);
			this.list.addAll(list);
		}
		private class ViewHolder {
			TextView code;
			CheckBox name;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//Creating a ViewHolder object
			ViewHolder holder;
			Log.v("ConvertView", String.valueOf(position));

			// A row is inflated only when there is no recycled view; its holder is cached in the
			// tag and the checkbox listener is attached once, finding its card through the
			// checkbox tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.list_item, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (CheckBox) convertView
				.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				holder.name.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CheckBox cb = (CheckBox) v ;

						CallingCard obj = (CallingCard) cb.getTag();
						obj.setSelected(cb.isChecked());
					}
				});
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}

			CallingCard obj = list.get(position);
			holder.code.setText(obj.getTitle());
			holder.name.setText("");
			// setChecked does not fire the click listener, so binding a row never changes a card's
			// selected flag.
			holder.name.setChecked(obj.isSelected());
			// The tag is reset on every bind, so a recycled checkbox updates the card now shown in
			// that row.
			holder.name.setTag(obj);
			return convertView;
		}
	}
}
