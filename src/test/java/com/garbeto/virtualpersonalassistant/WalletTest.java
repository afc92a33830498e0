/*
 * Drives the wallet screens as a user would, through Robolectric and the Ui helpers: it opens the
 * launcher, taps its Wallet entry, taps a category row, and builds each activity from the intent
 * that tap started. The first two tests check the twelve seeded category rows and their bracketed
 * counts, and check that a dialog whose first field is empty stays open. Each per-category test
 * hands cycle a list of Field values. cycle adds one item, reads every field back through the edit
 * dialog, edits the first field, checks all fields again, then ticks the row and deletes it.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The expected order of the seeded rows: row i must read CATEGORIES[i] + " [0]", and index 2
     * (Passports) is also used directly by the first test, so reordering this array changes what
     * the tests expect.
     */
    private static final String[] CATEGORIES = {"Calling Cards", "ID Cards", "Passports", "Driving License",
            "Insurance", "Credit Cards", "Bank Accounts", "Frequent Flyer", "Family", "Memberships",
            "Prescriptions", "Vehicles"};

    /** One dialog field: its id, the value typed (or picked, for a date field, as yyyy-MM-dd). */
    private static class Field {
        final int id;
        final String value;
        /**
         * Selects how enter fills the field: true sends the value through LocalDate.parse and the
         * date picker, so it must be ISO yyyy-MM-dd or parse throws.
         */
        final boolean date;

        Field(int id, String value, boolean date) {
            this.id = id;
            this.value = value;
            this.date = date;
        }
    }

    private static Field text(int id, String value) {
        return new Field(id, value, false);
    }

    private static Field date(int id, String value) {
        return new Field(id, value, true);
    }

    // ---- job 10: categories ----

    @Test
    public void categoriesAreSeededCountedAndOpenTheirScreen() {
        ActivityController<WalletActivity> wc = openWallet();
        ListView list = wc.get().findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertEquals(12, list.getAdapter().getCount());
        for (int i = 0; i < 12; i++) {
            assertEquals(CATEGORIES[i] + " [0]", Ui.rowText(list, i, R.id.code));
        }

        Intent opened = Ui.tapCategory(wc.get(), "Passports");
        assertEquals(PassportActivity.class.getName(), opened.getComponent().getClassName());
        // Row 2 is the Passports row, and its ID travels as the string extra "wid", hence the "" +
        // concatenation to compare as text.
        Wallet passports = (Wallet) list.getAdapter().getItem(2);
        assertEquals("" + passports.getID(), opened.getStringExtra("wid"));

        // Built from the tapped intent so the screen gets the same "wid" extra and adds its items
        // under the Passports category.
        PassportActivity screen = Robolectric.buildActivity(PassportActivity.class, opened).setup().get();
        assertEquals("Wallet > Passports", screen.getTitle().toString());
        for (String title : new String[]{"Mine", "Spouse's"}) {
            Ui.add(screen, title);
        }

        // Takes the wallet through stop and restart without recreating it; the test then needs
        // "Passports [2]", so the counts must be refreshed on return and not only when the
        // activity is created.
        wc.pause().stop().restart().resume();
        list = wc.get().findViewById(R.id.listView);
        shadowOf(list).populateItems();
        assertEquals("Passports [2]", Ui.rowText(list, 2, R.id.code));
        // ID Cards keeps 0 and the row count stays 12, so adding items neither changes other
        // categories nor adds rows.
        assertEquals("ID Cards [0]", Ui.rowText(list, 1, R.id.code));
        assertEquals(12, list.getAdapter().getCount());
    }

    @Test
    public void emptyFirstFieldIsRefused() {
        Activity screen = openScreen("Calling Cards", CallingCardActivity.class);
        Ui.click(screen, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.accessno)).setText("0800 123");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Refusal shows as three things together: the dialog stays open, an "Unable to Save" toast
        // appears, and no row is added.
        assertTrue(d.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Unable to Save"));
        assertEquals(0, ((ListView) screen.findViewById(R.id.listView)).getAdapter().getCount());
    }

    // ---- jobs 11-22: one per category ----

    @Test
    public void callingCards() {
        // In every cycle call the first Field is txtinput and a text field, because cycle compares
        // its value with the row's code text and appends " (edited)" to it, which a date could not
        // parse.
        cycle("Calling Cards", CallingCardActivity.class,
                text(R.id.txtinput, "Home phone card"), text(R.id.accessno, "0800 555 010"),
                text(R.id.card_pin, "4711"), text(R.id.notes, "Blue card"));
    }

    @Test
    public void idCards() {
        // The leap day shows the month shift in Ui.pick: 2016-02-29 reaches updateDate as (2016,
        // 1, 29), because the picker counts months from 0.
        cycle("ID Cards", IDCardActivity.class,
                text(R.id.txtinput, "National ID"), text(R.id.name, "Ann Lee"), text(R.id.number, "ID-88421"),
                date(R.id.issuedate, "2016-02-29"), date(R.id.expirydate, "2026-02-28"), text(R.id.notes, "Renew early"));
    }

    @Test
    public void passports() {
        cycle("Passports", PassportActivity.class,
                text(R.id.txtinput, "My passport"), text(R.id.name, "Ann Lee"), text(R.id.number, "P1234567"),
                date(R.id.issuedate, "2015-03-14"), date(R.id.expirydate, "2025-03-13"), text(R.id.notes, "In the safe"));
    }

    @Test
    public void drivingLicense() {
        cycle("Driving License", DrivingLicenseActivity.class,
                text(R.id.txtinput, "Car licence"), text(R.id.name, "Ann Lee"), text(R.id.number, "LEE-901"),
                date(R.id.issuedate, "2012-07-01"), date(R.id.expirydate, "2032-06-30"), text(R.id.notes, "Class B"));
    }

    @Test
    public void insurance() {
        cycle("Insurance", InsuranceActivity.class,
                text(R.id.txtinput, "Health"), text(R.id.name, "Ann Lee"), text(R.id.policyno, "POL-77"),
                text(R.id.type, "Medical"), text(R.id.company, "Acme Cover"),
                date(R.id.issuedate, "2020-01-15"), date(R.id.expirydate, "2021-01-14"), text(R.id.notes, "Yearly"));
    }

    @Test
    public void creditCards() {
        cycle("Credit Cards", CreditCardActivity.class,
                text(R.id.txtinput, "4000 1234 5678 9010"), text(R.id.name, "A LEE"), text(R.id.number, "321"),
                date(R.id.expirydate, "2027-11-30"), text(R.id.pin, "8642"), text(R.id.authpwd, "s3cret"),
                text(R.id.notes, "Travel card"));
    }

    @Test
    public void bankAccounts() {
        cycle("Bank Accounts", BankAccountActivity.class,
                text(R.id.txtinput, "5555 0000 1111 2222"), text(R.id.name, "12345678"), text(R.id.sortcode, "20-00-00"),
                text(R.id.pin, "1357"), text(R.id.swiftcode, "BANKGB22"), text(R.id.bank, "First Bank"),
                text(R.id.branch, "High Street"), date(R.id.expirydate, "2028-05-31"), text(R.id.notes, "Savings"));
    }

    @Test
    public void frequentFlyer() {
        cycle("Frequent Flyer", FrequentFlyerActivity.class,
                text(R.id.txtinput, "Miles club"), text(R.id.airline, "Sky Air"), text(R.id.number, "FF-4410"),
                text(R.id.notes, "Gold tier"));
    }

    @Test
    public void family() {
        cycle("Family", FamilyActivity.class,
                text(R.id.txtinput, "Daughter"), text(R.id.name, "Mia Lee"), date(R.id.birthday, "2010-09-05"),
                text(R.id.dresssize, "140"), text(R.id.shoesize, "34"), text(R.id.notes, "Likes green"));
    }

    @Test
    public void memberships() {
        cycle("Memberships", MembershipActivity.class,
                text(R.id.txtinput, "Gym"), text(R.id.name, "Ann Lee"), date(R.id.expirydate, "2026-12-31"),
                text(R.id.pin, "2468"), text(R.id.password, "pa55"), text(R.id.number, "M-300"),
                text(R.id.notes, "Off-peak"));
    }

    @Test
    public void prescriptions() {
        cycle("Prescriptions", PrescriptionActivity.class,
                text(R.id.txtinput, "Allergy"), text(R.id.name, "Cetirizine"), text(R.id.dose, "10 mg daily"),
                text(R.id.pharmacy, "Corner Pharmacy"), text(R.id.doctor, "Dr Shaw"),
                date(R.id.issuedate, "2024-04-02"), text(R.id.notes, "Spring only"));
    }

    @Test
    public void vehicles() {
        cycle("Vehicles", VehicleActivity.class,
                text(R.id.txtinput, "Family car"), text(R.id.plateno, "AB12 CDE"), text(R.id.make, "Ford"),
                text(R.id.model, "Focus"), text(R.id.vin, "WF0AXXGCDA1234567"), text(R.id.notes, "Service in May"));
    }

    // ---- helpers ----

    /**
     * Opens the category's screen as its row tap does, adds an item with every field filled,
     * reads each back through the edit dialog, edits the first field, reads all back again, then
     * ticks the row and deletes it.
     */
    private void cycle(String category, Class<? extends Activity> screenClass, Field... fields) {
        Activity screen = openScreen(category, screenClass);
        ListView list = screen.findViewById(R.id.listView);

        Ui.click(screen, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        for (Field f : fields) {
            enter(d, f, f.value);
        }
        // After OK the dialog must close and exactly one row must exist, showing the first field's
        // value as its code.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(fields[0].value, Ui.rowText(list, 0, R.id.code));

        String edited = fields[0].value + " (edited)";
        // Tapping row 0 must reopen the dialog with every stored value filled in; a null
        // firstValue means every field is compared with what was first entered.
        d = openRow(list);
        assertFields(d, fields, null);
        // Only the first field changes, so the next read-back shows whether the other fields were
        // kept through the save.
        enter(d, fields[0], edited);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(edited, Ui.rowText(list, 0, R.id.code));

        d = openRow(list);
        assertFields(d, fields, edited);
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the Cancel click posted to the main looper before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());

        // getChildAt(0) needs the ListView to have laid out its row views, which this does;
        // without it the lookup would find no child.
        shadowOf(list).populateItems();
        // Ticking the row's checkbox marks it for the Delete button, which then must leave the
        // list empty.
        list.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        Ui.click(screen, "Delete");
        assertEquals(0, list.getAdapter().getCount());
    }

    /** Types a text field, or taps a date field and sets the date in the picker it opens. */
    private void enter(AlertDialog d, Field f, String value) {
        // Date fields are EditTexts as well: a click opens the picker, and the chosen date ends up
        // as their text.
        EditText field = d.findViewById(f.id);
        if (f.date) {
            Ui.pick(field, LocalDate.parse(value));
        } else {
            field.setText(value);
        }
        // For a date field this requires the screen to write the picked date back in exactly
        // yyyy-MM-dd form, the same text that was parsed.
        assertEquals(value, field.getText().toString());
    }

    private void assertFields(AlertDialog d, Field[] fields, String firstValue) {
        for (int i = 0; i < fields.length; i++) {
            // Only index 0 takes firstValue; for example, after the edit step the passport test
            // expects "My passport (edited)" there and the original values elsewhere.
            String expected = i == 0 && firstValue != null ? firstValue : fields[i].value;
            // The resource entry name, such as "expirydate", labels the assertion so a failure
            // names the field that differs.
            assertEquals(d.getContext().getResources().getResourceEntryName(fields[i].id),
                    expected, ((EditText) d.findViewById(fields[i].id)).getText().toString());
        }
    }

    /**
     * Always opens the first row, because cycle keeps exactly one item in the list.
     */
    private AlertDialog openRow(ListView list) {
        Ui.tap(list, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        return d;
    }

    /** The launcher's Wallet entry, then WalletActivity from the intent it started. */
    private ActivityController<WalletActivity> openWallet() {
        // Ui.launch builds MainActivity and clicks its button labelled Wallet, so a relabelled or
        // duplicated button fails here.
        Intent i = Ui.launch("Wallet");
        assertEquals(WalletActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(WalletActivity.class, i).setup();
    }

    private Activity openScreen(String category, Class<? extends Activity> screenClass) {
        // Each call goes through a new launcher and a new wallet, so every category screen is
        // reached by the same taps a user would make.
        Intent i = Ui.tapCategory(openWallet().get(), category);
        assertEquals(screenClass.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screenClass, i).setup().get();
    }
}
