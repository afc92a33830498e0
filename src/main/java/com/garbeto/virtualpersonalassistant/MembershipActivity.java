/*
 * Lists membership records, either every one or only those of one wallet when the launching intent
 * carries a "wid" extra, and lets the user add, edit and delete them. displayListView reloads the
 * records from DBHandler into MembershipList and binds them through the inner ListAdapter. Tapping
 * a row opens EditItem, which builds a form dialog, writes changes back and then reloads the list.
 * Row checkboxes set the selected flag that btnDelClick reads. The three mic buttons share
 * promptSpeechInput, which passes its result to onActivityResult through the txtSpeechInput field.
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

public class MembershipActivity extends AppCompatActivity {

    static final int REQUEST_IMAGE_CAPTURE = 200;
    static String mCurrentPhotoPath = "";
    ArrayList<Membership> MembershipList;
    ListAdapter dataAdapter;
    /**
     * Wallet ID as text from the "wid" extra, or null when there is none; it chooses the query in
     * displayListView and gives the wallet ID for new records.
     */
    String key = null;
    /**
     * Item whose dialog is open; the save handler reads its ID to reload the stored row.
     */
    Membership selObj = null;
    Bitmap dispPhoto=null;
    ImageView thumbnail =null;
    String _title = "Membership";

    /**
     * Target field and mic button for the current speech request; each mic click overwrites both
     * before recognition starts, so onActivityResult fills whichever field was tapped last.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Request code that onActivityResult matches to recognise speech results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_membership);

        // getExtras() returns null when the activity is started without extras, so the exception
        // that follows leaves key null, just as a missing "wid" does.
        try {
            key = getIntent().getExtras().getString("wid");
        }catch (Exception ex){
            key=null;
        }

        if (key==null){
            setTitle("Wallet > " + _title);
        }
        else
        {
            // The key must parse as an int here; the wallet's name then replaces the generic
            // title.
            DBHandler db = new DBHandler(this);
            Wallet w = db.getWallet(Integer.parseInt(key));
            setTitle("Wallet > " + w.getWalletName());
            db.close();
        }
        //Generate list View from ArrayList
        displayListView();
    }
    /**
     * The list is rebuilt on every resume, so it shows current database contents after returning
     * from another screen or from the speech recognizer.
     */
    @Override
    protected void onResume() {
        super.onResume();
        displayListView();
    }

    private void displayListView()
    {
        // A null key shows all memberships; otherwise only those of the wallet whose ID parses
        // from key.
        if(key==null) {
            DBHandler db = new DBHandler(this);
            MembershipList = new ArrayList<Membership>();
            MembershipList = (ArrayList<Membership>)db.getAllMemberships();
            db.close();
        }
        else
        {
            DBHandler db = new DBHandler(this);
            MembershipList = new ArrayList<Membership>();
            MembershipList = (ArrayList<Membership>)db.getAllMembershipsByWID(Integer.parseInt(key));
            db.close();
        }

        //create an adapter from the membership list
        ListView listView = (ListView) findViewById(R.id.listView);
        // A new adapter is made on each reload, so checkbox states come from the freshly loaded
        // objects.
        dataAdapter  = new ListAdapter(this,R.layout.list_item, MembershipList);
        listView.setAdapter(dataAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // When clicked, open the edit dialog for the item
                Membership obj = (Membership) parent.getItemAtPosition(position);
                // Passing true makes the dialog prefill its fields from obj.
                EditItem(obj,true);
            }
        });
    }

    /**
     * Shows the add or edit form. obj may be null only when isEdit is false, because the edit
     * branch and the save path both read it. The views are held in finals so the listeners made
     * here can still reach them after this method returns.
     */
    public void EditItem(Membership obj,final boolean isEdit)
    {
        dispPhoto =null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View dV = inflater.inflate(R.layout.dialog_membership, null);
        TextView tvTitle = (TextView)dV.findViewById(R.id.title);
        final EditText txtInput = (EditText)dV.findViewById(R.id.txtinput);
        final EditText name = (EditText)dV.findViewById(R.id.name);
        final EditText expirydate = (EditText)dV.findViewById(R.id.expirydate);
        final EditText pin = (EditText)dV.findViewById(R.id.pin);
        final EditText password = (EditText)dV.findViewById(R.id.password);
        final EditText number = (EditText)dV.findViewById(R.id.number);
        final EditText notes = (EditText)dV.findViewById(R.id.notes);

        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        final ImageView btnMicNotes = (ImageView) dV.findViewById(R.id.btnMicNotes);
        final ImageView btnMicName = (ImageView) dV.findViewById(R.id.btnMicName);

        if (isEdit) {
            tvTitle.setText("Edit " + _title);
            txtInput.setText(obj.getTitle());
            name.setText(obj.getName());
            // The date is shown as text and parsed back with Utilities.stringToDate on save, so
            // both methods must use the same format.
            expirydate.setText(Utilities.dateToString(obj.getExpiryDate()));
            pin.setText(obj.getPIN());
            password.setText(obj.getPassword());
            number.setText(obj.getNumber());
            notes.setText(obj.getNotes());

        }
        else
        {
            tvTitle.setText("New " + _title);
        }

        // All three mic buttons work the same way: point the shared target fields at their own
        // input, then start recognition.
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




        expirydate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Process to get Current Date
                final Calendar mcurrentDate = Calendar.getInstance();
                // An empty field opens the picker on today; otherwise it opens on the date already
                // entered.
                if(expirydate.getText().toString().length()>0) {
                    Date tmpDt = Utilities.stringToDate(expirydate.getText().toString());
                    mcurrentDate.setTime(tmpDt);
                }
                int mYear = mcurrentDate.get(Calendar.YEAR);
                // Calendar months are zero-based, as DatePickerDialog expects, so the value passes
                // unchanged: March is 2 in both.
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                DatePickerDialog mDatePicker = new DatePickerDialog(MembershipActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            // GregorianCalendar also takes the zero-based month, so a picked March
                            // arrives as 2 and becomes a March date at midnight local time.
                            public void onDateSet(DatePicker datepicker,
                                                  int selectedyear,
                                                  int selectedmonth,
                                                  int selectedday) {
                                // Display Selected date in textbox
                                Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
                                expirydate.setText(Utilities.dateToString(dt));

                            }
                        }, mYear, mMonth, mDay);
                mDatePicker.setTitle("Select Date");
                mDatePicker.show();

            }

        });

        selObj = obj;
        builder.setView(dV);

        // The empty listener only makes the OK button exist; its real handler is attached after
        // show().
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

        // Overriding the positive button keeps the dialog open when saving fails
        Button theButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns the button only once the dialog is shown, so this has to follow
        // dialog.show().
        theButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Becomes true only after a successful write; any exception skips it and keeps the
                // dialog open.
                Boolean wantToCloseDialog = false;

                DBHandler db = new DBHandler(getBaseContext());
                try {
                    // Only the title is required; all other fields may be left empty.
                    if (txtInput.getText().toString().length() == 0 ) {
                        throw new Exception("Data Not Entered");
                    }
                    if (isEdit) {
                        // The stored row is reloaded by ID and only the form's fields are
                        // overwritten, so the wallet ID it was loaded with is written back
                        // unchanged.
                        Membership dbObj = db.getMembership(selObj.getID());
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setName(name.getText().toString());
                        dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                        dbObj.setPIN(pin.getText().toString());
                        dbObj.setPassword(password.getText().toString());
                        dbObj.setNumber(number.getText().toString());
                        dbObj.setNotes(notes.getText().toString());
                        db.updateMembership(dbObj);
                    }
                    else
                    {
                        Membership dbObj = new Membership();
                        // New records take their wallet from key; if key is null, parseInt throws
                        // and the catch keeps the dialog open with the failure toast.
                        dbObj.setWalletID(Integer.parseInt(key));
                        dbObj.setTitle(txtInput.getText().toString());
                        dbObj.setName(name.getText().toString());
                        dbObj.setExpiryDate(Utilities.stringToDate(expirydate.getText().toString()));
                        dbObj.setPIN(pin.getText().toString());
                        dbObj.setPassword(password.getText().toString());
                        dbObj.setNumber(number.getText().toString());
                        dbObj.setNotes(notes.getText().toString());

                        db.addMembership(dbObj);
                    }
                    wantToCloseDialog = true;
                }
                catch (Exception ex)
                {
                }
                // The handler is closed on both outcomes before the dialog is dismissed or left
                // open.
                db.close();
                if(wantToCloseDialog)
                {
                    dialog.dismiss();
                    // Reloads so a new or renamed title shows up in the list.
                    displayListView();
                }
                else {
                    Toast.makeText(getApplicationContext(), "Unable to Save ... Make sure you entered fields correctly... ",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Opens a blank form for a new record; the null obj is never read because isEdit is false.
     */
    public void btnAddClick(View view) {
        EditItem(null,false);
    }

    /**
     * Starts the system recognizer in free-form mode for the device's default locale; if no app
     * can handle the intent, a toast is shown and the target field is left as it is.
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_CODE_SPEECH_INPUT: {
                // A cancelled recognition or missing data leaves the field unchanged; otherwise
                // the first entry of the results list replaces the field's text.
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    txtSpeechInput.setText(result.get(0));
                }

            }
        }
    }

    /**
     * Deletes every item whose checkbox set its selected flag, then reloads. The flags sit on the
     * objects in MembershipList, because the adapter's own list holds the same references.
     */
    public void btnDelClick(View view) {
        DBHandler db = new DBHandler(this);
        for (Membership obj : MembershipList) {
            if(obj.isSelected())
                db.deleteMembership(obj);
        }
        db.close();
        displayListView();
    }

    /**
     * Binds each membership to a row with a title label and an unlabelled checkbox, reading from
     * its own list of the same item references.
     */
    private class ListAdapter extends ArrayAdapter<Membership> {

        private ArrayList<Membership> list= new ArrayList<Membership>();

        public ListAdapter(Context context, int textViewResourceId,
                           ArrayList<Membership> list) {
            super(context, textViewResourceId, list);
            // Copies the references into the list that getView reads; the superclass keeps the
            // list that was passed in.
            this.list.addAll(list);
        }

        private class ViewHolder {
            TextView code;
            CheckBox name;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder = null;

            // A new row view gets its holder and checkbox listener once; recycled rows reuse both
            // through the view tag.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;

                        // The tag is reset on every bind, so a click updates the item this row
                        // shows now, not the one the view was first made for.
                        Membership obj = (Membership) cb.getTag();
                        obj.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            Membership obj = list.get(position) ;
            holder.code.setText(obj.getTitle());
            holder.name.setText("");
            holder.name.setChecked(obj.isSelected());
            // Keeps the checkbox tag current for the listener above.
            holder.name.setTag(obj);

            return convertView;

        }

    }
}
