/*
 * Sets, checks and changes the app's security access code stored through ApplicationSettings, with
 * one button whose action depends on the status field. With no stored code the screen starts at
 * status 0 (first entry), moves to 2 (confirm) and, on a match, saves and reaches 4 (close). With
 * a stored code it starts at 1 (check). A match there resets the failure count and either returns
 * the "for_result" value to the caller or switches to status 0 to change the code. Wrong entries
 * are counted in the settings, and more than three lock the screen.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class SecurityActivity extends AppCompatActivity {
    TextView pgTitle, result;
    EditText input;
    Button btnAction;
    /**
     * Step of the flow: 0 new code, 2 confirm, 1 check the stored code, 4 finished so the next
     * click closes.
     */
    int status = 0;
    /**
     * _code is the latest entry; step1Code keeps the first entry until the confirmation is
     * compared with it.
     */
    String _code = "", step1Code = "";
    int failedAttempts = 0;
    /**
     * Value of the "for_result" extra; when set, a correct code sends it back as the result
     * instead of moving on to change the code.
     */
    String key = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        try {
            // A missing extras bundle throws here and counts the same as no extra.
            key = getIntent().getExtras().getString("for_result");
        } catch (Exception e) {
            key = null;
        }
        pgTitle = (TextView) findViewById(R.id.title);
        input = (EditText) findViewById(R.id.etAccessCode);
        result = (TextView) findViewById(R.id.tvMsg);
        btnAction = (Button) findViewById(R.id.btnAction);

        result.setText("");
        ApplicationSettings aSets = new ApplicationSettings(getApplicationContext());
        if (aSets.getSecurityCode().length() == 0) {
            pgTitle.setText("Set your Security Access Code");
            status = 0;
        } else {
            pgTitle.setText("Enter your Security Access Code");
            //If called from other activities, change the text
            if (key != null) btnAction.setText("OK");
            status = 1;
            // Wrong entries are kept in the settings, so closing or turning the screen does not
            // start the count again.
            failedAttempts = aSets.getFailedAttempts();
            // More than three stored failures lock the screen as soon as it opens, before any
            // entry is made.
            if (failedAttempts > 3) {
                lockOut();
            }
        }
    }

    public void onBtnActionClick(View v) {
        ApplicationSettings aSetts = new ApplicationSettings(getApplicationContext());
        result.setText("");

        if (status == 0) {
            //1st time, New Password entry, perform basic validation and ask to confirm code
            _code = input.getText().toString();
            // Only the length is checked: entering "12" shows the error and stays at status 0,
            // while "1234" moves on to confirmation.
            if (_code.length() < 4) {
                result.setText("You must enter a minimum of 4 digits\nPlease try again");
            } else {
                pgTitle.setText("Please re-enter your Security Access Code");
                step1Code = _code;
                status = 2;
                input.setText("");
                btnAction.setText("Confirm");
            }
        } else if (status == 2) {
            //Second step, store the code, if match
            _code = input.getText().toString();
            // The comparison ignores case, as does the check of the stored code below.
            if (_code.equalsIgnoreCase(step1Code)) {
                // setSecurityCode reports whether storing worked; on failure status stays 2 so the
                // user can confirm again.
                if (aSetts.setSecurityCode(step1Code)) {
                    result.setText("You security code is set successfully");
                    status = 4;
                    input.setFocusable(false);
                    btnAction.setText("Close");
                } else result.setText("Unable to store security code\nPlease try again");
            } else {
                // Status stays 2 and step1Code is kept, so the next entry is compared with the
                // same first code.
                pgTitle.setText("Please re-enter your Security Access Code");
                result.setText("Your re-entered code does not match\nPlease try again");
            }
        } else if (status == 4) {
            finish();
        } else if (status == 1) {
            //Running application, process security check code
            _code = input.getText().toString();
            if (aSetts.getSecurityCode().equalsIgnoreCase(_code)) {
                // A correct code clears the stored failure count.
                aSetts.setFailedAttempts(0);
                if (key != null) {
                    Bundle conData = new Bundle();
                    // The caller gets back the same value it passed as "for_result", under the key
                    // "param_result".
                    conData.putString("param_result", key);
                    Intent intent = new Intent();
                    intent.putExtras(conData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    pgTitle.setText("Change your Security Access Code");
                    // Having proved the current code, the user goes straight on to setting a new
                    // one.
                    status = 0;
                    btnAction.setText("Next");
                    input.setText("");
                    step1Code = "";
                }
            } else {
                result.setText("Invalid Security Code\nPlease try again...");
                // Example: after three earlier misses the count becomes 4, which is over 3, so
                // lockOut runs.
                failedAttempts++;
                aSetts.setFailedAttempts(failedAttempts);
                // The fourth wrong entry locks the screen, also when it opens again, until 30
                // seconds have passed since the last wrong entry.
                if (failedAttempts > 3) {
                    lockOut();
                }
            }
        }
    }

    /**
     * Ends the flow: status 4 makes the next click finish the activity, and the entry field no
     * longer takes focus.
     */
    private void lockOut() {
        result.setText("Invalid Security Code entered more than 3 times");
        status = 4;
        input.setFocusable(false);
        btnAction.setText("Close");
    }
}
