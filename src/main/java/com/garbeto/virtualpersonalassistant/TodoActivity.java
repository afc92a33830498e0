package com.garbeto.virtualpersonalassistant;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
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

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Locale;

public class TodoActivity extends AppCompatActivity {

    /**
     * Lists shown in list mode; btnDelClick reads the selected flags from these same instances,
     * which the row checkboxes set through their tags.
     */
    ArrayList<MyTodoList> todoList;
    MyTodoAdapter dataAdapter;
    ArrayList<MyTodoDetails> todoDetailList;
    MyTodoDetailAdapter dataDetailAdapter;

    int ctr = 0;
    String key = null;
    /**
     * Id of the item in the open edit dialog, set by EditItem and read only when that dialog's OK
     * button is pressed.
     */
    int sel_id = 0;

    /**
     * Pointed at the open dialog's text field just before speech recognition starts, so
     * onActivityResult knows which field receives the text.
     */
    private TextView txtSpeechInput;
    private ImageView btnSpeak;
    /**
     * Request code that onActivityResult matches to recognize speech results.
     */
    private final int REQ_CODE_SPEECH_INPUT = 100;

    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        try {
            // getExtras() returns null for an intent without extras, and the resulting exception
            // is caught here, so a plain launch falls back to list mode.
            key = getIntent().getExtras().getString("todo-id");
        } catch (Exception ex){
            key = null;
        }

        // List mode shows the up button; task mode instead titles the bar with the name of the
        // list loaded through key.
        if(key == null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            DBHandler db = new DBHandler(this);
            todoList = new ArrayList<MyTodoList>();
            todoList = (ArrayList<MyTodoList>) db.getAllTodos();
            db.close();
        } else{
            DBHandler db = new DBHandler(this);

            MyTodoList todo = db.getTodo(Integer.parseInt(key));
            getSupportActionBar().setTitle("To-do > " + todo.getName());

            todoDetailList = (ArrayList<MyTodoDetails>) db.getAllTodoDetails(todo.getId());
            db.close();
        }
        displayListView();

