/*
 * Lists stored ID cards, either all of them or only one wallet's, and lets the user add, edit and
 * delete them through DBHandler. displayListView reloads the cards into a ListAdapter. Tapping a
 * row or calling btnAddClick opens EditItem, a dialog whose OK button writes the card and reloads
 * the list. Voice input, date pickers and the camera are launched from that dialog and return
 * through onActivityResult. That method relies on fields set just before each launch:
 * txtSpeechInput, thumbnail, mCurrentPhotoPath and dispPhoto. Deletion acts on the selected flags
 * that the list's checkboxes write into the card objects.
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

public class IDCardActivity extends AppCompatActivity {

    /**
     * Rebuilt on every displayListView call, so it always wraps the latest query result.
     */
    ListAdapter dataAdapter;
    /**
     * Cards currently shown. btnDelClick walks this list, and the adapter holds the same card
     * objects, so checkbox ticks are visible here.
     */
    ArrayList<IDCard> IDCardList;
    /**
     * Wallet id from the "wid" extra as a string, or null when none was passed. Null means every
     * card is listed. Wherever a wallet id is needed it is parsed with Integer.parseInt.
     */
    String key = null;
    /**
     * Card passed to the latest EditItem call; the OK handler reads its ID when editing.
     */
    IDCard selObj = null;
    /**
     * Photo for the open dialog: the stored one when editing, or the one a capture replaces it
     * with. It is saved into the card on OK and reset to null by each EditItem call.
     */
    Bitmap dispPhoto = null;
    /**
     * photo is the image view of the latest dialog; thumbnail keeps the view a pending camera
     * result should update.
     */
    ImageView photo, thumbnail = null;
    String _title = "ID Card";
    static final int REQUEST_IMAGE_CAPTURE = 200;
    /**
     * Static, so one path is shared across instances. It holds the cache file the camera writes
     * to, or the file the stored photo was copied to for ViewImageActivity.
     */
    static String mCurrentPhotoPath = "";
    /**
     * Field the next speech result is written into; set by whichever mic button was tapped.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Request codes are kept distinct: 100 for speech, 200 for the camera, and 101 for the
     * permission request.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);


        try {
            // getExtras() returns null when the intent carries no extras, so this throws and the
            // catch leaves key null.
            key = getIntent().getExtras().getString("wid");
        } catch (Exception e) {
            key = null;
        }

        if (key == null) {
            setTitle("Wallet > " + _title);
        } else {
            // key must parse as an integer here to look up the wallet whose name goes in the
            // title.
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
        // Reloads on every resume so that changes made elsewhere show up. On first launch the list
        // is therefore loaded by onCreate and again here.
        displayListView();
    }

    private void displayListView() {
        if (key == null) {
            DBHandler db = new DBHandler(this);
            IDCardList = new ArrayList<IDCard>();
            // The empty list from the line above is replaced at once by the DBHandler result.
            IDCardList = (ArrayList<IDCard>) db.getAllIDCards();
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            IDCardList = new ArrayList<IDCard>();
            IDCardList = (ArrayList<IDCard>) db.getAllIDCardsByWID(Integer.parseInt(key));
            db.close();
        }

        ListView listView;
        listView = (ListView) findViewById(R.id.listView);
        dataAdapter = new ListAdapter(this, R.layout.list_item, IDCardList);
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the dialog in edit mode for the tapped card.
                IDCard obj = (IDCard) parent.getItemAtPosition(position);
                EditItem(obj, true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 101 matches the request the camera button makes when storage permissions are
            // missing. Only the first result is checked, which is READ_EXTERNAL_STORAGE in that
            // request's order. On grant, the same camera launch as in the button handler runs.
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Points the pending result at the current dialog's image view.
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
     * Builds and shows the add or edit dialog; obj may be null only when isEdit is false.
     * Listeners capture the dialog's views as finals, while shared fields carry state to
     * onActivityResult and the OK handler.
     */
    public void EditItem(IDCard obj, boolean isEdit) {
        // Cleared so a new card does not inherit the previous dialog's photo.
        dispPhoto = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_id_card, null);
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        final EditText txtInput = (EditText) dialogView.findViewById(R.id.txtinput);
        final EditText name = (EditText) dialogView.findViewById(R.id.name);
        final EditText number = (EditText) dialogView.findViewById(R.id.number);
        final EditText issuedate = (EditText) dialogView.findViewById(R.id.issuedate);
        final EditText expirydate = (EditText) dialogView.findViewById(R.id.expirydate);
        final EditText notes = (EditText) dialogView.findViewById(R.id.notes);
        final ImageView btnMic = (ImageView) dialogView.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView) dialogView.findViewById(R.id.btnMicNotes);
        final ImageView btnMicName = (ImageView) dialogView.findViewById(R.id.btnMicName);
        photo = (ImageView) dialogView.findViewById(R.id.photo);
        ImageView btnCamera = (ImageView) dialogView.findViewById(R.id.btnCamera);


        if (isEdit == true) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            name.setText(obj.getName());
            number.setText(obj.getNumber());
            issuedate.setText(Utilities.dateToString(obj.getIssueDate()));
            expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
            notes.setText(obj.getNotes());
            if (obj.getPhoto() != null) {
                dispPhoto = obj.getPhoto();
                // Copies the stored photo as a JPEG at quality 100 into a fresh cache file, so
                // tapping the image can pass a path to ViewImageActivity. A write failure is only
                // printed, and the image is still shown.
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
        } else
            tvTitle.setText("New " + _title);

        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target field is remembered before launching because the result arrives
                // later, in onActivityResult.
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
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();

                // The picker starts on the field's current date when the field has text, otherwise
                // on today.
                if (issuedate.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(issuedate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }


                // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(IDCardActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
                        // selectedmonth is also zero-based: choosing March gives 2, and
                        // GregorianCalendar reads 2 as March, so no adjustment is needed.
                        Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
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
                //To show current date in the datepicker
                Calendar mcurrentDate = Calendar.getInstance();
                // Same flow as the issue-date picker, but writing into the expiry field.
                if (expirydate.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }

                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(IDCardActivity.this, new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear,
                                          int selectedmonth, int selectedday) {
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
                // Both storage permissions are required because the camera writes to a file path.
                // If either is missing, permission is requested with code 101, and capture resumes
                // in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(IDCardActivity.this,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(IDCardActivity.this,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                        ) {
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    // EXTRA_OUTPUT makes the camera app save the full image to this file;
                    // onActivityResult decodes it from mCurrentPhotoPath.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    ActivityCompat.requestPermissions(IDCardActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE
                                    ,
                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE,

                            },
                            101);
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when a photo exists, and it receives the file path rather
                // than the bitmap.
                if (dispPhoto != null) {
                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata", mCurrentPhotoPath);
                    startActivity(i);
                }
            }
        });


        selObj = obj;
        builder.setView(dialogView);
        // Set up the buttons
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
        // getButton returns the button only once the dialog is shown. Replacing its click listener
        // stops the automatic dismiss, so the dialog stays open when saving fails.
        Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    IDCard dbObj;
                    // A blank title throws. Every exception, including database errors, ends in
                    // the empty catch with wantToCloseDialog still false, which leads to the toast
                    // below.
                    if (txtInput.getText().toString().length() == 0) {
                        throw new Exception("Data Not Entered");
                    } else {
                        if (isEdit == true) {
                            // Reloads the stored card by ID and overwrites its fields, so any
                            // field not set here keeps its stored value.
                            dbObj = db.getIDCard(selObj.getID());
                            dbObj.setTitle(txtInput.getText().toString());
                            dbObj.setName(name.getText().toString());
                            dbObj.setNumber(number.getText().toString());
                            dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
                            dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                            dbObj.setPhoto(dispPhoto);
                            dbObj.setNotes(notes.getText().toString());
                            db.updateIDCard(dbObj);
                        } else {
                            dbObj = new IDCard();
                            // New cards go into the wallet given by key.
                            dbObj.setWalletID(Integer.parseInt(key));
                            dbObj.setTitle(txtInput.getText().toString());
                            dbObj.setName(name.getText().toString());
                            dbObj.setNumber(number.getText().toString());
                            dbObj.setIssueDate(Utilities.stringToDate(issuedate.getText().toString()));
                            dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                            dbObj.setPhoto(dispPhoto);
                            dbObj.setNotes(notes.getText().toString());
                            db.addIDCard(dbObj);
                        }
                        // Set only after the database call has returned without throwing.
                        wantToCloseDialog = true;
                    }
                } catch (Exception e) {
                }
                // The handler is closed on both the success and failure paths before the outcome
                // is handled.
                db.close();
                if (wantToCloseDialog == true) {
                    dialog.dismiss();
                    // Reloads so the saved card shows in the list.
                    displayListView();
                } else
                    Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void btnAddClick(View view) {
        // Passes no card, so EditItem shows the New title and skips pre-filling.
        EditItem(null, false);
    }

    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Free-form recognition in the device's default locale.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say Something ...");
        try {
            // Throws ActivityNotFoundException when no recognizer is available; that case is
            // reported with a toast instead of crashing.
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
                if (resultCode == RESULT_OK && null != data) {
                    // EXTRA_RESULTS is ordered by confidence, and the first entry goes into the
                    // field chosen by the mic button.
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE:
                // A cancelled capture leaves dispPhoto and the image view unchanged.
                if (resultCode == RESULT_OK) {
                    try {
                        String filePath = mCurrentPhotoPath;
                        if (filePath != null) {
                            File file = new File(filePath);
                            // The bitmap decoded from the saved file by Utilities.new_decode
                            // becomes the photo saved on OK. It is shown in the view captured as
                            // thumbnail.
                            Bitmap faceView = Utilities.new_decode(file);
                            dispPhoto = faceView;
                            thumbnail.setImageBitmap(faceView);
                        } else {
                            Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Deletes every card whose checkbox is ticked, using one handler for the whole loop, then
     * reloads the list.
     */
    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);
        for (IDCard obj : this.IDCardList) {
            if (obj.isSelected()) {
                db.deleteIDCard(obj);
            }
        }
        db.close();
        displayListView();
    }

    /**
     * Shows each card's title in a row with a checkbox bound to the card's selected flag.
     */
    private class ListAdapter extends ArrayAdapter<IDCard> {

        /**
         * Holds the same card objects as IDCardList, so toggling a checkbox marks the card that
         * btnDelClick checks.
         */
        private ArrayList<IDCard> list = new ArrayList<IDCard>();

        public ListAdapter(Context context, int textViewResourceId,
                           ArrayList<IDCard> list) {
            super(context, textViewResourceId, list);
            this.list.addAll(list);
        }

        /**
         * Caches a row's views in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // A row is inflated and wired only when there is none to recycle. Its checkbox
            // listener is added once per row and finds its card through the checkbox tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        // The tag holds whichever card the row was last bound to, not the card it
                        // was first created for.
                        IDCard obj = (IDCard) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            IDCard obj = list.get(position);
            holder.code.setText(obj.getTitle());
            // Clearing the checkbox text leaves the title in code as the row's only label.
            holder.name.setText("");
            holder.name.setChecked(obj.isSelected());
            // Retagged on every bind, since a recycled row now shows a different card.
            holder.name.setTag(obj);
            return convertView;
        }
    }
}
