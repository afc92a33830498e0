/*
 * Lists vehicle records from the local database, either all of them or only those of one wallet
 * whose id arrives as the "wid" string extra, and lets the user add, edit and delete them. Tapping
 * a row or the add button opens one dialog built in EditItem. Its microphone and camera buttons
 * launch other activities, whose results come back through onActivityResult. That method relies on
 * the txtSpeechInput, thumbnail, mCurrentPhotoPath and dispPhoto fields, set just before each
 * launch, to know where a result belongs. Saving writes through DBHandler and then rebuilds the
 * list, and deletion removes every row whose Vehicle object has its selected flag set.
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

public class VehicleActivity extends AppCompatActivity {

    /**
     * Rebuilt on every displayListView call. btnDelClick scans it for selected entries, which
     * works because the adapter's copy holds the same Vehicle references whose selected flags the
     * checkboxes set.
     */
    ArrayList<Vehicle> VehicleList;
    ListAdapter dataAdapter;
    /**
     * Wallet id as a string from the "wid" extra, or null when absent. Null means show all
     * vehicles; otherwise it is parsed with Integer.parseInt both to filter the list and to assign
     * new vehicles to that wallet.
     */
    String key = null;
    /**
     * Request code that onActivityResult uses to recognise speech results; camera results use 200
     * and the storage permission request uses 101.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * Target field and button for the pending speech request. Each microphone listener sets them
     * before promptSpeechInput, so the recognised text lands in the right EditText.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    Vehicle selObj = null;
    static final int REQUEST_IMAGE_CAPTURE = 200;

    /**
     * photo is the preview in the currently open dialog. dispPhoto is the bitmap saved with the
     * vehicle on OK, and it is reset to null each time a dialog opens.
     */
    ImageView photo;
    Bitmap dispPhoto = null;
    /**
     * Static path of the cache JPEG shared by the camera intent, the stored-photo export in
     * EditItem and ViewImageActivity. Each camera launch, and each edit of a vehicle with a photo,
     * replaces it with Utilities.getCacheFileName().
     */
    static String mCurrentPhotoPath = "";
    /**
     * Set to photo just before the camera launches, so onActivityResult updates the preview of the
     * dialog that asked for the picture.
     */
    ImageView thumbnail = null;

    String _title = "Vehicle";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);

        try {
            // getExtras returns null when the intent carries no extras. The resulting
            // NullPointerException is caught below and leaves key null.
            Bundle extras = getIntent().getExtras();
            key = extras.getString("wid");
        }
        catch (Exception ex) {
            key = null;
        }

        if (key == null) {
            setTitle("Wallet > " + _title );
        }
        else {
            // With a wallet id, the title shows that wallet's name instead; for example, key "12"
            // loads wallet 12 and shows "Wallet > " followed by its name.
            DBHandler db = new DBHandler(this);
            Wallet w = db.getWallet(Integer.parseInt(key));

            setTitle("Wallet > " + w.getWalletName() );

            db.close();
        }

        displayListView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the list whenever the screen returns, including after the dialog's camera,
        // speech or image-viewer activities. On first start this runs right after onCreate's own
        // call.
        displayListView();
    }

    private void displayListView() {
        if (key == null) {
            DBHandler db = new DBHandler(this);

            VehicleList = new ArrayList<Vehicle>();
            VehicleList = (ArrayList<Vehicle>) db.getAllVehicles();

            db.close();
        }
        else {
            DBHandler db = new DBHandler(this);

            VehicleList = new ArrayList<Vehicle>();
            VehicleList = (ArrayList<Vehicle>) db.getAllVehiclesByWID(Integer.parseInt(key));

            db.close();
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        // The adapter is recreated rather than notified, so the rows always mirror the fresh
        // database read.
        dataAdapter = new ListAdapter(this,
                R.layout.list_item, VehicleList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                Vehicle obj = (Vehicle) parent.getItemAtPosition(position);

                // Rows open the dialog in edit mode for the tapped vehicle.
                EditItem(obj, true);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // 101 matches the requestPermissions call in the camera listener. Only the first
            // result (read storage) is checked before starting the same capture flow that listener
            // uses.
            case 101: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    // EXTRA_OUTPUT makes the camera app write the full image to this file, which
                    // onActivityResult then decodes; the returned intent's data is not read.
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
     * Builds and shows the add/edit dialog. obj may be null only when isEdit is false, because the
     * edit branch and the save path read obj's fields and id.
     */
    public void EditItem(Vehicle obj, boolean isEdit)
    {
        // Cleared first so that a new vehicle, or one without a photo, does not inherit the bitmap
        // from the previous dialog.
        dispPhoto = null;

        AlertDialog.Builder builder = new AlertDialog.Builder(VehicleActivity.this);

        LayoutInflater inflater = getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_vehicle, null);

        TextView tvTitle = (TextView) dV.findViewById(R.id.title);
        final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);

        final EditText plateno = (EditText) dV.findViewById(R.id.plateno);
        final EditText make = (EditText) dV.findViewById(R.id.make);
        final EditText model = (EditText) dV.findViewById(R.id.model);
        final EditText vin = (EditText) dV.findViewById(R.id.vin);
        final EditText notes = (EditText) dV.findViewById(R.id.notes);

        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
        final ImageView btnMicPlateNo = (ImageView) dV.findViewById(R.id.btnMicPlateNo);
        final ImageView btnMicMake = (ImageView) dV.findViewById(R.id.btnMicMake);
        final ImageView btnMicModel = (ImageView) dV.findViewById(R.id.btnMicModel);
        final ImageView btnMicVIN = (ImageView) dV.findViewById(R.id.btnMicVIN);

        // Stored in a field because the permission callback, as well as the camera listener, must
        // point thumbnail at this dialog's preview.
        this.photo = (ImageView) dV.findViewById(R.id.photo);
        ImageView btnCamera = (ImageView) dV.findViewById(R.id.btnCamera);

        if (isEdit) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());

            plateno.setText(obj.getPlateNumber());
            make.setText(obj.getMake());
            model.setText(obj.getModel());
            vin.setText(obj.getVIN());
            notes.setText(obj.getNotes());

            if (obj.getPhoto() != null)
            {
                this.dispPhoto = obj.getPhoto();

                // Write the stored photo to the cache file so it can be opened full size
                try {
                    // If writing fails, the error is only printed and the preview below is still
                    // shown.
                    mCurrentPhotoPath = Utilities.getCacheFileName();

                    File file = new File(mCurrentPhotoPath);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
                    dispPhoto.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    os.close();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

                this.photo.setImageBitmap(obj.getPhoto());
            }
        }
        else {
            tvTitle.setText("New " + _title);
        }

        // Each microphone listener records its own field and button before prompting, because one
        // shared request code serves all six.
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

        btnMicPlateNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = plateno;
                btnSpeak = btnMicPlateNo;
                promptSpeechInput();
            }
        });

        btnMicMake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = make;
                btnSpeak = btnMicMake;
                promptSpeechInput();
            }
        });

        btnMicModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = model;
                btnSpeak = btnMicModel;
                promptSpeechInput();
            }
        });

        btnMicVIN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = vin;
                btnSpeak = btnMicVIN;
                promptSpeechInput();
            }
        });

        btnCamera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The camera launches directly only when both storage permissions are already
                // granted. Otherwise the request goes out with code 101, and
                // onRequestPermissionsResult starts the capture if permission is granted.
                if (ContextCompat.checkSelfPermission(VehicleActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(VehicleActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                    thumbnail = photo;
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                    mCurrentPhotoPath = Utilities.getCacheFileName();
                    Uri imageUri = Uri.fromFile(new File(mCurrentPhotoPath));
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                }
                else {
                    ActivityCompat.requestPermissions(
                            VehicleActivity.this,
                            new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            101
                    );
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The viewer opens only once a photo exists, either loaded from the record or just
                // captured; in both cases mCurrentPhotoPath holds that image's file.
                if (dispPhoto != null) {
                    Intent i = new Intent(getBaseContext(), ViewImageActivity.class);
                    i.putExtra("imgdata", mCurrentPhotoPath);

                    startActivity(i);
                }
            }
        });

        // Kept in a field so the save handler can look up the record's id; the next dialog
        // overwrites it.
        selObj = obj;

        builder.setView(dV);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.cancel();
            }
        });

        final AlertDialog dialog = builder.create();

        // show() must come first, because the dialog's buttons do not exist before it and
        // getButton would return null.
        dialog.show();

        // Replace the positive button handler so the dialog stays open when saving fails
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the try leaves this false, whether from the empty-title check
                // or from parsing key. The dialog then stays open and a toast is shown.
                Boolean wantToCloseDialog = false;

                DBHandler db = new DBHandler(getBaseContext());
                try {
                    // Only the title is required; the other fields may be saved empty.
                    if (txtInput.getText().toString().length() == 0 ) {
                        throw new Exception("Data Not Entered");
                    }

                    if (isEdit) {
                        // Edits re-read the record by id and overwrite the listed fields, so any
                        // field not set here, such as the wallet id, keeps its stored value.
                        Vehicle dbObj = db.getVehicle(selObj.getID());

                        dbObj.setTitle(txtInput.getText().toString());

                        dbObj.setPlateNumber(plateno.getText().toString());
                        dbObj.setMake(make.getText().toString());
                        dbObj.setModel(model.getText().toString());
                        dbObj.setVIN(vin.getText().toString());
                        // dispPhoto holds the original photo, a newly captured one, or null when
                        // neither exists.
                        dbObj.setPhoto(VehicleActivity.this.dispPhoto);
                        dbObj.setNotes(notes.getText().toString());

                        db.updateVehicle(dbObj);
                    }
                    else {
                        Vehicle dbObj = new Vehicle();

                        // New vehicles belong to the wallet this screen was opened for.
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setTitle(txtInput.getText().toString());

                        dbObj.setPlateNumber(plateno.getText().toString());
                        dbObj.setMake(make.getText().toString());
                        dbObj.setModel(model.getText().toString());
                        dbObj.setVIN(vin.getText().toString());
                        dbObj.setPhoto(VehicleActivity.this.dispPhoto);
                        dbObj.setNotes(notes.getText().toString());

                        db.addVehicle(dbObj);
                    }

                    wantToCloseDialog = true;
                }
                catch (Exception ex) {
                    wantToCloseDialog = false;
                }
                // Closed on both paths, before deciding whether to dismiss.
                db.close();

                if (wantToCloseDialog) {
                    dialog.dismiss();

                    // Refreshes the list so the added or edited title appears.
                    VehicleActivity.this.displayListView();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Unable to Save\nMake sure you entered fields correctly",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void btnAddClick(View view) {
        EditItem(null, false);
    }

    /**
     * Starts the system recogniser in free-form mode with the device language. Devices without a
     * recogniser raise ActivityNotFoundException and get a toast instead.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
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

                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

                    // The first entry of EXTRA_RESULTS is taken as the recognised text. It
                    // replaces the field's content rather than appending to it.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
            case REQUEST_IMAGE_CAPTURE:
                // A cancelled capture changes nothing, so dispPhoto keeps its earlier value.
                if (resultCode == RESULT_OK) {

                    try {
                        String filePath = mCurrentPhotoPath;

                        if (filePath != null) {
                            // Decodes the file the camera wrote. The bitmap becomes both the
                            // preview and the photo saved on OK.
                            Bitmap faceView = Utilities.new_decode(new File(filePath));
                            dispPhoto = faceView;

                            thumbnail.setImageBitmap(faceView);
                        }
                        else {
                            Toast.makeText(getApplicationContext(), "Image was not captured properly, Try again.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Error capturing Image, Try again.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Deletes every vehicle whose checkbox was ticked, with one database call each, then reloads
     * the list.
     */
    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);

        for (Vehicle obj : VehicleList) {
            if (obj.isSelected()) {
                db.deleteVehicle(obj);
            }
        }
        db.close();

        displayListView();
    }

    /**
     * Row adapter that shows each vehicle's title with a checkbox. It keeps its own list copy, but
     * the elements are the same Vehicle objects as in VehicleList.
     */
    private class ListAdapter extends ArrayAdapter<Vehicle> {

        private ArrayList<Vehicle> list = new ArrayList<>();

        public ListAdapter(Context context, int textViewResourceId,
                              ArrayList<Vehicle> list) {
            super(context, textViewResourceId, list);
            this.list.addAll(list);
        }

        /**
         * Row views cached in the row's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);

                // The listener is attached once per inflated row and reads the Vehicle from the
                // checkbox tag. Because the tag is reset on every bind below, recycled rows update
                // the right object.
                holder.name.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        Vehicle obj = (Vehicle) cb.getTag();

                        obj.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Vehicle obj = list.get(position);
            holder.code.setText(obj.getTitle());
            // The checkbox label is cleared because the title is shown in the TextView.
            holder.name.setText("");
            // The checked state is restored from the model because a recycled view still shows the
            // state of the row it displayed before.
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;
        }
    }
}
