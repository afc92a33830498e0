/*
 * Lists frequent-flyer records from the local database, either all of them or only one wallet's
 * when the launching intent carries a "wid" extra, and lets the user add, edit and delete them.
 * onCreate and onResume both call displayListView, which reloads the list and binds it through the
 * inner ListAdapter. Tapping a row opens EditItem's dialog with that record, and the add button
 * opens it blank. The dialog's mic and camera buttons launch other activities whose results
 * onActivityResult routes back through shared fields that each button sets just before launching.
 * Row checkboxes mark the records that btnDelClick removes.
 */
package com.garbeto.virtualpersonalassistant;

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

public class FrequentFlyerActivity extends AppCompatActivity {
    /**
     * Wallet id read from the "wid" extra; null means every record is listed, otherwise it is
     * parsed with Integer.parseInt wherever it is used.
     */
    String key = null;
    /**
     * Records from the last load; btnDelClick scans these same objects for the selection flags the
     * row checkboxes set.
     */
    ArrayList<FrequentFlyer> FrequentFlyerList;
    ListAdapter dataAdapter;
    /**
     * Record being edited; the OK handler reads its ID to reload it from the database.
     */
    FrequentFlyer selObj = null;
    /**
     * Bitmap that OK saves with the record, set from the edited record or from a new capture.
     */
    Bitmap dispPhoto = null;
    /**
     * View that shows a captured photo; pointed at the open dialog's photo view just before the
     * camera launches.
     */
    ImageView thumbnail=null;
    /**
     * Field that receives the next speech result, set by whichever mic button was tapped last.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    private final int REQ_CODE_SPEECH_INPUT = 100;
    String _title = "Frequent Flyer";
    static final int REQUEST_IMAGE_CAPTURE = 200;
    /**
     * Static path of the cache file holding the dialog's current image, either a new capture or
     * the edited record's photo written as JPEG; handed to ViewImageActivity.
     */
    static  String mCurrentPhotoPath = "";
    /**
     * Photo view of the most recently inflated dialog; each EditItem call replaces it.
     */
    ImageView photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_frequent_flyer);

        // Any exception here, such as no extras at all, maps to a null key, so the screen then
        // lists every record.
        try{
            key = getIntent().getExtras().getString("wid");
        }catch (Exception ex){
            key = null;
        }

        if(key == null){
            setTitle("Wallet > "+_title);
        } else{
            DBHandler  db = new DBHandler(this);
            // Outside the try, so a non-numeric "wid" throws NumberFormatException here.
            Wallet w = db.getWallet(Integer.parseInt(key));
            setTitle("Wallet > "+w.getWalletName());
            db.close();
        }

        displayListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading replaces every list object with fresh ones from the database, so checkbox
        // marks on the old objects are not carried over.
        displayListView();
    }

    private void displayListView() {
        if(key == null){
            DBHandler db = new DBHandler(this);
            FrequentFlyerList = new ArrayList<>();
            // The empty list above is replaced at once; the cast needs the handler to return an
            // ArrayList at runtime or a ClassCastException follows.
            FrequentFlyerList = (ArrayList)db.getAllFrequentFlyers();
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            FrequentFlyerList = new ArrayList<>();
            FrequentFlyerList = (ArrayList)db.getAllFrequentFlyersByWID(Integer.parseInt(key));
            db.close();
        }

        // A new adapter per load; it copies the element references, so it shows only this load's
        // objects.
        dataAdapter = new ListAdapter(this, R.layout.list_item, FrequentFlyerList);
        ListView listView = (ListView) findViewById(R.id.listView);
        // Assign adapter to ListView
        listView.setAdapter(dataAdapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // When clicked, open the item for editing
                FrequentFlyer obj = (FrequentFlyer) parent.getItemAtPosition(position);
                EditItem(obj,true);

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 101 is what the camera button uses when it requests both storage permissions.
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the camera button's launch once permission arrives, so the user need
                    // not tap again.
                    thumbnail = photo;

                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath=Utilities.getCacheFileName();
                    // Passing a file URI as EXTRA_OUTPUT makes the camera write the full image to
                    // this path, which onActivityResult then decodes.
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
     * isEdit true needs a non-null obj; btnAddClick passes null with false, and saving a new
     * record then needs a numeric key.
     */
    public void EditItem(FrequentFlyer obj, final boolean isEdit){
        // Cleared so a photo from an earlier dialog is not saved into this one.
        dispPhoto = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_frequent_flyer, null);

        TextView tvTitle = (TextView) dV.findViewById(R.id.title);
        final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final EditText airline = (EditText) dV.findViewById(R.id.airline);
        final EditText number = (EditText) dV.findViewById(R.id.number);
        final EditText notes = (EditText) dV.findViewById(R.id.notes);
        final ImageView btnMic = (ImageView)dV.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView)dV.findViewById(R.id.btnMicNotes);
        final ImageView btnMicAirline = (ImageView)dV.findViewById(R.id.btnMicAirline);
        photo = (ImageView)dV.findViewById(R.id.photo);
        final ImageView btnCamera = (ImageView)dV.findViewById(R.id.btnCamera);

        if (isEdit){
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            airline.setText(obj.getAirline());
            number.setText(obj.getNumber());
            notes.setText(obj.getNotes());
            if(obj.getPhoto() != null) {
                dispPhoto = obj.getPhoto();

                try {
                    // Writes the stored photo to a fresh cache file at JPEG quality 100 so a tap
                    // on the photo can pass a path to the viewer; a failure only prints a stack
                    // trace and leaves the path pointing at a missing or partial file.
                    mCurrentPhotoPath=Utilities.getCacheFileName();
                    File file = new File(mCurrentPhotoPath);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                }catch (Exception ex){
                    ex.printStackTrace();
                }

                photo.setImageBitmap(obj.getPhoto());
            }
        } else {
            tvTitle.setText("New "+_title);
        }

        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mic button sets the shared target field and button before launching, so the
                // result lands in the field tapped last.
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

        btnMicAirline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = airline;
                btnSpeak = btnMicAirline;
                promptSpeechInput();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select Photo camera
                if (ContextCompat.checkSelfPermission(FrequentFlyerActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(FrequentFlyerActivity.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mCurrentPhotoPath=Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);

                } else {
                    ActivityCompat.requestPermissions
                            (FrequentFlyerActivity.this,
                                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    101);
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer opens only when a photo exists, showing whatever file
                // mCurrentPhotoPath last named.
                if(dispPhoto != null){
                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata",mCurrentPhotoPath);
                    startActivity(i);
                }
            }
        });

        selObj = obj;
        builder.setView(dV);
        // Left empty; the real handler is attached after show so a failed save does not close the
        // dialog.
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

        // getButton returns null until the dialog is shown, so show must run before the positive
        // button is rewired.
        final AlertDialog dialog = builder.create();
        dialog.show();

        // Replacing the button's own click listener stops AlertDialog's automatic dismiss; the
        // dialog closes only when the save succeeds.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays false unless every step in the try finishes without an exception.
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());

                try{

                    // A title is required; an empty one throws, and the catch below turns that
                    // into the toast.
                    if(txtInput.getText().toString().length()==0) {
                        throw new Exception("Data Not Entered");
                    }

                    if(isEdit){
                        // The record is reloaded by ID and overwritten field by field instead of
                        // saving selObj directly.
                        FrequentFlyer dbObj = db.getFrequentFlyer(selObj.getID());
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setAirline(airline.getText().toString());
                        dbObj.setNumber(number.getText().toString());
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.updateFrequentFlyer(dbObj);
                    }
                    else {
                        FrequentFlyer dbObj = new FrequentFlyer();
                        // New records belong to the wallet in key; with a null key parseInt throws
                        // NumberFormatException, which is caught, so adding from the all-wallets
                        // list shows the toast and keeps the dialog open.
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setAirline(airline.getText().toString());
                        dbObj.setNumber(number.getText().toString());
                        dbObj.setPhoto(dispPhoto);
                        dbObj.setNotes(notes.getText().toString());
                        db.addFrequentFlyer(dbObj);
                    }

                    wantToCloseDialog = true;
                }
                catch(Exception ex)
                {
                }

                // Closed before either branch, whether or not saving succeeded.
                db.close();
                if(wantToCloseDialog)
                {
                    dialog.dismiss();
                    // Reloads so the added or edited record appears in the list.
                    displayListView();
                }
                else
                    //else dialog stays open
                    Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void btnAddClick(View view){
        // Opens the dialog in add mode with no record.
        EditItem(null, false);
    }


    /**
     * Showing google speech input dialog
     * */
    private void promptSpeechInput() {
        // Free-form recognition in the device's default locale; the result returns under
        // REQ_CODE_SPEECH_INPUT.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                "Say Something ...");
        try {
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a) {
            // Reached when no activity can handle speech recognition.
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
                    // Takes the first entry, which the recognizer ranks highest, into the field
                    // chosen by the last mic button.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE: {
                // A cancelled capture leaves dispPhoto and the thumbnail unchanged.
                if (resultCode == RESULT_OK) {
                    try {
                        if(mCurrentPhotoPath != null) {
                            // Decodes the file the camera wrote; setting dispPhoto makes OK save
                            // the new image, and a decode failure shows the error toast.
                            Bitmap faceView = Utilities.new_decode(new File(mCurrentPhotoPath));
                            dispPhoto = faceView;
                            thumbnail.setImageBitmap(faceView);
                        }
                        else{
                            Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch(Exception ex){
                        Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

        }
    }

    public void btnDelClick(View view){
        DBHandler db=new DBHandler(this);

        // Deletes every checked record from the last load; with none checked nothing is deleted
        // but the list still reloads.
        for(FrequentFlyer obj : FrequentFlyerList){
            if(obj.isSelected()){
                db.deleteFrequentFlyer(obj);
            }
        }
        db.close();
        displayListView();

    }

    private class ListAdapter extends ArrayAdapter<FrequentFlyer> {

        private ArrayList<FrequentFlyer> list = new ArrayList<>();
        public ListAdapter(Context context, int textViewResourceId,
                           ArrayList<FrequentFlyer> list) {
            super(context, textViewResourceId,list);
            // Keeps its own copy of the references; getView reads this copy, not the superclass's
            // list.
            this.list.addAll(list);
        }
        /**
         * Caches the row's two child views so recycled rows skip findViewById.
         */
        private class ViewHolder {

            TextView code;
            CheckBox name;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));
            // The checkbox listener is wired only when a row view is first inflated; it finds its
            // record through the tag, which every bind resets, so a recycled row updates the
            // record it currently shows.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        FrequentFlyer obj = (FrequentFlyer) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            FrequentFlyer obj = list.get(position);
            holder.code.setText(obj.getTitle());
            // The checkbox carries no label; the title shows in the text view.
            holder.name.setText("");
            // setChecked does not fire the OnClickListener, so binding a row never changes a
            // record's selection.
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;

        }

    }
}
