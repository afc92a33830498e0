/*
 * Lists the family entries stored in the database, either all of them or only those of one wallet,
 * and lets the user add, edit or delete them. A wallet id passed in the launching intent picks the
 * filter and the title, and displayListView reloads the list from DBHandler whenever the screen is
 * created or resumed. Tapping a row or the add button opens a dialog built by EditItem, whose OK
 * handler writes the entry back through DBHandler and refreshes the list. The dialog's microphone
 * buttons share txtSpeechInput with onActivityResult, which puts the recognised text into
 * whichever field was chosen last. Checkbox clicks mark entries as selected, and btnDelClick
 * deletes those marked entries.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class FamilyActivity extends AppCompatActivity {

    /**
     * Wallet id as a string from the "wid" extra, or null when none was passed; null means every
     * entry is listed, otherwise only entries of that wallet.
     */
    String key = null;
    /**
     * Field that receives the next speech result; each microphone click sets it just before the
     * recognizer is launched.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Entry most recently passed to EditItem; the OK handler reads its id to load the stored row
     * when editing.
     */
    Family selObj = null;
    Bitmap dispPhoto = null;
    ImageView thumbnail = null;
    /**
     * Request code that lets onActivityResult recognise replies from the speech recognizer.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    String _title = "Family";
    static final int REQUEST_IMAGE_CAPTURE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        // getExtras() returns null when the intent carries no extras, and the resulting exception
        // is caught so the screen falls back to the unfiltered list.
        try {
            key = getIntent().getExtras().getString("wid");
        } catch (Exception ex) {
            key = null;
        }
        if (key == null) {
            setTitle("Wallet > " + _title);
        } else {
            DBHandler db = new DBHandler(this);
            // The wallet row is loaded only so its name can be shown in the title bar.
            Wallet w = db.getWallet(Integer.parseInt(key));
            setTitle("Wallet > " + w.getWalletName());
            db.close();
        }

        displayListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads after returning from other screens, so the list reflects database changes made
        // elsewhere.
        displayListView();
    }

    /**
     * Same Family objects that the adapter shows, because addAll in ListAdapter copies references;
     * btnDelClick therefore sees the selection flags that checkbox clicks set.
     */
    ArrayList<Family> FamilyList;

    /**
     * Rebuilds the list from the database and attaches a new adapter and click listener each time,
     * so any unsaved checkbox selections are dropped on reload.
     */
    private void displayListView() {
        if (key == null) {
            DBHandler db = new DBHandler(this);
            FamilyList = new ArrayList<Family>();
            FamilyList = (ArrayList<Family>) db.getAllFamilys();
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            FamilyList = new ArrayList<Family>();
            FamilyList = (ArrayList<Family>) db.getAllFamilysByWID(Integer.parseInt(key));
            db.close();
        }
        ListView listView = (ListView) findViewById(R.id.listView);
        dataAdapter = new ListAdapter(this, R.layout.list_item, FamilyList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                Family obj = (Family) listView.getItemAtPosition(position);
                EditItem(obj, true);
            }
        });
    }

    ListAdapter dataAdapter;

    /**
     * Row adapter that shows each entry's title beside a checkbox whose checked state mirrors the
     * entry's selected flag.
     */
    private class ListAdapter extends ArrayAdapter<Family> {
        private ArrayList<Family> list = new ArrayList<Family>();

        public ListAdapter(Context context, int textViewResourceId, ArrayList<Family> list) {
            super(context, textViewResourceId, list);
            // Keeps its own copy of the references; getView reads this copy by position.
            this.list.addAll(list);
        }

        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // Rows are inflated once and later recycled; the ViewHolder stored as the view's tag
            // avoids repeated findViewById calls on reused rows.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) FamilyActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                // Registered once per inflated row, yet it reaches the right entry because the
                // checkbox tag is reset to the current Family on every getView call.
                holder.name.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        Family obj = (Family) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding runs for new and recycled rows alike; setChecked does not fire the click
            // listener, so restoring the state here leaves the selected flag unchanged.
            Family obj = list.get(position);
            holder.code.setText(obj.getTitle());
            holder.name.setText("");
            holder.name.setChecked(obj.isSelected());
            holder.name.setTag(obj);

            return convertView;

        }

    }

    /**
     * Opens the add or edit dialog; with isEdit false, obj may be null, and a new entry is
     * inserted under the current wallet id. The dialog stays open until a save succeeds or Cancel
     * is pressed.
     */
    public void EditItem(final Family obj, final boolean isEdit) {
        dispPhoto = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_family, null);
        TextView tvTitle = (TextView) dV.findViewById(R.id.title);
        final EditText txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final EditText name = (EditText) dV.findViewById(R.id.name);
        final EditText birthday = (EditText) dV.findViewById(R.id.birthday);
        final EditText dresssize = (EditText) dV.findViewById(R.id.dresssize);
        final EditText shoesize = (EditText) dV.findViewById(R.id.shoesize);
        final EditText notes = (EditText) dV.findViewById(R.id.notes);

        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
        final ImageView btnMicName = (ImageView) dV.findViewById(R.id.btnMicName);
        final ImageView btnMicDressSize = (ImageView) dV.findViewById(R.id.btnMicDressSize);
        final ImageView btnMicShoeSize = (ImageView) dV.findViewById(R.id.btnMicShoeSize);


        // Only the edit path fills the fields from obj, so obj is never dereferenced when adding.
        if (isEdit) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            name.setText(obj.getName());
            birthday.setText(Utilities.dateToString(obj.getBirthday()));
            dresssize.setText(obj.getDressSize());
            shoesize.setText(obj.getShoeSize());
            notes.setText(obj.getNotes());

        } else {
            tvTitle.setText("New " + _title);
        }

        // Each microphone button records which text field should receive the result, then starts
        // recognition; only one request is in flight at a time because the recognizer screen
        // covers this one.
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
        btnMicDressSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = dresssize;
                btnSpeak = btnMicDressSize;
                promptSpeechInput();
            }
        });
        btnMicShoeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = shoesize;
                btnSpeak = btnMicShoeSize;
                promptSpeechInput();
            }
        });
        birthday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The picker opens on the date already typed in the field when there is one,
                // otherwise on today.
                Calendar mcurrentDate = Calendar.getInstance();
                if (birthday.getText().toString().length() > 0) {
                    Date tmpDt = Utilities.stringToDate(birthday.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // DatePickerDialog and GregorianCalendar both count months from zero, so the month
                // index passes through unchanged, for example index 0 for January.
                DatePickerDialog mDatePicker = new DatePickerDialog(FamilyActivity.this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datepicker,
                            int selectedyear, int selectedmonth,
                            int selectedday) {
                        Date dt = new GregorianCalendar(
                                selectedyear, selectedmonth,
                                selectedday).getTime();
                        birthday.setText(Utilities.dateToString(dt));
                    }
                }, mYear, mMonth, mDay);

                mDatePicker.setTitle("Select Date");
                mDatePicker.show();
            }
        });

        // Saved as a field so the OK handler below can read the entry being edited.
        selObj = obj;

        builder.setView(dV);
        // An empty listener is still needed for the positive button to exist; its real handler is
        // attached after show().
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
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

        // Replacing the button's click listener after show() stops the dialog from closing by
        // itself, so a failed save can keep the dialog open with the user's input.
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(FamilyActivity.this.getBaseContext());
                try {
                    // An empty title is reported as a failure through the exception path, which
                    // ends in the "Unable to Save" toast.
                    if (txtInput.getText().toString().length() == 0) {
                        {
                            throw new Exception("Data Not Entered");
                        }
                    }
                    if (isEdit) {
                        // Editing reloads the stored row by id and overwrites its fields, so
                        // columns not shown in the dialog keep their stored values.
                        Family dbObj = db.getFamily(selObj.getID());
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setName(name.getText().toString());
                        dbObj.setBirthday(Utilities.stringToDate(birthday.getText().toString()));
                        dbObj.setDressSize(dresssize.getText().toString());
                        dbObj.setShoeSize(shoesize.getText().toString());
                        dbObj.setNotes(notes.getText().toString());
                        db.updateFamily(dbObj);
                    } else {
                        // A new entry takes its wallet id from key; any exception here, like one
                        // from parsing key or the birthday text, skips the close flag and leaves
                        // the dialog open.
                        Family dbObj = new Family();
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setName(name.getText().toString());
                        dbObj.setBirthday(Utilities.stringToDate(birthday.getText().toString()));
                        dbObj.setDressSize(dresssize.getText().toString());
                        dbObj.setShoeSize(shoesize.getText().toString());
                        dbObj.setNotes(notes.getText().toString());
                        db.addFamily(dbObj);
                    }
                    wantToCloseDialog = true;
                } catch (Exception e) {
                }
                // The handler is closed on both success and failure before the dialog is dismissed
                // or the toast is shown.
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
     * Opens the dialog in add mode with no existing entry.
     */
    public void btnAddClick(View view) {
        EditItem(null, false);
    }
    /**
     * Launches the system speech recognizer for free-form speech; the reply comes back through
     * onActivityResult.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Asks for recognition in the device's current locale.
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
                // A cancelled or failed recognition returns no data, so the target field is left
                // as it was.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The recognizer returns candidates ordered by confidence, and only the first
                    // one is written into the field.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
        }
    }
    /**
     * Deletes every entry whose checkbox is ticked, then reloads the list; with nothing ticked it
     * only reloads.
     */
    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);
        for (Family obj : FamilyList) {
            if (obj.isSelected()) {
                db.deleteFamily(obj);
            }
        }
        db.close();
        displayListView();
    }

}
