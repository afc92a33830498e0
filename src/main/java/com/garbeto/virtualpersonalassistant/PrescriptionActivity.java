/*
 * Lists prescriptions loaded through DBHandler, either all of them or only one wallet's when a
 * "wid" extra is passed, and lets the user add, edit or delete them. Tapping a row or the add
 * button opens a dialog built in EditItem. Its OK button saves through DBHandler and reloads the
 * list via displayListView. The dialog's speech and camera buttons start other activities, and
 * onActivityResult routes their results back using fields set just before each launch:
 * txtSpeechInput for speech, and thumbnail plus the static mCurrentPhotoPath for photos. dispPhoto
 * holds the bitmap that OK saves, and btnDelClick removes checked rows.
 */
package com.garbeto.virtualpersonalassistant;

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

public class PrescriptionActivity extends AppCompatActivity {
    /**
     * Reloaded from the database by displayListView on create, resume, save and delete.
     * btnDelClick walks it to find checked items, which works because the adapter holds references
     * to these same Prescription objects.
     */
    ArrayList<Prescription> PrescriptionList;
    ListAdapter dataAdapter;
    /**
     * Wallet id as a string from the "wid" extra, or null when there is none. It chooses between
     * all prescriptions and one wallet's, builds the title, and is parsed as the wallet id of new
     * records.
     */
    String key = null;
    /**
     * Item whose dialog is open, or null for a new item; the OK handler uses its ID to reload the
     * stored record before overwriting it.
     */
    Prescription selObj = null;
    /**
     * photo is the open dialog's image view; thumbnail is set to it just before a capture so the
     * decoded result is shown in the dialog that asked for it.
     */
    ImageView photo, thumbnail = null;
    /**
     * Bitmap shown and saved by the open dialog: cleared when a dialog opens, filled from the
     * stored record or a capture, and written to the record on OK even when still null.
     */
    Bitmap dispPhoto = null;
    static final int REQUEST_IMAGE_CAPTURE = 200;
    /**
     * Static, so every instance shares it; holds the cache file path handed to the camera or the
     * image viewer, and is replaced whenever a dialog with a photo opens or a capture starts.
     */
    static String mCurrentPhotoPath = "";
    String _title = "Prescription";
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Field the next speech result is written into, and the mic that started it; each mic listener
     * sets both right before promptSpeechInput.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        try {
            // getExtras() returns null when no extras were sent, so the catch treats that the same
            // as a missing "wid".
            key = getIntent().getExtras().getString("wid");
        } catch (Exception e) {
            key = null;
        }

