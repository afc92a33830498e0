/*
 * Lists the credit cards stored through DBHandler, either every card or only those of the wallet
 * whose id arrives in the "wid" extra, and lets the user add, edit and delete them.
 * displayListView reloads the cards into a ListAdapter, and tapping a row or the add button opens
 * EditItem, a dialog that writes its fields back to the database. The dialog's microphone and
 * camera buttons start other activities, and onActivityResult uses the fields txtSpeechInput,
 * thumbnail, dispPhoto and mCurrentPhotoPath to route each result back into the open dialog.
 * Checkbox selections are stored on the CreditCard objects themselves, which btnDelClick reads to
 * decide what to delete.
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

public class CreditCardActivity extends AppCompatActivity {
    /**
     * Cards currently on screen, replaced on every displayListView call; btnDelClick walks this
     * list and reads each card's selected flag.
     */
    ArrayList<CreditCard> CreditCardList;
    ListAdapter dataAdapter;
    /**
     * Wallet id as a string from the "wid" extra; null means no wallet filter, so every card is
     * listed.
     */
    String key = null;
    /**
     * Card opened by the latest EditItem call, or null for a new card; the save handler reads its
     * ID.
     */
    CreditCard selObj = null;
    static final int REQUEST_IMAGE_CAPTURE = 200;
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Request code that tells onActivityResult a speech result has arrived, as opposed to a camera
     * result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    ImageView photo;
    /**
     * Bitmap that will be saved with the card; reset at the start of every dialog and replaced
     * when a camera result comes back.
     */
    Bitmap dispPhoto = null;
    /**
     * Static path of the cache image file shared by the camera capture, the decode step and the
     * image viewer.
     */
    static String mCurrentPhotoPath="";
    /**
     * Image view that receives a newly captured photo, pointed at the open dialog's photo view
     * just before the camera starts.
     */
    ImageView thumbnail=null;
    String _title="Credit Card";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card);
        try {
            // getExtras() returns null when the intent has no extras, and the resulting exception
            // is caught so key falls back to null.
            key = this.getIntent().getExtras().getString("wid");
        } catch (Exception ex) {
            key = null;
        }
        if(key == null)
            setTitle("Wallet > " + _title);
        else
        {
            DBHandler db = new DBHandler(this);
            // The title needs the wallet's name, so the wallet row is loaded by the numeric form
            // of key.
            Wallet w= db.getWallet( Integer.parseInt(key));
            setTitle("Wallet > " + w.getWalletName());
            db.close();
        }

        displayListView();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows any changes made while another activity, such as the image viewer,
        // was in front.
        displayListView();
    }
    private void displayListView() {
        if(key==null) {
            DBHandler db = new DBHandler(this);
            CreditCardList = new ArrayList<CreditCard>();
            // The empty list made on the line above is discarded and replaced by the database
            // result.
            CreditCardList = (ArrayList) db.getAllCreditCards();
            db.close();
        }
        else
        {
            DBHandler db = new DBHandler(this);
            CreditCardList = new ArrayList<CreditCard>();
            CreditCardList = (ArrayList)db.getAllCreditCardsByWID(Integer.parseInt(key));
            db.close();

        }
        ListView listView = (ListView) findViewById(R.id.listView);
        // Assign adapter to ListView
        dataAdapter = new ListAdapter(this, R.layout.list_item, CreditCardList);
        listView.setAdapter(dataAdapter);


        // A fresh listener is set on each reload; it reads the card from the adapter at the tapped
        // position.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // When clicked, open the item for editing
                CreditCard obj = (CreditCard) parent.getItemAtPosition(position);
                EditItem(obj,true);

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 101 is the request code the camera button uses when asking for the storage
            // permissions.
            case 101:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Same steps as the camera button's granted branch: target the dialog's photo
                    // view, make a fresh cache path and ask the camera app to write its full image
                    // there through EXTRA_OUTPUT.
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    Toast.makeText(getApplicationContext(), "Permission not granted to Read / write capture image",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * obj is null when isEdit is false; only the edit branch reads from it, and the save handler
     * then builds a new card instead.
     */
    public void EditItem(final CreditCard obj, final boolean isEdit)
    {
        // Cleared so a photo from an earlier dialog is not carried into this one.
        dispPhoto=null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_credit_card, null);
        final TextView tvTitle = (TextView) dialogView.findViewById(R.id.title);
        final EditText txtInput=(EditText)dialogView.findViewById(R.id.txtinput);
        final EditText name=(EditText)dialogView.findViewById(R.id.name);
        final EditText number=(EditText)dialogView.findViewById(R.id.number);
        final EditText expirydate=(EditText)dialogView.findViewById(R.id.expirydate);
        final EditText pin=(EditText)dialogView.findViewById(R.id.pin);
        final EditText authpwd=(EditText)dialogView.findViewById(R.id.authpwd);
        final EditText notes=(EditText)dialogView.findViewById(R.id.notes);
        final ImageView btnMic=(ImageView)dialogView.findViewById(R.id.btnMic);
        final ImageView btnMicNotes=(ImageView)dialogView.findViewById(R.id.btnMicNotes);
        final ImageView btnMicName=(ImageView)dialogView.findViewById(R.id.btnMicName);
        // Kept in a field, not a final local, so onRequestPermissionsResult can also point
        // thumbnail at it.
        photo=(ImageView)dialogView.findViewById(R.id.photo);
        final ImageView btnCamera=(ImageView)dialogView.findViewById(R.id.btnCamera);
        if(isEdit) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getCardNo());
            name.setText(obj.getHolderName());
            // The security number is shown and saved through the field named number.
            number.setText(obj.getSecurityNo());

            expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
            pin.setText(obj.getPIN());
            authpwd.setText(obj.getAuthPwd());
            notes.setText(obj.getNotes());
            if(obj.getPhoto()!=null)
            {
                dispPhoto=obj.getPhoto();
                // The stored bitmap is written as a JPEG at quality 100 to a fresh cache file,
                // because the viewer activity receives a file path and not a bitmap.
                try {
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    File file = new File(mCurrentPhotoPath);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                }catch (Exception ex)
                {
                    // A failed write is only printed; the photo is still shown from the in-memory
                    // bitmap.
                    ex.printStackTrace();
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
                // Each mic button records which EditText should receive the spoken text; only the
                // most recently tapped one gets the result.
                txtSpeechInput=txtInput;
                btnSpeak=btnMic;
                promptSpeechInput();
            }
        });
        btnMicNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput=notes;
                btnSpeak=btnMicNotes;
                promptSpeechInput();
            }
        });
        btnMicName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput=name;
                btnSpeak=btnMicName;
                promptSpeechInput();
            }
        });
        expirydate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // calender class's instance and get current date , month and year from calender
                final Calendar mcurrentDate = Calendar.getInstance();
                // An existing date seeds the picker; an empty field leaves it on today's date.
                if(expirydate.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                int mYear = mcurrentDate.get(Calendar.YEAR); // current year
                int mMonth = mcurrentDate.get(Calendar.MONTH); // current month
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH); // current day

                // date picker dialog
                DatePickerDialog mDatePicker;
                mDatePicker = new DatePickerDialog(CreditCardActivity.this,new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        // DatePicker and GregorianCalendar both count months from 0 for January,
                        // so selectedmonth passes through unchanged.
                        Date dt= new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
                        expirydate.setText(Utilities.dateToString(dt));
                    }
                },mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both storage permissions must already be granted; otherwise they are requested
                // with code 101 and onRequestPermissionsResult starts the camera once they are
                // granted.
                if (ContextCompat.checkSelfPermission(CreditCardActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(CreditCardActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                } else {
                    ActivityCompat.requestPermissions(CreditCardActivity.this,
                            new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101);
                }
            }
        });
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when a photo exists, and it gets mCurrentPhotoPath, the
                // file last written by the camera or by the JPEG export above.
                if (dispPhoto != null) {
                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata", mCurrentPhotoPath);
                    startActivity(i);
                }
            }
        });


        // Stored so the save handler can load the same database row by its ID.
        selObj=obj;
        builder.setView(dialogView);
