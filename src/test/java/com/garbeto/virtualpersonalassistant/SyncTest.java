/*
 * Robolectric tests check the export written when the Sync screen opens. Each test fills the
 * database through DBHandler, opens SyncActivity from the launcher's Sync entry, and reads
 * drive/vpaData.txt under the app's files directory. readExport expects a "Sync" line, then one
 * header line per name in SECTIONS, in that order, each followed by its records as consecutive
 * JSON objects. After writing, the screen sends an intent-sender request, and a later OK result
 * writes the file again.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonStreamParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Section names, in the order their headers must appear in the export.
     */
    private static final String[] SECTIONS = {"ToDos", "Shopping", "Wallets", "BankAccounts", "CallingCards",
            "DrivingLicenses", "Family", "FrequentFlyers", "IDCards", "Insurance", "Memberships", "Passports",
            "Prescriptions", "Vehicles"};

    private SyncActivity openSync() {
        Intent intent = Ui.launch("Sync");
        // The launcher's Sync entry must lead to SyncActivity before the screen is built from that
        // intent.
        assertEquals(SyncActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SyncActivity.class, intent).setup().get();
    }

    /** Splits the export into its sections, checking the "Sync" line and the headers' order. */
    private static Map<String, List<JsonObject>> readExport(File file) throws Exception {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.startsWith("Sync\r\n"));
        // Searching starts after the first line, and each header is searched from the end of the
        // previous one, which enforces the order.
        int pos = "Sync\r\n".length();
        List<Integer> starts = new ArrayList<>();
        for (String name : SECTIONS) {
            int at = text.indexOf("\n" + name + "\r\n", pos);
            assertTrue(name + " header missing or out of order", at >= pos);
            starts.add(at);
            // at points to the header's leading newline, so adding the name length plus 3 lands
            // just past its CRLF.
            pos = at + name.length() + 3;
        }
        // The file's end closes the last section's body.
        starts.add(text.length());
        Map<String, List<JsonObject>> sections = new HashMap<>();
        for (int i = 0; i < SECTIONS.length; i++) {
            // A body runs from just after its header to the leading newline of the next header.
            String body = text.substring(starts.get(i) + SECTIONS[i].length() + 3, starts.get(i + 1));
            List<JsonObject> records = new ArrayList<>();
            // The parser reads back-to-back JSON values, so records need no separator.
            JsonStreamParser parser = new JsonStreamParser(body);
            // The empty body is checked first, so a section without records yields an empty list.
            while (!body.isEmpty() && parser.hasNext()) {
                records.add(parser.next().getAsJsonObject());
            }
            sections.put(SECTIONS[i], records);
        }
        return sections;
    }

    @Test
    public void syncExportsEverySectionAndHandsTheFileOn() throws Exception {
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        db.addTodo(new MyTodoList("Chores"));
        // Details point at list id 1, which is expected to be the list added just above on an
        // empty database.
        db.addTodoDetail(new MyTodoDetails(1, "Wash car", 1));
        db.addTodoDetail(new MyTodoDetails(1, "Feed cat", 0));
        db.addShoppingList(new MyShoppingList("Groceries"));
        db.addShoppingListDetail(new MyShoppingDetails(1, "Milk", 2, 1.5f, 0));
        db.addWallet(new Wallet("Bank Accounts", 7));
        db.addWallet(new Wallet("Family", 9));
        // A real bitmap is stored so the export has a photo to write, which comes out as a JSON
        // object.
        db.addBankAccount(new BankAccount("CARD1", 1, "12345678", "20-00-00", new GregorianCalendar(2030, 0, 31).getTime(),
                "1234", "SWIFTX", "City Bank", "High St", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "main"));
        db.addFamily(new Family("Sister", 2, "Ann", new GregorianCalendar(1990, 4, 6).getTime(), "10", "6", "none"));

        SyncActivity sync = openSync();

        // Opening the screen is enough to write the export; no button is pressed.
        File export = new File(new File(sync.getFilesDir(), "drive"), "vpaData.txt");
        Map<String, List<JsonObject>> s = readExport(export);

        JsonObject todo = s.get("ToDos").get(0);
        assertEquals("Chores", todo.get("Name").getAsString());
        JsonArray tasks = todo.getAsJsonArray("details");
        assertEquals(2, tasks.size());
        assertEquals("Wash car", tasks.get(0).getAsJsonObject().get("TaskDetails").getAsString());
        // Task status is exported as the stored number.
        assertEquals(1, tasks.get(0).getAsJsonObject().get("Status").getAsInt());
        assertEquals("Feed cat", tasks.get(1).getAsJsonObject().get("TaskDetails").getAsString());

        JsonObject shop = s.get("Shopping").get(0);
        assertEquals("Groceries", shop.get("ListName").getAsString());
        JsonObject milk = shop.getAsJsonArray("details").get(0).getAsJsonObject();
        assertEquals("Milk", milk.get("ItemName").getAsString());
        assertEquals(2, milk.get("Quantity").getAsInt());
        // The price comes back as the same float, compared with zero tolerance.
        assertEquals(1.5f, milk.get("Price").getAsFloat(), 0f);

        assertEquals(2, s.get("Wallets").size());
        assertEquals("Family", s.get("Wallets").get(1).get("WalletName").getAsString());
        assertEquals(9, s.get("Wallets").get(1).get("TypeId").getAsInt());
        JsonObject account = s.get("BankAccounts").get(0);
        assertEquals("12345678", account.get("AccountNo").getAsString());
        assertEquals("City Bank", account.get("Bank").getAsString());
        assertTrue(account.get("Photo").isJsonObject());
        assertEquals("Ann", s.get("Family").get(0).get("Name").getAsString());
        assertEquals("Sister", s.get("Family").get(0).get("Title").getAsString());
        // Sections with no rows still get their header and an empty body.
        assertTrue(s.get("Passports").isEmpty());
        assertTrue(s.get("Vehicles").isEmpty());

        ShadowActivity.IntentSenderRequest request = shadowOf(sync).getLastIntentSenderRequest();
        // After exporting, the screen asks for the file to be handed on with its creator request
        // code.
        assertEquals(SyncActivity.REQUEST_CODE_CREATOR, request.requestCode);
    }

    @Test
    public void completedResolutionExportsAgainAndCancelledOneDoesNot() throws Exception {
        SyncActivity sync = openSync();
        File export = new File(new File(sync.getFilesDir(), "drive"), "vpaData.txt");
        // Opening wrote the file, so deleting it shows whether the results below write it again.
        assertTrue(export.delete());

        // A cancelled result writes nothing.
        sync.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertFalse(export.exists());

        new DBHandler(RuntimeEnvironment.getApplication()).addTodo(new MyTodoList("Later"));
        sync.onActivityResult(123, Activity.RESULT_OK, null);
        assertEquals("Later", readExport(export).get("ToDos").get(0).get("Name").getAsString());
    }
}