        if (key == null) setTitle("Wallet > " + _title);
        else {
            // Looks up the wallet by its numeric id only to put its name in the title, then closes
            // the handler.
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
        // Reloads on every return to this screen, so changed records show up; on first start this
        // runs right after the load in onCreate.
        displayListView();
    }
    /**
     * Builds a fresh adapter from the current database rows on each call instead of updating the
     * old one. It also sets the row click listener again, which opens the edit dialog for the
     * tapped item.
     */
    private void displayListView() {
        if (key == null) {
            DBHandler db = new DBHandler(this);
            PrescriptionList = new ArrayList<Prescription>();
            // The empty list made just above is replaced at once by the handler's result, which is
            // cast to ArrayList.
            PrescriptionList = (ArrayList<Prescription>) db.getAllPrescriptions();
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            PrescriptionList = new ArrayList<Prescription>();
            PrescriptionList = (ArrayList<Prescription>) db.getAllPrescriptionsByWID(Integer.parseInt(key));
            db.close();
        }
        ListView listView = (ListView) findViewById(R.id.listView);

        // The adapter copies the list's references, so items toggled through its checkboxes are
        // the same objects btnDelClick later checks in PrescriptionList.
        dataAdapter = new ListAdapter(this, R.layout.list_item, PrescriptionList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Prescription obj = (Prescription) parent.getItemAtPosition(position);
                EditItem(obj, true);
                return;
            }
        });
    }

    /**
     * Row adapter showing each prescription's title beside a checkbox that marks it for deletion;
     * rows are recycled through a ViewHolder stored as the view's tag.
     */
    private class ListAdapter extends ArrayAdapter<Prescription> {
        /**
         * Own list of the references passed in; getView reads items from it by position.
         */
        private ArrayList<Prescription> list = new ArrayList<Prescription>();

        public ListAdapter(Context context, int textViewResourceId, ArrayList<Prescription> list) {
            super(context, textViewResourceId, list);
            this.list.addAll(list);
        }

        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListAdapter.ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, and only when no recycled view is offered.
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ListAdapter.ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // Attached once per inflated row. It reads the Prescription from the checkbox tag,
                // which is reset on every bind below, so recycled rows toggle the right item.
                holder.name.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        Prescription obj = (Prescription) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ListAdapter.ViewHolder) convertView.getTag();
            }

            // Every bind rewrites the title, checked state and tag, since a recycled row still
            // shows the previous item's values.
            Prescription obj = list.get(position);
            holder.code.setText(obj.getTitle());
            // The checkbox carries no label; the title is shown in the separate text view.
            holder.name.setText("");
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the camera's request code is handled; any other code falls through with no action.
        switch (requestCode) {
            // 101 matches the request code used by the camera button. grantResults follows the order requested
            // there, so index 0 is READ_EXTERNAL_STORAGE.
            case 101: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same steps as the camera button's granted branch: the result goes into the
                    // open dialog's image view and the camera writes to a new cache file.
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    // EXTRA_OUTPUT makes the camera save the image to this file rather than return
                    // it in the Intent, which is why onActivityResult decodes from
                    // mCurrentPhotoPath.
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
     * Builds and shows the add or edit dialog; obj is null and isEdit false for a new item. The
     * dialog's views are locals captured by the listeners, while photo, dispPhoto, selObj and
     * mCurrentPhotoPath are fields, so they follow only the most recently opened dialog.
     */
    public void EditItem(Prescription obj, final boolean isEdit) {
        // Cleared first so a new item, or one with no photo, does not keep the previous dialog's
        // bitmap.
        dispPhoto = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_prescription, null);

        TextView tvTitle = (TextView) dV.findViewById(R.id.title);
        final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final EditText medname = (EditText) dV.findViewById(R.id.name);
        final EditText dose = (EditText) dV.findViewById(R.id.dose);
        final EditText pharmacy = (EditText) dV.findViewById(R.id.pharmacy);
        final EditText doctor = (EditText) dV.findViewById(R.id.doctor);
        final EditText issuedate = (EditText) dV.findViewById(R.id.issuedate);
        final EditText notes = (EditText) dV.findViewById(R.id.notes);
        ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
        ImageView btnMicName = (ImageView) dV.findViewById(R.id.btnMicName);
        ImageView btnMicDose = (ImageView) dV.findViewById(R.id.btnMicDose);
        ImageView btnMicPharmacy = (ImageView) dV.findViewById(R.id.btnMicPharmacy);
        ImageView btnMicDoctor = (ImageView) dV.findViewById(R.id.btnMicDoctor);
        photo = (ImageView) dV.findViewById(R.id.photo);
        ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);

        // Fields are filled only in edit mode; a new item starts with every field empty.
        if (isEdit) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            medname.setText(obj.getMedName());
            dose.setText(obj.getDose());
            pharmacy.setText(obj.getPharmacy());
            doctor.setText(obj.getDoctor());
            issuedate.setText(Utilities.dateToString(obj.getIssuingDate()));
            notes.setText(obj.getNotes());
            if (obj.getPhoto() != null) {
                dispPhoto = obj.getPhoto();
                try {
                    // The stored bitmap is written to a fresh cache file as JPEG at quality 100 so
                    // the photo's click handler can pass a file path to ViewImageActivity. If
                    // writing fails the stack trace is printed and the dialog still opens.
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
        } else tvTitle.setText("New " + _title);

        // Each mic button records which field to fill and which button was tapped, then starts
        // recognition; the text arrives later in onActivityResult.
        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = txtInput;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        btnMicNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = notes;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        btnMicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = medname;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        btnMicDose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = dose;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        btnMicPharmacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = pharmacy;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        btnMicDoctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = doctor;
                btnSpeak = (ImageView) v;
                promptSpeechInput();
            }
        });

        issuedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                // Starts the picker on the date already in the field, or on today when the field
                // is empty.
                if (issuedate.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(issuedate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog mDatePicker = new DatePickerDialog(PrescriptionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                                // DatePicker months count from 0, as Calendar's do, so they pass
                                // straight through: picking 5 March gives selectedmonth 2, and
                                // GregorianCalendar(year, 2, 5) is 5 March.
                                Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
                                issuedate.setText(Utilities.dateToString(dt));
                            }
                        }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must be granted before a file URI is handed to the
                // camera. Otherwise the grant result continues in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(PrescriptionActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(PrescriptionActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // thumbnail is pinned to this dialog's image view before the camera starts, so
                    // the result is shown where it was requested.
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    // Request code 101 ties the answer to the case handled in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(PrescriptionActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full view opens only when a photo exists. mCurrentPhotoPath then points at
                // the cache file written when the dialog opened or the newly captured one.
                if (dispPhoto != null) {
                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata", mCurrentPhotoPath);
                    startActivity(i);
                }
            }
        });

        // Kept in a field so the OK handler can read the record's ID.
        selObj = obj;
        builder.setView(dV);
        // This handler is left empty on purpose. The real OK handler is set below, after show(),
        // because getButton() returns null until the dialog is shown. Setting the button's own
        // click listener also replaces the dialog's auto-dismiss, so a failed save keeps the
        // dialog open.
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
        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false unless every step of the save succeeds; any exception, including the
                // empty-title check, skips setting it.
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    // The title is the only field required here; throwing lands in the empty
                    // catch, which leaves the dialog open and shows the toast below.
                    if (txtInput.getText().toString().length() == 0) throw new Exception("Data Not Entered");
                    if (isEdit) {
                        // The record is read again by ID and each edited field overwritten, so
                        // values not edited here, such as its wallet id, come from the stored row.
                        Prescription dbObj = db.getPrescription(selObj.getID());
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setMedName(medname.getText().toString());
                        dbObj.setDose(dose.getText().toString());
                        dbObj.setIssuingDate(Utilities.stringToDate(issuedate.getText().toString()));
                        dbObj.setPharmacy(pharmacy.getText().toString());
                        dbObj.setDoctor(doctor.getText().toString());
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.updatePrescription(dbObj);
                    } else {
                        Prescription dbObj = new Prescription();
                        // The new record is tied to the wallet whose id came in the "wid" extra.
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setMedName(medname.getText().toString());
                        dbObj.setDose(dose.getText().toString());
                        dbObj.setIssuingDate(Utilities.stringToDate(issuedate.getText().toString()));
                        dbObj.setPharmacy(pharmacy.getText().toString());
                        dbObj.setDoctor(doctor.getText().toString());
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.addPrescription(dbObj);
                    }
                    wantToCloseDialog = true;
                } catch (Exception e) {
                } // Do Nothing
                // Closed on both the success and failure paths, since the catch swallows the
                // error.
                db.close();

                if (wantToCloseDialog) {
                    dialog.dismiss();
                    // Reloading rebuilds the adapter, so the saved change appears in the list.
                    displayListView();
                } else {
                    Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void btnAddClick(View view) {
        // Click handler for the add button; opens the dialog in new-item mode with no existing
        // record.
        EditItem(null, false);
    }


    /**
     * Showing speech input dialog
     * */
    private void promptSpeechInput() {
        // Asks the platform recognizer for free-form speech in the device's default language; the
        // answer returns under REQ_CODE_SPEECH_INPUT.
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
                    // EXTRA_RESULTS holds the recognizer's guesses best first, so the first one
                    // replaces the whole text of the chosen field.
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE: {
                // A cancelled capture changes nothing, so the dialog keeps its previous photo.
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath = mCurrentPhotoPath;
                        if (filePath != null) {
                            // The camera wrote the image to mCurrentPhotoPath, so the bitmap is
                            // decoded from that file. It becomes dispPhoto, which the OK handler
                            // saves.
                            Bitmap faceView = Utilities.new_decode(new File(filePath));
                            dispPhoto = faceView;
                            thumbnail.setImageBitmap(faceView);
                        } else {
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
     * Deletes every checked item in the current list through one handler, then reloads the list
     * from the database.
     */
    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);
        for (Prescription obj : PrescriptionList) {
            if (obj.isSelected()) {
                db.deletePrescription(obj);
            }
        }
        db.close();
        displayListView();
    }

}
