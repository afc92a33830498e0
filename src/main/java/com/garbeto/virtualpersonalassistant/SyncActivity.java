/*
 * Exports the app's database to a new Google Drive file. onCreate builds a Drive client and
 * onStart connects it. A successful connection calls saveFileToDrive, which asks Drive for new
 * empty contents. The callback writes every table into those contents and then opens Drive's
 * create-file screen so the user can choose where to save. A connection failure that has a
 * resolution launches it, and a RESULT_OK reply reconnects. The text is UTF-8: section headings,
 * each followed by one JSON object per row, written back to back with no separator.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.MetadataChangeSet;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.List;

/**
 * The type Sync activity.
 */
public class SyncActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag used for every message in this activity.
     */
    private static final String TAG = "drive-quickstart";
    /**
     * The constant REQUEST_CODE_CREATOR.
     */
    protected static final int REQUEST_CODE_CREATOR = 1;
    private static final int REQUEST_CODE_RESOLUTION = 3;
    /**
     * Request code for the resolution screen. onActivityResult reconnects only when a result
     * arrives under this code with RESULT_OK.
     */
    private static final int RESOLVE_CONNECTION_REQUEST_CODE = 123;

    /**
     * Called when the activity is starting.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sync);
        // The client asks for Drive's file scope. It is only built here and does not connect until
        // onStart.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Drive.API)
                .addScope(Drive.SCOPE_FILE)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Once the user resolves the failure, connecting again leads to onConnected and so to
            // the export.
            case RESOLVE_CONNECTION_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    mGoogleApiClient.connect();
                }
                break;
        }
    }

    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Called whenever the API client fails to connect.
        Log.i(TAG, "GoogleApiClient connection failed: " + connectionResult.toString());

        // A failure with no resolution shows the platform's error dialog and ends there, with no
        // retry.
        if (!connectionResult.hasResolution()) {
            // Show a localized error dialog.
            GoogleApiAvailability.getInstance().getErrorDialog(
                    this, connectionResult.getErrorCode(), 0).show();
            return;
        }
        // The failure has a resolution. Resolve it.
        try {
            // The outcome of the resolution screen comes back through onActivityResult under
            // RESOLVE_CONNECTION_REQUEST_CODE.
            connectionResult.startResolutionForResult(this, RESOLVE_CONNECTION_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Log.e(TAG, "Exception while starting resolution activity", e);
        }
    }

    /**
     * Called when the activity is becoming visible to the user.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // This call only connects. The export starts from onConnected.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.i(TAG, "API client connected.");
        // Each successful connection starts a new export.
        saveFileToDrive();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * newDriveContents is asynchronous, and the work continues in driveContentsCallback once Drive
     * supplies writable contents.
     */
    private void saveFileToDrive() {
        // Create new contents resource.

        Drive.DriveApi.newDriveContents(mGoogleApiClient)
                .setResultCallback(driveContentsCallback);

    }

    final private ResultCallback<DriveApi.DriveContentsResult> driveContentsCallback = new ResultCallback<DriveApi.DriveContentsResult>() {
        @Override
        public void onResult(DriveApi.DriveContentsResult result) {
            // If Drive could not create the contents, nothing is written and no file chooser
            // opens.
            if (result.getStatus().isSuccess()) {
                OutputStream outputStream = result.getDriveContents().getOutputStream();
                Writer writer = null;
                DBHandler db = new DBHandler(getBaseContext());
                List<MyTodoList> todos = null;
                List<MyShoppingList> shopping;
                List<Wallet> wallets;
                List<BankAccount> accounts;
                List<CallingCard> cards;
                List<DrivingLicense> licenses;
                List<Family> families;
                List<FrequentFlyer> flyers;
                List<IDCard> idCards;
                List<Insurance> insurances;
                List<Membership> memberships;
                List<Passport> passports;
                List<Prescription> prescriptions;
                List<Vehicle> vehicles;
                try {
                    // Each section starts on a new line with its heading and CRLF, for example
                    // "\nShopping\r\n", and the JSON of its rows follows directly.
                    writer = new OutputStreamWriter(outputStream, "UTF-8");
                    writer.write("Sync\r\n");
                    Gson gson = new GsonBuilder().create();
                    writer.write("\nToDos\r\n");
                    todos = db.getAllTodos();
                    for (MyTodoList item : todos) {
                        // To-do lists and shopping lists get their detail rows attached before
                        // serialization, so each JSON object nests its items. The other tables are
                        // written flat, one object per row.
                        List<MyTodoDetails> todo = db.getAllTodoDetails(item.Id);
                        item.setDetails(todo);
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nShopping\r\n");
                    shopping = db.getAllShoppingLists();
                    for (MyShoppingList item : shopping) {
                        List<MyShoppingDetails> shop = db.getAllShoppingListDetails(item.ID);
                        item.setDetails(shop);
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nWallets\r\n");
                    wallets = db.getAllWallets();
                    for (Wallet item : wallets) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nBankAccounts\r\n");
                    accounts = db.getAllBankAccounts();
                    for (BankAccount item : accounts) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nCallingCards\r\n");
                    cards = db.getAllCallingCards();
                    for (CallingCard item : cards) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nDrivingLicenses\r\n");
                    licenses = db.getAllDrivingLicenses();
                    for (DrivingLicense item : licenses) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nFamily\r\n");
                    families = db.getAllFamilys();
                    for (Family item : families) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nFrequentFlyers\r\n");
                    flyers = db.getAllFrequentFlyers();
                    for (FrequentFlyer item : flyers) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nIDCards\r\n");
                    idCards = db.getAllIDCards();
                    for (IDCard item : idCards) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nInsurance\r\n");
                    insurances = db.getAllInsurances();
                    for (Insurance item : insurances) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nMemberships\r\n");
                    memberships = db.getAllMemberships();
                    for (Membership item : memberships) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nPassports\r\n");
                    passports = db.getAllPassports();
                    for (Passport item : passports) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nPrescriptions\r\n");
                    prescriptions = db.getAllPrescriptions();
                    for (Prescription item : prescriptions) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    writer.write("\nVehicles\r\n");
                    vehicles = db.getAllVehicles();
                    for (Vehicle item : vehicles) {
                        String json = gson.toJson(item);
                        writer.write(json);
                    }
                    // The writer is closed only on the success path. Closing flushes the buffered
                    // text into the Drive contents before they are handed to the chooser.
                    writer.close();
                } catch (IOException e) {
                    Log.i(TAG, "Unable to write file contents.");
                    // A part-written export is not handed to the file chooser.
                    return;
                }

                // Create the initial metadata - MIME type and title.
                MetadataChangeSet metadataChangeSet =
                        new MetadataChangeSet.Builder().setMimeType("text/html").setTitle("vpaData.txt").build();
                // Create an intent for the file chooser, and start it.
                IntentSender intentSender = Drive.DriveApi
                        .newCreateFileActivityBuilder()
                        .setInitialMetadata(metadataChangeSet)
                        .setInitialDriveContents(result.getDriveContents())
                        .build(mGoogleApiClient);
                // The chooser starts with the title vpaData.txt, and its result returns under
                // REQUEST_CODE_CREATOR. onActivityResult does not handle that code, so nothing
                // further runs after the user saves.
                try {
                    startIntentSenderForResult(
                            intentSender, REQUEST_CODE_CREATOR, null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "Failed to launch file chooser.");
                }
            }
        }

    };

}