// Add action buttons
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        final AlertDialog dialog=builder.create();
        dialog.show();
        // Overriding the positive button keeps the dialog open when saving fails
        Button addBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // This must run after dialog.show(), since getButton returns null until the dialog is
        // shown; a View listener set here does not dismiss the dialog by itself.
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    // The card number is the only required field; throwing here sends control to
                    // the catch block and the "Unable to Save" toast.
                    if(txtInput.getText().toString().length()==0)
                    {
                        throw new Exception("Data Not Entered");
                    }

                    if(isEdit)
                    {
                        // Editing reloads the row by ID and overwrites only the fields shown in
                        // the dialog, so other stored values such as the wallet id are kept.
                        CreditCard dbObj=db.getCreditCard(selObj.getID());
                        dbObj.setCardNo(txtInput.getText().toString());
                        dbObj.setHolderName(name.getText().toString());
                        dbObj.setSecurityNo(number.getText().toString());
                        dbObj.setPIN(pin.getText().toString());
                        dbObj.setAuthPwd(authpwd.getText().toString());
                        dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.updateCreditCard(dbObj);
                    }
                    else
                    {
                        CreditCard dbObj= new CreditCard();
                        // A new card takes its wallet from key; if key is null, parseInt throws
                        // and the save is reported as failed.
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setCardNo(txtInput.getText().toString());
                        dbObj.setHolderName(name.getText().toString());
                        dbObj.setSecurityNo(number.getText().toString());
                        dbObj.setPIN(pin.getText().toString());
                        dbObj.setAuthPwd(authpwd.getText().toString());
                        dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.addCreditCard(dbObj);
                    }
                    // Reached only when the add or update call returned without throwing.
                    wantToCloseDialog = true;
                } catch (Exception ex) {

                }
                // The handler is closed on both the success and the failure path.
                db.close();
                if(wantToCloseDialog) {
                    dialog.dismiss();
                    // Reloads the list so the new or changed card appears at once.
                    displayListView();
                }else
                    Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly", Toast.LENGTH_SHORT).show();
            }
        });

    }
    public void btnAddClick(View view)
    {
        // Opens the dialog in "New" mode; passing null is allowed because isEdit is false.
        EditItem(null, false);
    }

    /**
     * Showing speech input dialog
     * */
    private void promptSpeechInput() {
        // Asks for free-form recognition in the device's default locale; the text comes back
        // through onActivityResult under REQ_CODE_SPEECH_INPUT.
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

    /**
     * Receiving speech input and captured image
     * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first entry is the recognizer's top match and goes into the field chosen
                    // by the last mic button tapped.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE: {
                // A cancelled capture changes nothing, so the previous photo and dispPhoto stay as
                // they were.
                if (resultCode == RESULT_OK) {
                    try {
                        if(mCurrentPhotoPath!=null) {
                            // Decodes the file the camera wrote at mCurrentPhotoPath; setting
                            // dispPhoto makes OK save this image and lets a tap on the photo open
                            // the viewer.
                            Bitmap faceView=Utilities.new_decode(new File(mCurrentPhotoPath));
                            dispPhoto=faceView;
                            thumbnail.setImageBitmap(faceView);
                        }
                        else
                        {
                            Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        // Any failure while decoding or showing the image leaves dispPhoto as it
                        // was and only shows this message.
                        Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    }

    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);
        // Deletes every card whose checkbox is ticked; with none ticked, nothing is deleted and
        // the list is simply reloaded.
        for(CreditCard obj : CreditCardList) {
            if(obj.isSelected())
            {
                db.deleteCreditCard(obj);
            }
        }
        db.close();

        // The reload rebuilds the cards from the database, which also clears all checkbox
        // selections.
        displayListView();
    }

    /**
     * ArrayAdapter that draws each card as a row with its card number and a checkbox whose state
     * is kept on the CreditCard object.
     */
    private class ListAdapter extends ArrayAdapter<CreditCard> {

        /**
         * Copy of the card references taken at construction; getView reads rows from here, not
         * from the superclass's storage.
         */
        private ArrayList<CreditCard> list = new ArrayList<CreditCard>();

        public ListAdapter(Context context, int textViewResourceId,
                           ArrayList<CreditCard> objects) {
            super(context, textViewResourceId, objects);
            for (int i = 0; i < objects.size(); ++i) {
                list.add(objects.get(i));
            }
        }

        /**
         * Caches a row's views in its tag so recycled rows skip repeated findViewById calls.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            // A new row is inflated and wired once; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // One listener per row is enough because it reads the card from the checkbox tag,
                // which is reset on every bind.
                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        CreditCard obj = (CreditCard) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            CreditCard obj = list.get(position);
            holder.code.setText(obj.getCardNo());
            // The checkbox label is left blank; the card number is shown in the separate text
            // view.
            holder.name.setText( "");
            // Restores the card's own state, because a recycled checkbox may still show the state
            // of the row it drew before.
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;
        }
    }

}
