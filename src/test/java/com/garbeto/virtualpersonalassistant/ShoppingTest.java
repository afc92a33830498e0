/*
 * Robolectric tests cover shopping lists and their items, all reached through the launcher's
 * Shopping entry. openShopping builds the overview of lists. openRow taps a list row and builds a
 * second ShoppingActivity, showing that list's items, from the intent the tap started; openMarket
 * chains the two for a new list named Market. addItem fills the add dialog, presses its positive
 * button and returns the dialog, so tests can see whether it closed. Refused input keeps its
 * dialog open and shows the toast held in REFUSED.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    /**
     * Exact toast text for refused list or item input, shared by the add and edit checks.
     */
    private static final String REFUSED = "Unable to Save\nMake sure you entered fields correctly";

    // Job 7: shopping lists, started from the launcher's Shopping entry.
    @Test
    public void shoppingListsAddRenameDeleteWithShareBought() {
        ActivityController<ShoppingActivity> overview = openShopping();
        ShoppingActivity a = overview.get();
        ListView lv = a.findViewById(R.id.listView);
        // The column header row is hidden on the overview and shown on an item list.
        assertEquals(View.GONE, a.findViewById(R.id.rowHeader).getVisibility());

        Ui.add(a, "Market");
        Ui.add(a, "Pharmacy");
        // Each list row shows its name and the share of bought items, which is 0.00% while the
        // list is empty.
        assertEquals(Arrays.asList("Market [0.00%]", "Pharmacy [0.00%]"), Ui.rows(lv, R.id.code));

        Ui.longPress(lv, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = d.findViewById(R.id.txtinput);
        // The edit dialog opens filled with the current name.
        assertEquals("Pharmacy", input.getText().toString());
        input.setText("Chemist");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());

        // The overview is paused before the item screen opens, so the later resume refreshes its
        // rows.
        overview.pause();
        ShoppingActivity items = openRow(a, 0).get();
        addItem(items, "Bread", "1", "2.2");
        addItem(items, "Eggs", "12", "0.3");
        addItem(items, "Tea", "1", "3");
        // Marks the second item, Eggs, as bought. One of three items gives 33.33%, while quantity
        // (12 of 14, 85.71%) or price (3.6 of 8.8, 40.91%) would give other shares, so the share
        // counts items.
        Ui.tap((ListView) items.findViewById(R.id.listView), 1);
        items.finish();
        overview.resume();
        // Market shows the new share, and the renamed Chemist keeps second place.
        assertEquals(Arrays.asList("Market [33.33%]", "Chemist [0.00%]"), Ui.rows(lv, R.id.code));

        // Ticking a row's checkbox selects it for the Delete action.
        Ui.row(lv, 1).findViewById(R.id.checkBox1).performClick();
        Ui.click(a, "Delete");
        assertEquals(Arrays.asList("Market [33.33%]"), Ui.rows(lv, R.id.code));
    }

    // Job 8: shopping items, in the list opened by tapping its row.
    @Test
    public void shoppingItemsAddEditBoughtDelete() {
        ShoppingActivity a = openMarket();
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rowHeader).getVisibility());
        // The title joins the screen name and the opened list's name.
        assertEquals("Shopping List > Market", a.getSupportActionBar().getTitle());

        // A valid item closes its dialog.
        assertFalse(addItem(a, "Apples", "2", "1.5").isShowing());
        assertEquals(Arrays.asList("Apples"), Ui.rows(lv, R.id.itemname));
        assertEquals(Arrays.asList("2"), Ui.rows(lv, R.id.quantity));
        assertEquals(Arrays.asList("1.5"), Ui.rows(lv, R.id.price));

        Ui.longPress(lv, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog is prefilled with all three stored values.
        assertEquals("Apples", text(d, R.id.txtinput));
        assertEquals("2", text(d, R.id.quantity));
        assertEquals("1.5", text(d, R.id.price));
        ((EditText) d.findViewById(R.id.txtinput)).setText("Pears");
        ((EditText) d.findViewById(R.id.quantity)).setText("6");
        ((EditText) d.findViewById(R.id.price)).setText("0.25");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Pears"), Ui.rows(lv, R.id.itemname));
        assertEquals(Arrays.asList("6"), Ui.rows(lv, R.id.quantity));
        assertEquals(Arrays.asList("0.25"), Ui.rows(lv, R.id.price));

        // A tap toggles bought: the first tap strikes through name and quantity, and the second
        // clears both.
        Ui.tap(lv, 0);
        assertTrue(Ui.struck(Ui.row(lv, 0), R.id.itemname));
        assertTrue(Ui.struck(Ui.row(lv, 0), R.id.quantity));
        Ui.tap(lv, 0);
        assertFalse(Ui.struck(Ui.row(lv, 0), R.id.itemname));
        assertFalse(Ui.struck(Ui.row(lv, 0), R.id.quantity));

        Ui.row(lv, 0).findViewById(R.id.checkBox1).performClick();
        Ui.click(a, "Delete");
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void itemWithoutNameOrWithWordsForNumbersIsRefused() {
        ShoppingActivity a = openMarket();
        ListView lv = a.findViewById(R.id.listView);

        // An empty name is refused, and the dialog stays open for correction.
        AlertDialog d = addItem(a, "", "1", "1");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        d.dismiss();
        // Reset so the next check cannot pass on the toast from the empty-name attempt.
        ShadowToast.reset();
        // Quantity must be numeric: a word is refused and no row is added.
        d = addItem(a, "Milk", "two", "1");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        addItem(a, "Milk", "2", "0.9");
        // Cleared so the toast checked below can only come from the refused edit.
        ShadowToast.reset();
        Ui.longPress(lv, 0);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.price)).setText("cheap");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        // A refused edit leaves the stored price unchanged.
        assertEquals(Arrays.asList("0.9"), Ui.rows(lv, R.id.price));
    }

    @Test
    public void emptyListNameIsRefusedAndDeletingAListDeletesItsItems() {
        ShoppingActivity overview = openShopping().get();
        ListView lv = overview.findViewById(R.id.listView);
        // The list dialog refuses an empty name the same way as the item dialog.
        AlertDialog d = Ui.add(overview, "");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        Ui.add(overview, "Market");
        Ui.add(overview, "Hardware");
        addItem(openRow(overview, 0).get(), "Rice", "1", "4");
        // The item added to Market does not appear in Hardware, so items belong to one list.
        assertEquals(0, ((ListView) openRow(overview, 1).get().findViewById(R.id.listView)).getAdapter().getCount());

        // Taken before deleting, since the row and its object go with it.
        int marketId = ((MyShoppingList) lv.getItemAtPosition(0)).getID();
        Ui.row(lv, 0).findViewById(R.id.checkBox1).performClick();
        Ui.click(overview, "Delete");
        assertEquals(Arrays.asList("Hardware [0.00%]"), Ui.rows(lv, R.id.code));
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // Deleting the list also removes its items from the database.
        assertEquals(0, db.getShoppingListDetailCount(marketId));
        db.close();
    }

    // Job 9: speech input fills the field whose mic was tapped.
    @Test
    public void speechFillsTheFieldWhoseMicWasTapped() {
        ShoppingActivity a = openMarket();
        // Installed before any mic is pressed, so the recognition request can be answered.
        Ui.installRecognizer();
        Ui.click(a, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.quantity)).setText("3");

        d.findViewById(R.id.btnMicPrice).performClick();
        // Of the two candidate answers, only the first is used, and only in the price field whose
        // mic was pressed.
        Ui.answer(a, Activity.RESULT_OK, "2.5", "two fifty");

        assertEquals("2.5", text(d, R.id.price));
        assertEquals("", text(d, R.id.txtinput));
        // Values typed before recognition stay as they were.
        assertEquals("3", text(d, R.id.quantity));
    }

    @Test
    public void eachMicKeepsItsFieldAndACancelledAnswerChangesNothing() {
        ShoppingActivity a = openMarket();
        Ui.installRecognizer();
        Ui.click(a, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();

        d.findViewById(R.id.btnMic).performClick();
        Ui.answer(a, Activity.RESULT_OK, "Coffee");
        d.findViewById(R.id.btnMicQty).performClick();
        Ui.answer(a, Activity.RESULT_OK, "4");
        d.findViewById(R.id.btnMicPrice).performClick();
        // A cancelled result leaves the price field empty.
        Ui.answer(a, Activity.RESULT_CANCELED);

        assertEquals("Coffee", text(d, R.id.txtinput));
        assertEquals("4", text(d, R.id.quantity));
        assertEquals("", text(d, R.id.price));
    }

    @Test
    public void micWithoutRecognizerSaysSpeechIsNotSupported() {
        ShoppingActivity a = openShopping().get();
        // With activity checking on and no recognizer installed, starting the recognition request
        // throws. The screen reports this with the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.click(a, "Add");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnMic).performClick();
        assertEquals("Speech not Supported...", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the launcher's Shopping entry and starts the screen it asks for. */
    private static ActivityController<ShoppingActivity> openShopping() {
        return Robolectric.buildActivity(ShoppingActivity.class, Ui.launch("Shopping")).setup();
    }

    private static ActivityController<ShoppingActivity> openRow(ShoppingActivity overview, int position) {
        Ui.tap((ListView) overview.findViewById(R.id.listView), position);
        // The item screen is built from the intent that the overview started on the tap.
        return Robolectric.buildActivity(ShoppingActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
    }

    /** The items of a new list "Market", opened from the Shopping screen. */
    private static ShoppingActivity openMarket() {
        ShoppingActivity overview = openShopping().get();
        // As the only list, Market is expected at row 0.
        Ui.add(overview, "Market");
        return openRow(overview, 0).get();
    }

    private static AlertDialog addItem(Activity a, String name, String quantity, String price) {
        Ui.click(a, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText(name);
        ((EditText) d.findViewById(R.id.quantity)).setText(quantity);
        ((EditText) d.findViewById(R.id.price)).setText(price);
        // The dialog is returned whether open or closed; if it is still open after this press, the
        // input was refused.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    private static String text(AlertDialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }
}
