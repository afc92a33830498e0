/*
 * Shows either every shopping list or the items of one list, depending on whether the launching
 * intent carries an "sl-id" extra, which is kept in key for the life of the activity.
 * displayListView reloads the current mode's rows from DBHandler and installs a new adapter. It
 * runs after creation, on every resume, after a successful save, after a status toggle and after a
 * delete. EditItem builds one add/edit dialog for both modes. Its microphone buttons send speech
 * results back through onActivityResult into whichever text field was chosen last. Row checkboxes
 * mark objects as selected in memory, and btnDelClick deletes the marked rows.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The type Shopping activity.
 */
public class ShoppingActivity extends AppCompatActivity {

    /**
     * The Shp list.
     */
    ArrayList<MyShoppingList> shpList;
    /**
     * The Shp detail list.
     */
    ArrayList<MyShoppingDetails> shpDetailList;
    /**
     * The Data adapter.
     */
    MyShoppingAdapter dataAdapter;
    /**
     * The Data detail adapter.
     */
    MyShoppingDetailAdapter dataDetailAdapter;
    /**
     * Target of the next speech result. Each mic listener in EditItem points this at its own
     * EditText just before it launches recognition, so the text lands in the field whose mic was
     * tapped last.
     */
    private TextView txtSpeechInput;
    private TextView txtSpeechInputQty;
    private TextView txtSpeechInputPrice;
    private ImageView btnSpeak;
    /**
     * Tags the recognizer request so that onActivityResult can tell a speech result apart from any
     * other activity result.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;
    /**
     * The Ctr.
     */
    int ctr = 0;
    /**
     * The Key.
     */
    String key = null;
    /**
     * The Sel id.
     */
    int sel_id = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getExtras returns null when the intent has no extras, so getString throws here. The
        // catch turns that into key == null, which selects the list-of-lists mode.
        try {
            Bundle extraData = getIntent().getExtras();
            key = extraData.getString("sl-id");
        } catch (Exception e) {
            key = null;
        }
        // List-of-lists mode gets an Up button. Detail mode instead shows the header row and puts
        // the list's name in the title.
        if (key == null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            DBHandler db = new DBHandler(this);
            shpList = new ArrayList<>();
            shpList = (ArrayList) db.getAllShoppingLists();
            db.close();
        } else {
            LinearLayout rowHeader = (LinearLayout) findViewById(R.id.rowHeader);
            rowHeader.setVisibility(View.VISIBLE);
            DBHandler db = new DBHandler(this);
            // key holds the list id as a decimal string, as put there by the item click in
            // displayListView. Integer.parseInt would throw on any other text.
            MyShoppingList dbShoppingList = db.getShoppingList(Integer.parseInt(key));
            getSupportActionBar().setTitle("Shopping List > " + dbShoppingList.getListName());
            shpDetailList = (ArrayList) db.getAllShoppingListDetails(dbShoppingList.getID());
            db.close();
        }
        displayListView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume means that when a child ShoppingActivity opened for one list
        // finishes, this screen's completion percentages reflect the item changes made there.
        displayListView();
    }

    /**
     * Reads fresh rows for the current mode and installs a new adapter and new click listeners
     * each time. Callers can therefore use it after any database change to bring the screen in
     * line with stored data. In detail mode it first looks up the list by key and then loads the
     * details by that list's ID.
     */
    private void displayListView() {
        if (key == null) {
            DBHandler db = new DBHandler(this);
            shpList = new ArrayList<>();
            shpList = (ArrayList) db.getAllShoppingLists();
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            MyShoppingList dbShoppingList = db.getShoppingList(Integer.parseInt(key));
            shpDetailList = (ArrayList) db.getAllShoppingListDetails(dbShoppingList.getID());
            db.close();
        }

        ListView listView = (ListView) findViewById(R.id.listView);
        if (key == null) {
            dataAdapter = new MyShoppingAdapter(this, R.layout.list_item, shpList);
            listView.setAdapter(dataAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Open the clicked shopping list
                    MyShoppingList shpList = (MyShoppingList) parent.getItemAtPosition(position);
                    // Opens a new instance of this same activity in detail mode. The id is passed
                    // as a string because onCreate reads it with getString and then parses it.
                    Intent i = new Intent(getBaseContext(), ShoppingActivity.class);
                    i.putExtra("sl-name", shpList.getListName());
                    i.putExtra("sl-id", "" + shpList.getID());
                    startActivity(i);
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    MyShoppingList shpList = (MyShoppingList) parent.getItemAtPosition(position);
                    // A long press edits the list's name. isEdit true makes EditItem prefill the
                    // field from the database using this ID.
                    EditItem(shpList.getID(), true);
                    return true;
                }
            });
        } else {
            dataDetailAdapter = new MyShoppingDetailAdapter(this, R.layout.list_item, shpDetailList);
            listView.setAdapter(dataDetailAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Toggle the item's completed status
                    MyShoppingDetails shpDetails = (MyShoppingDetails) parent.getItemAtPosition(position);
                    // Status works as a flag: 0 becomes 1 and any other value becomes 0. For
                    // example, a completed item with status 1 returns to 0 and loses its
                    // strike-through on the redraw.
                    if (shpDetails.getStatus() == 0) {
                        shpDetails.setStatus(1);
                    } else {
                        shpDetails.setStatus(0);
                    }
                    DBHandler db = new DBHandler(getBaseContext());
                    // The change is written straight away and the view is rebuilt from the
                    // database, so the strike-through always follows the stored status.
                    db.updateShoppingListDetail(shpDetails);
                    db.close();
                    displayListView();
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    MyShoppingDetails shopDetails = (MyShoppingDetails) parent.getItemAtPosition(position);
                    EditItem(shopDetails.getID(), true);
                    return true;
                }
            });
        }
    }

    /**
     * Edit item.
     *
     * @param itemId the item id
     * @param isEdit the is edit
     */
    public void EditItem(int itemId, final boolean isEdit) {
        // One dialog serves add and edit in both modes. key picks the layout: a list name alone,
        // or an item's name, quantity and price. isEdit picks the title and whether the fields are
        // prefilled from DBHandler using itemId.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        TextView tvTitle;
        final EditText txtInput;
        final ImageView btnMic;
        final EditText txtInputQty;
        final ImageView btnMicQty;
        final EditText txtInputPrice;
        final ImageView btnMicPrice;
        LayoutInflater inflater = this.getLayoutInflater();
        View dV;
        DBHandler db = new DBHandler(this);
        if (key == null) { // Shopping Lists
            dV = inflater.inflate(R.layout.dialog_todo, null);
            tvTitle = (TextView) dV.findViewById(R.id.todoTitle);
            txtInput = (EditText) dV.findViewById(R.id.txtinput);
            btnMic = (ImageView) dV.findViewById(R.id.btnMic);
            // The list layout has only one input and one mic. The quantity and price references
            // therefore point at that same view, which keeps every final variable assigned for the
            // listeners below.
            txtInputQty = (EditText) dV.findViewById(R.id.txtinput);
            btnMicQty = (ImageView) dV.findViewById(R.id.btnMic);
            txtInputPrice = (EditText) dV.findViewById(R.id.txtinput);
            btnMicPrice = (ImageView) dV.findViewById(R.id.btnMic);
            if (isEdit) {
                tvTitle.setText("Edit Shopping List");
            } else {
                tvTitle.setText("New Shopping List");
            }
            txtInput.setHint("Enter Shopping List Name");
            if (isEdit) {
                MyShoppingList tl = db.getShoppingList(itemId);
                txtInput.setText(tl.getListName());
            }
        } else { // Shopping List Detail
            dV = inflater.inflate(R.layout.dialog_shpg_detail, null);
            tvTitle = (TextView) dV.findViewById(R.id.title);
            txtInput = (EditText) dV.findViewById(R.id.txtinput);
            btnMic = (ImageView) dV.findViewById(R.id.btnMic);
            txtInputQty = (EditText) dV.findViewById(R.id.quantity);
            btnMicQty = (ImageView) dV.findViewById(R.id.btnMicQty);
            txtInputPrice = (EditText) dV.findViewById(R.id.price);
            btnMicPrice = (ImageView) dV.findViewById(R.id.btnMicPrice);

            if (isEdit) {
                tvTitle.setText("Edit Shopping Item");
            } else {
                tvTitle.setText("New Shopping Item");
            }
            txtInput.setHint("Enter Item Name");
            txtInputQty.setHint("Enter Item Quantity");
            txtInputPrice.setHint("Enter Item Price");

            if (isEdit) {
                MyShoppingDetails td = db.getShoppingListDetail(itemId);
                txtInput.setText(td.getItemName());
                // Numbers are shown through string concatenation. For example, a price of 2.5
                // appears as "2.5", which Float.parseFloat reads back when the dialog is saved.
                txtInputQty.setText("" + td.getQuantity());
                txtInputPrice.setText("" + td.getPrice());
            }

            // The quantity and price mics exist only in detail mode. Each one redirects the speech
            // target to its own field before it prompts.
            btnMicQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prompt Input, etc.
                    txtSpeechInput = txtInputQty;
                    btnSpeak = btnMicQty;
                    promptSpeechInput();
                }
            });
            btnMicPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Prompt Input, etc.
                    txtSpeechInput = txtInputPrice;
                    btnSpeak = btnMicPrice;
                    promptSpeechInput();
                }
            });
        }
        // The database is closed before the dialog appears. The OK handler opens its own
        // connection when it saves.
        db.close();
        btnMic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Prompt Input, etc.
                txtSpeechInput = txtInput;
                btnSpeak = btnMic;
                promptSpeechInput();
            }
        });
        // The OK handler reads sel_id rather than itemId. When the dialog comes from btnAddClick
        // the value is 0, and it goes unused because isEdit is false.
        sel_id = itemId;
        builder.setView(dV);
        // Overridden below so the dialog stays open on invalid input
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

        // The positive button's listener is replaced only after show(), because getButton returns
        // the button once the dialog is shown. A View listener set directly on the button does not
        // dismiss the dialog by itself, so a failed save leaves the dialog open.
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPositive.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any exception skips setting wantToCloseDialog, so the dialog stays open and the
                // toast is shown. That covers the one thrown for an empty name and a
                // NumberFormatException from parsing. For example, a quantity of "2.5" fails
                // Integer.parseInt before any write happens.
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    if (txtInput.getText().toString().length() == 0) {
                        throw new Exception("Data Required");
                    }
                    if (isEdit) { // Editing
                        if (key == null) {
                            // Editing re-reads the row by sel_id and changes only its name,
                            // leaving the other stored fields as they were.
                            MyShoppingList tl = db.getShoppingList(sel_id);
                            tl.setListName(txtInput.getText().toString());
                            db.updateShoppingList(tl);
                        } else {
                            if (txtInputQty != null && txtInputPrice != null) {
                                MyShoppingDetails tl = db.getShoppingListDetail(sel_id);
                                tl.setItemName(txtInput.getText().toString());
                                tl.setQuantity(Integer.parseInt(txtInputQty.getText().toString()));
                                tl.setPrice(Float.parseFloat(txtInputPrice.getText().toString()));
                                db.updateShoppingListDetail(tl);
                            }
                        }
                    } else { // Adding
                        if (key == null) {
                            db.addShoppingList(new MyShoppingList(txtInput.getText().toString()));
                        } else {
                            // A new item belongs to the list named by key and starts with status
                            // 0, meaning not completed.
                            db.addShoppingListDetail(new MyShoppingDetails(Integer.parseInt(key), txtInput.getText().toString(), Integer.parseInt(txtInputQty.getText().toString()), Float.parseFloat(txtInputPrice.getText().toString()), 0));
                        }
                    }
                    wantToCloseDialog = true;
                } catch (Exception ee) {

                }
                // The connection is closed whether the save succeeded or not.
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
     * Btn add click.
     *
     * @param view the view
     */
    public void btnAddClick(View view) {
        // Item id 0 with isEdit false opens the dialog in add mode for whichever screen is
        // showing.
        EditItem(0, false);
    }

    /**
     * Launches the platform speech recognizer for the device's default locale, and the reply
     * arrives in onActivityResult under REQ_CODE_SPEECH_INPUT. A device with no recognizer
     * activity gets a toast instead.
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

    /**
     * Receiving speech input
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Only the first result is used, and it replaces the whole text of the field
                    // picked by the last mic tap.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
        }
    }

    /**
     * Btn del click.
     *
     * @param view the view
     */
    public void btnDelClick(View view) {
        // Deletes only the rows whose checkboxes set isSelected, scanning the lists that the last
        // displayListView loaded. The adapters hold the same object references, so ticks made
        // through setSelected are visible here.
        if (key == null) {
            DBHandler db = new DBHandler(this);
            for (MyShoppingList item : shpList) {
                if (item.isSelected()) {
                    db.deleteShoppingList(item);
                }
            }
            db.close();
        } else {
            DBHandler db = new DBHandler(this);
            for (MyShoppingDetails item : shpDetailList) {
                if (item.isSelected()) {
                    db.deleteShoppingListDetail(item);
                }
            }
            db.close();
        }
        displayListView();
    }

    /**
     * Renders each list as its name followed by the share of its items that are completed, plus a
     * checkbox bound to that list's selected flag. getView reads rows from the adapter's own copy
     * of the list that was passed in.
     */
    private class MyShoppingAdapter extends ArrayAdapter<MyShoppingList> {

        /**
         * The shopping lists.
         */
        private ArrayList<MyShoppingList> shpList = new ArrayList<>();

        /**
         * Instantiates a new My shopping adapter.
         *
         * @param context            the context
         * @param textViewResourceId the text view resource id
         * @param shpList            the shopping lists
         */
        public MyShoppingAdapter(Context context, int textViewResourceId,
                                 ArrayList<MyShoppingList> shpList) {
            super(context, textViewResourceId, shpList);
            // addAll copies references, not objects. A row's checkbox therefore updates the very
            // object that btnDelClick later checks.
            this.shpList.addAll(shpList);
        }

        private class ViewHolder {
            /**
             * The Code.
             */
            TextView code;
            /**
             * The Name.
             */
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            ViewHolder holder;
            // A row is inflated only when no recycled view is supplied. The holder saves the view
            // lookups, and the checkbox listener is attached once. The listener reads its target
            // from the tag, so it still acts on the right object after the view is reused for
            // another position.
            if (convertView == null) {

                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);
                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView
                        .findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        MyShoppingList sList = (MyShoppingList) cb.getTag();
                        sList.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A DBHandler is opened and closed each time a row is drawn, because the counts come
            // from the database rather than from the list object.
            DBHandler db = new DBHandler(getBaseContext());
            MyShoppingList sList = shpList.get(position);
            int myId = sList.getID();
            // Show the percentage of completed items
            if (db.getShoppingListDetailCount(myId) > 0) {
                int total = db.getShoppingListDetailCount(myId);
                int completed = db.getShoppingListDetailCompleteCount(myId);
                // Example: 3 completed out of 4 gives 3/4*100 = 75.0, shown as "Name [75.00%]".
                // The float casts avoid integer division, which would give 0.
                float res = ((float) completed / (float) total) * 100;
                holder.code.setText(sList.getListName() + " [" + String.format("%.2f", res) + "%]");
            } else {
                // An empty list skips the division, where 0/0 in float would give NaN, and shows
                // 0.00% instead.
                holder.code.setText(sList.getListName() + " [0.00%]");
            }

            db.close();

            holder.name.setText("");
            holder.name.setChecked(sList.isSelected());
            // The tag is set on every bind so a recycled checkbox points at its current row.
            // setChecked above does not fire the click listener, so binding never writes back into
            // the object.
            holder.name.setTag(sList);

            return convertView;
        }

    }

    /**
     * Renders each item's name, quantity and price with a selection checkbox, and strikes through
     * the text when the item's status is 1.
     */
    private class MyShoppingDetailAdapter extends ArrayAdapter<MyShoppingDetails> {

        /**
         * The Shopping det list.
         */
        private ArrayList<MyShoppingDetails> shpDetList = new ArrayList<>();

        /**
         * Instantiates a new My shopping detail adapter.
         *
         * @param context            the context
         * @param textViewResourceId the text view resource id
         * @param shpDetailList      the shopping detail list
         */
        public MyShoppingDetailAdapter(Context context, int textViewResourceId,
                                       ArrayList<MyShoppingDetails> shpDetailList) {
            super(context, textViewResourceId, shpDetailList);
            this.shpDetList.addAll(shpDetailList);
        }

        private class ViewHolder {
            /**
             * The Code.
             */
            TextView code;
            /**
             * The Quantity.
             */
            TextView qty;
            /**
             * The Price.
             */
            TextView price;
            /**
             * The Name.
             */
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.v("ConvertView", String.valueOf(position));
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.shopping_list_item, null);
                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.itemname);
                holder.qty = (TextView) convertView.findViewById(R.id.quantity);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.name = (CheckBox) convertView
                        .findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v;
                        MyShoppingDetails shpDet = (MyShoppingDetails) cb.getTag();
                        shpDet.setSelected(cb.isChecked());
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyShoppingDetails shpDetails = shpDetList.get(position);
            holder.code.setText(shpDetails.getItemName());
            holder.qty.setText("" + shpDetails.getQuantity());
            holder.price.setText("" + shpDetails.getPrice());
            // Strike through completed items
            if (shpDetails.getStatus() == 1) {
                holder.code.setPaintFlags(holder.code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.qty.setPaintFlags(holder.code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.price.setPaintFlags(holder.code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.code.setPaintFlags(holder.code.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.qty.setPaintFlags(holder.code.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.price.setPaintFlags(holder.code.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }

            holder.name.setText("");
            holder.name.setChecked(shpDetails.isSelected());
            holder.name.setTag(shpDetails);

            return convertView;
        }

    }
}