        // Built here and connected in onStart, which must run before the indexing calls there.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume(){
        super.onResume();
        displayListView();
    }

    /**
     * Each call reads the rows again from the database and builds a new adapter instead of
     * notifying the old one, because both adapters copy their list when constructed and would not
     * see later changes.
     */
    private void displayListView(){
        if(key == null) {
            DBHandler db = new DBHandler(this);
            todoList = new ArrayList<MyTodoList>();
            todoList = (ArrayList<MyTodoList>) db.getAllTodos();
            db.close();
        }
        else{
            DBHandler db = new DBHandler(this);
            MyTodoList todo = db.getTodo(Integer.parseInt(key));
            todoDetailList = (ArrayList<MyTodoDetails>) db.getAllTodoDetails(todo.getId());
            db.close();
        }
        ListView listView = (ListView) findViewById(R.id.listView);

        if(key == null){
            dataAdapter = new MyTodoAdapter(this, R.layout.list_item, todoList);
            listView.setAdapter(dataAdapter);
            // In list mode a tap opens a new instance of this activity in task mode for the tapped
            // list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Open the tasks of the selected list
                    MyTodoList todo = (MyTodoList) parent.getItemAtPosition(position);
                    Intent i = new Intent(getBaseContext(),TodoActivity.class);
                    i.putExtra("todo-name",todo.getName());
                    i.putExtra("todo-id", "" + todo.getId());
                    startActivity(i);
                }
            });
            // A long press opens the edit dialog; returning true consumes the press so the normal
            // item click does not also fire.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id){
                    MyTodoList todo = (MyTodoList) parent.getItemAtPosition(position);
                    EditItem(todo.getId());
                    return true;
                }
            });
        } else{
            dataDetailAdapter = new MyTodoDetailAdapter(this,R.layout.list_item,todoDetailList);
            listView.setAdapter(dataDetailAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Toggle the completion status of the task
                    MyTodoDetails todo = (MyTodoDetails) parent.getItemAtPosition(position);
                    // Only 0 and 1 are written here: 0 becomes 1, and any other value becomes 0.
                    if(todo.getStatus() == 0){
                        todo.setStatus(1);
                    } else{
                        todo.setStatus(0);
                    }

                    // The new status is saved at once and the list rebuilt, so the strike-through
                    // drawn by MyTodoDetailAdapter matches the stored value.
                    DBHandler db = new DBHandler(getBaseContext());
                    db.updateTodoDetail(todo);
                    db.close();

                    displayListView();
                }
            });
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view,
                                               int position, long id){
                    MyTodoDetails todo = (MyTodoDetails) parent.getItemAtPosition(position);
                    EditItem(todo.getId());
                    return true;
                }
            });
        }
    }

    public void EditItem(int todoid) {
        final TextView txtInput;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dV = inflater.inflate(R.layout.dialog_todo, null);
        TextView tvTitle = (TextView) dV.findViewById(R.id.todoTitle);
        txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        if(key == null) {
            tvTitle.setText("Edit to-do List Name");
        } else{
            tvTitle.setText("Edit to-do Task");
        }
        // Set up the input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if(key == null) {
            txtInput.setHint("Enter New To-do List Name");
            input.setHint("Enter New To-do List Name");
        } else{
            txtInput.setHint("Enter New Task Name");
            input.setHint("Enter New Task Name");
        }

        // Prefill from the database so the user edits the stored value rather than starting from
        // empty text.
        DBHandler db = new DBHandler(this);
        if(key == null) {
            MyTodoList tl = db.getTodo(todoid);
            txtInput.setText(tl.getName());
        }
        else{
            MyTodoDetails td = db.getTodoDetail(todoid);
            txtInput.setText(td.getTaskDetails());
        }
        db.close();

        // The mic button targets this dialog's field, so a later recognition result lands in the
        // dialog that launched it.
        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = txtInput;
                btnSpeak = btnMic;
                promptSpeechInput();
            }
        });

        sel_id = todoid;

        builder.setView(dV);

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
        // The dialog's buttons exist only after show(), so this lookup must come after it.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays false on any exception, including the one thrown for empty text, so empty
                // input and database errors both keep the dialog open and show the toast.
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    if(txtInput.getText().toString().length() == 0){
                        throw new Exception("Data Required");
                    }
                    if(key == null) {
                        // The row is fetched again by sel_id and only its name or task text is
                        // changed before the update.
                        MyTodoList tl = db.getTodo(sel_id);
                        tl.setName(txtInput.getText().toString());
                        db.updateTodo(tl);
                    } else{
                        MyTodoDetails tl = db.getTodoDetail(sel_id);
                        tl.setTaskDetails(txtInput.getText().toString());
                        db.updateTodoDetail(tl);
                    }

                    wantToCloseDialog = true;
                } catch (Exception ex){}
                // Closed on both the success and the failure path, since the catch swallows the
                // exception.
                db.close();
                if(wantToCloseDialog){
                    dialog.dismiss();
                    displayListView();
                }

                else
                    Toast.makeText(getApplicationContext(),"Unable to Save ... Make sure you entered fields correctly... ", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Click handler taking the pressed View; opens the same dialog as EditItem without prefill and
     * inserts a new list or task on OK.
     */
    public void btnAddClick(View view){
        final TextView txtInput;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        final View dV = inflater.inflate(R.layout.dialog_todo, null);
        TextView tvTitle = (TextView) dV.findViewById(R.id.todoTitle);
        txtInput = (EditText) dV.findViewById(R.id.txtinput);
        final ImageView btnMic = (ImageView) dV.findViewById(R.id.btnMic);
        if(key == null) {
            tvTitle.setText("New to-do List");
        } else{
            tvTitle.setText("New to-do Task");
        }
        // Set up the input
        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        if(key == null) {
            txtInput.setHint("Enter New To-do List Name");
            input.setHint("Enter New To-do List Name");
        } else{
            txtInput.setHint("Enter New Task Name");
            input.setHint("Enter New Task Name");
        }

        btnMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txtSpeechInput = txtInput;
                btnSpeak = btnMic;
                promptSpeechInput();
            }
        });

        builder.setView(dV);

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

        // Initialize dialog
        final AlertDialog dialog = builder.create();
        dialog.show();
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean wantToCloseDialog = false;
                DBHandler db = new DBHandler(getBaseContext());
                try {
                    if(txtInput.getText().toString().length() == 0){
                        throw new Exception("Data Required");
                    }
                    if(key == null) {
                        db.addTodo(new MyTodoList(txtInput.getText().toString()));
                    } else{
                        // New tasks belong to the list in key and start with status 0, which the
                        // task adapter draws without strike-through.
                        db.addTodoDetail(new MyTodoDetails(Integer.parseInt(key),txtInput.getText().toString(),0));
                    }
                    wantToCloseDialog = true;
                } catch (Exception ex){}
                db.close();
                if(wantToCloseDialog){
                    dialog.dismiss();
                    displayListView();
                }

                else
                    Toast.makeText(getApplicationContext(),"Unable to Save\nMake sure you entered fields correctly\n", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Asks any installed recognizer for free-form speech in the default locale. With none
     * installed the ActivityNotFoundException is caught and only a toast is shown.
     */
    private void promptSpeechInput() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,"Say Something ...");
        try{
            startActivityForResult(intent,REQ_CODE_SPEECH_INPUT);
        } catch (ActivityNotFoundException a){
            Toast.makeText(getApplicationContext(),"Speech not Supported...",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQ_CODE_SPEECH_INPUT:{
                if(resultCode == RESULT_OK && data != null){
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // The first recognized phrase replaces the whole text of the field set before
                    // the recognizer was launched.
                    txtSpeechInput.setText(result.get(0));
                }
                break;
            }
        }
    }

    public void btnDelClick(View view){
        if(key == null) {
            DBHandler db = new DBHandler(this);
            for (MyTodoList todo : todoList) {
                if (todo.isSelected()) {
                    db.deleteTodo(todo);
                }
            }
            db.close();
        } else{
            DBHandler db = new DBHandler(this);
            for(MyTodoDetails todo: todoDetailList){
                if(todo.isSelected()){
                    db.deleteTodoDetail(todo);
                }
            }
            db.close();
        }
        displayListView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // App Indexing view action for this page
        client.connect();
        // onStart and onStop build identical actions so that the end call matches the start call.
        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Todo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garbeto.virtualpersonalassistant/http/host/path")
        );
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(
                Action.TYPE_VIEW,
                "Todo Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.garbeto.virtualpersonalassistant/http/host/path")
        );
        // The action is ended before the client disconnects, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    private class MyTodoAdapter extends ArrayAdapter<MyTodoList> {

        private ArrayList<MyTodoList> todoList;

        public MyTodoAdapter(Context context, int textViewResourceId,
                                    ArrayList<MyTodoList> todoList) {
            super(context, textViewResourceId, todoList);
            this.todoList = new ArrayList<MyTodoList>();
            this.todoList.addAll(todoList);
        }

        /**
         * Caches the row's two child views in the row's tag, so a recycled row skips findViewById.
         */
        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            // The checkbox listener is attached once, when a row is inflated, and finds its item
            // through the tag set on each bind below. That is why a recycled row updates the item
            // it currently shows.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        MyTodoList todo = (MyTodoList) cb.getTag();
                        todo.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A database handle is opened for each row drawn to count that list's tasks.
            DBHandler db = new DBHandler(getBaseContext());

            MyTodoList todo = todoList.get(position);

            // Show the share of completed tasks in the list
            int myId = todo.getId();
            // The share of tasks with complete status. The float cast avoids integer division: 3
            // completed of 4 gives 0.75, then 75 and the label "[75.00%]", where 3 / 4 in ints
            // would be 0. The count check keeps 0 / 0 from showing NaN. String.format uses the
            // default locale, so the decimal mark may differ.
            if(db.getTodoDetailCount(myId) > 0){
                int total = db.getTodoDetailCount(myId);
                int completed = db.getTodoDetailCompleteCount(myId);
                float res = (float) completed / total;
                res = res * 100;
                holder.code.setText(todo.getName() + " [" + String.format("%.2f", res) + "%]");
            } else{
                holder.code.setText(todo.getName() + " [0.00%]");
            }

            db.close();
            // The text comes from the code view, so the checkbox label is cleared. Its checked
            // state and tag are reset on every bind because recycled rows carry the previous
            // item's values.
            holder.name.setText("");
            holder.name.setChecked(todo.isSelected());
            holder.name.setTag(todo);

            return convertView;

        }

    }

    private class MyTodoDetailAdapter extends ArrayAdapter<MyTodoDetails> {

        private ArrayList<MyTodoDetails> todoList;

        public MyTodoDetailAdapter(Context context, int textViewResourceId,
                                    ArrayList<MyTodoDetails> todoList) {
            super(context, textViewResourceId, todoList);
            this.todoList = new ArrayList<MyTodoDetails>();
            this.todoList.addAll(todoList);
        }

        private class ViewHolder {
            TextView code;
            CheckBox name;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            Log.v("ConvertView", String.valueOf(position));

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);
                convertView.setTag(holder);

                holder.name.setOnClickListener( new View.OnClickListener() {
                    public void onClick(View v) {
                        CheckBox cb = (CheckBox) v ;
                        MyTodoDetails todo = (MyTodoDetails) cb.getTag();
                        todo.setSelected(cb.isChecked());
                    }
                });
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            MyTodoDetails todo = todoList.get(position);
            holder.code.setText(todo.getTaskDetails());
            // Strike through completed tasks
            if(todo.getStatus() == 1) {
                holder.code.setPaintFlags(holder.code.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else{
                holder.code.setPaintFlags(holder.code.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            holder.name.setText("");
            holder.name.setChecked(todo.isSelected());
            holder.name.setTag(todo);

            return convertView;

        }

    }
}
