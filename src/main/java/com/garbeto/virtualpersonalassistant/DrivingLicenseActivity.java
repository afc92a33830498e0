/*
 * Lists the driving licence records kept through DBHandler and edits them in a dialog. It shows
 * every record, or only one wallet's records when a "wid" extra is passed. displayListView reloads
 * the list from the database on create, on resume, and after each save or delete. EditItem builds
 * the form, and its mic, camera and date controls start other activities. Their results come back
 * in onActivityResult, which writes into state the dialog left on the activity: txtSpeechInput,
 * thumbnail, dispPhoto and mCurrentPhotoPath. Row checkboxes set a selected flag on each record,
 * and btnDelClick deletes every record whose flag is set.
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class DrivingLicenseActivity extends AppCompatActivity {

    /**
     * Wallet id as text, taken from the "wid" extra. Null means no wallet filter. Each place that
     * uses it parses it with Integer.parseInt.
     */
    String key = null;
    /**
     * Rows loaded by the latest displayListView call. The adapter holds the same record objects,
     * so flags set by its checkboxes are seen here when deleting.
     */
    ArrayList<DrivingLicense> DrivingLicenseList;
    ListAdapter dataAdapter;
    /**
     * Record the open dialog is editing, or null when adding. The OK handler uses its ID to reload
     * the row from the database.
     */
    DrivingLicense selObj = null;
    /**
     * Bitmap for the open dialog. It is reset when each dialog opens, filled from the record or
     * from a capture, and saved as the record's photo on OK.
     */
    Bitmap dispPhoto = null;
    /**
     * View that receives the next captured image. It is pointed at the current dialog's photo just
     * before the camera starts.
     */
    ImageView thumbnail = null;
    String _title = "Driving License";

    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Field that receives the pending speech result. Whichever mic button was tapped sets it, so
     * onActivityResult knows where to write.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Cache file path shared by the camera launch, onActivityResult and the image viewer. It is
     * static, so every instance of this activity shares one path.
     */
    static String mCurrentPhotoPath = "";
    static final int REQUEST_IMAGE_CAPTURE = 200;
    /**
     * Photo view of the most recently built dialog. It is replaced each time EditItem inflates a
     * new layout.
     */
    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_license);

        // get Bundles id from Wallet

        try {
            key = getIntent().getExtras().getString("wid");
        } catch (Exception e) {
            key = null;
        }
        if(key == null) {
            setTitle("Wallet > " + _title);
        } else {
            // Show the name of that wallet in the title
            DBHandler db = new DBHandler(this);
            // Parses the id and loads that wallet only to show its name in the title.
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

    /**
     * Each call opens a new DBHandler, fetches the rows, then builds a new adapter and click
     * listener. The previous adapter is dropped.
     */
    private void displayListView() {
        if(key == null) {
            DBHandler db = new DBHandler(this);

            DrivingLicenseList = new ArrayList<>();
            // The empty list created just above is replaced at once. The cast needs the database
            // method to return an ArrayList at runtime; any other List type throws
            // ClassCastException.
            DrivingLicenseList = (ArrayList<DrivingLicense>) db.getAllDrivingLicenses();

            db.close();
        } else {
            DBHandler db = new DBHandler(this);

            DrivingLicenseList = new ArrayList<>();
            DrivingLicenseList = (ArrayList<DrivingLicense>) db.getAllDrivingLicensesByWID(Integer.parseInt(key));

            db.close();
        }

        ListView listView = (ListView) findViewById(R.id.listView);

        dataAdapter = new ListAdapter(this,
                R.layout.list_item, DrivingLicenseList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A tapped row opens the edit dialog for that record.
                DrivingLicense obj = (DrivingLicense) parent.getItemAtPosition(position);

                EditItem(obj,true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A fresh cache path is chosen and passed as EXTRA_OUTPUT. The camera writes
                    // the full image there, and onActivityResult reads it back through
                    // mCurrentPhotoPath.
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

                } else {
                    Toast.makeText(getApplicationContext(),"Permission not granted to Read / write capture image",Toast.LENGTH_SHORT).show();
                }
        }
    }

    /**
     * Shows the add or edit dialog. With isEdit true the fields are filled from obj; with false
     * obj is null and the fields start empty. The listeners capture the final views, and the OK
     * handler reads them only when pressed.
     */
    public void EditItem(DrivingLicense obj, boolean isEdit) {
        // Clears any photo from an earlier dialog so that a new record starts without one.
        dispPhoto = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
// Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_driving_license, null);

        TextView tvTitle = (TextView) dV.findViewById(R.id.title);
        final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final EditText  name = (EditText) dV.findViewById(R.id.name);
        final EditText  number = (EditText) dV.findViewById(R.id.number);
        final EditText  issuedate = (EditText) dV.findViewById(R.id.issuedate);
        final EditText  expirydate = (EditText) dV.findViewById(R.id.expirydate);
        final EditText notes = (EditText) dV.findViewById(R.id.notes);
        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
        final ImageView btnMicName = (ImageView) dV.findViewById(R.id.btnMicName);

        photo = (ImageView) dV.findViewById(R.id.photo);
        ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);

        if(isEdit){
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            name.setText(obj.getName());
            number.setText(obj.getNumber());
            // Dates are formatted with the same Utilities.dateToString the pickers use, so the OK
            // handler's stringToDate can parse them back.
            issuedate.setText(Utilities.dateToString(obj.getIssueDate()));
            expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
            notes.setText(obj.getNotes());
            if(obj.getPhoto() != null) {
                dispPhoto = obj.getPhoto();
                // The stored bitmap is written as a JPEG to a new cache file, because the image
                // viewer takes a file path. If the write fails, the stack trace is printed and the
                // preview is still shown.
                try {
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    File file = new File(mCurrentPhotoPath);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
                photo.setImageBitmap(obj.getPhoto());
            }
        } else {
            tvTitle.setText("New " + _title);
        }

        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Points the speech result at the title field before recognition starts. The other
                // two mic buttons do the same for notes and name.
                txtSpeechInput = txtInput;
                btnSpeak      = btnMic;
                promptSpeechInput();
            }
        });
        btnMicNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSpeechInput = notes;
                btnSpeak      = btnMicNotes;
                promptSpeechInput();
            }
        });
        btnMicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSpeechInput = name;
                btnSpeak      = btnMicName;
                promptSpeechInput();
            }
        });
        issuedate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                if(issuedate.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(issuedate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                // start from the entered date, or today if none
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(DrivingLicenseActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker months are zero-based, like GregorianCalendar's, so
                        // selectedmonth passes straight through; March arrives as 2.
                        Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
                        issuedate.setText(Utilities.dateToString(dt));
                    }

                }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Same picker logic as the issue date, but it writes to the expiry field.
        expirydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                if(expirydate.getText().toString().length()>0) {
                    Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                // start from the entered date, or today if none
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(DrivingLicenseActivity.this, new DatePickerDialog.OnDateSetListener() {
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
                // Both storage permissions must already be granted. Otherwise both are requested
                // under code 101, and onRequestPermissionsResult starts the camera if the user
                // allows it.
                if (ContextCompat.checkSelfPermission(DrivingLicenseActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(DrivingLicenseActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Permission is granted
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

                } else {
                    ActivityCompat.requestPermissions(DrivingLicenseActivity.this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }


            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the viewer only when the dialog has a photo. It passes the cache path,
                // which holds either the stored photo or the latest capture.
                if(dispPhoto != null) {

                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata", mCurrentPhotoPath);
                    startActivity(i);

                }

            }
        });

        // Remembered for the OK handler; null when adding.
        selObj = obj;
        builder.setView(dV);
        // Add action buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();
        dialog.show();
        // Replace the OK handler so the dialog stays open when saving fails
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the block leaves this false, including the one thrown for an
                // empty title. The dialog then stays open and a toast explains.
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    if (txtInput.getText().toString().length() == 0) {
                        throw new Exception("Data Not Entered");
                    } else {
                        if(isEdit) {
                            // An edit reloads the row by ID and overwrites every field. The photo
                            // becomes whatever dispPhoto holds, which may be null.
                            DrivingLicense dbObj = db.getDrivingLicense(selObj.getID());
                            dbObj.setTitle(txtInput.getText().toString());
                            dbObj.setName(name.getText().toString());
                            dbObj.setNumber(number.getText().toString());
                            dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
                            dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                            dbObj.setPhoto(dispPhoto);
                            dbObj.setNotes(notes.getText().toString());
                            db.updateDrivingLicense(dbObj);
                        } else {
                            DrivingLicense dbObj = new DrivingLicense();
                            // A new record takes its wallet from key.
                            dbObj.setWalletID(Integer.parseInt(key));
                            dbObj.setTitle(txtInput.getText().toString());
                            dbObj.setName(name.getText().toString());
                            dbObj.setNumber(number.getText().toString());
                            dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
                            dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                            dbObj.setPhoto(dispPhoto);
                            dbObj.setNotes(notes.getText().toString());
                            db.addDrivingLicense(dbObj);
                        }

                        wantToCloseDialog = true;
                    }
                } catch (Exception e) {
                }
                // The database is closed whether or not the save worked, before the dialog is
                // closed or kept.
                db.close();
                if(wantToCloseDialog) {
                    dialog.dismiss();
                    // Reloads the list so the saved row appears.
                    displayListView();
                } else {
                    Toast.makeText(getApplicationContext(),"Unable to Save\nMake sure you entered fields correctly",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void btnAddClick(View v) {
        // Opens the dialog in add mode with no record.
        EditItem(null,false);
    }

    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device locale. The answer returns under
        // REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say Something ...");
        try {
            // A device with no recognizer throws ActivityNotFoundException, and the user gets a
            // toast instead.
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
                // Only the top recognition result is used. It goes into the field chosen by the
                // mic button that was tapped.
                if (resultCode == RESULT_OK && null != data) {

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE:
                // A cancelled capture leaves the dialog's photo as it was.
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath = mCurrentPhotoPath;
                        if(filePath != null) {
                            File file = new File(filePath);
                            // Decodes the file the camera wrote. The bitmap becomes both the
                            // preview in the dialog and the photo saved on OK.
                            Bitmap faceView = Utilities.new_decode(file);
                            dispPhoto = faceView;
                            thumbnail.setImageBitmap(faceView);
                        } else{
                            Toast.makeText(getApplicationContext(),"Image was not captured properly, Try again.",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e){
                        Toast.makeText(getApplicationContext(),"Error capturing Image, Try again.",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Row adapter that shows each record's title beside a checkbox. addAll copies references, so
     * its private list holds the same record objects as DrivingLicenseList, and getView reads rows
     * from that list.
     */
    private class ListAdapter extends ArrayAdapter<DrivingLicense> {

        private ArrayList<DrivingLicense> list = new ArrayList<>();

        public ListAdapter(Context context, int textViewResourceId,
                           ArrayList<DrivingLicense> dataobj) {
            super(context, textViewResourceId, dataobj);
            this.list.addAll(dataobj);
        }

        /**
         * Stored as the row's tag so that recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // Attached once per inflated row. It finds its record through the checkbox tag,
                // which is reset on every bind, so a recycled row always updates the record it
                // currently shows.
                holder.name.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        DrivingLicense obj = (DrivingLicense) cb.getTag();
                        obj.setSelected( cb.isChecked() );
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            DrivingLicense obj = list.get(position);
            holder.code.setText(obj.getTitle());
            // The checkbox label is blanked because the title appears in the code view. The
            // checked state is restored from the record, since the view may be recycled.
            holder.name.setText("");
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;

        }

    }

    public void btnDelClick(View v) {
        // Deletes each record whose selected flag a row checkbox set. The flags live on the
        // objects shared with the adapter. The list is reloaded afterwards.
        DBHandler db = new DBHandler(this);
        for (DrivingLicense obj : DrivingLicenseList) {
            if (obj.isSelected()) {
                db.deleteDrivingLicense(obj);
            }
        }db.close();
        displayListView();
    }
}
