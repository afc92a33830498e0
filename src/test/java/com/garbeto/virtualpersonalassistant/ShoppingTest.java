package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {

    private static final String REFUSED = "Unable to Save\nMake sure you entered fields correctly";

    // Job 7: shopping lists, started from the launcher's Shopping entry.
    @Test
    public void shoppingListsAddRenameDeleteWithShareBought() {
        ActivityController<ShoppingActivity> overview = openShopping();
        ShoppingActivity a = overview.get();
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(View.GONE, a.findViewById(R.id.rowHeader).getVisibility());

        addList(a, "Market");
        addList(a, "Pharmacy");
        assertEquals(Arrays.asList("Market [0.00%]", "Pharmacy [0.00%]"), rows(lv, R.id.code));

        longPress(lv, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = d.findViewById(R.id.txtinput);
        assertEquals("Pharmacy", input.getText().toString());
        input.setText("Chemist");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());

        overview.pause();
        ShoppingActivity items = openRow(a, 0).get();
        addItem(items, "Bread", "1", "2.2");
        addItem(items, "Eggs", "12", "0.3");
        addItem(items, "Tea", "1", "3");
        tap((ListView) items.findViewById(R.id.listView), 1);
        items.finish();
        overview.resume();
        assertEquals(Arrays.asList("Market [33.33%]", "Chemist [0.00%]"), rows(lv, R.id.code));

        row(lv, 1).findViewById(R.id.checkBox1).performClick();
        button(a, "Delete").performClick();
        assertEquals(Arrays.asList("Market [33.33%]"), rows(lv, R.id.code));
    }

    // Job 8: shopping items, in the list opened by tapping its row.
    @Test
    public void shoppingItemsAddEditBoughtDelete() {
        ShoppingActivity overview = openShopping().get();
        addList(overview, "Market");
        ShoppingActivity a = openRow(overview, 0).get();
        ListView lv = a.findViewById(R.id.listView);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rowHeader).getVisibility());
        assertEquals("Shopping List > Market", a.getSupportActionBar().getTitle());

        assertFalse(addItem(a, "Apples", "2", "1.5").isShowing());
        assertEquals(Arrays.asList("Apples"), rows(lv, R.id.itemname));
        assertEquals(Arrays.asList("2"), rows(lv, R.id.quantity));
        assertEquals(Arrays.asList("1.5"), rows(lv, R.id.price));

        longPress(lv, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Apples", text(d, R.id.txtinput));
        assertEquals("2", text(d, R.id.quantity));
        assertEquals("1.5", text(d, R.id.price));
        ((EditText) d.findViewById(R.id.txtinput)).setText("Pears");
        ((EditText) d.findViewById(R.id.quantity)).setText("6");
        ((EditText) d.findViewById(R.id.price)).setText("0.25");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Pears"), rows(lv, R.id.itemname));
        assertEquals(Arrays.asList("6"), rows(lv, R.id.quantity));
        assertEquals(Arrays.asList("0.25"), rows(lv, R.id.price));

        tap(lv, 0);
        assertTrue(struck(row(lv, 0), R.id.itemname));
        assertTrue(struck(row(lv, 0), R.id.quantity));
        tap(lv, 0);
        assertFalse(struck(row(lv, 0), R.id.itemname));
        assertFalse(struck(row(lv, 0), R.id.quantity));

        row(lv, 0).findViewById(R.id.checkBox1).performClick();
        button(a, "Delete").performClick();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void itemWithoutNameOrWithWordsForNumbersIsRefused() {
        ShoppingActivity overview = openShopping().get();
        addList(overview, "Market");
        ShoppingActivity a = openRow(overview, 0).get();
        ListView lv = a.findViewById(R.id.listView);

        AlertDialog d = addItem(a, "", "1", "1");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        d.dismiss();
        ShadowToast.reset();
        d = addItem(a, "Milk", "two", "1");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        addItem(a, "Milk", "2", "0.9");
        ShadowToast.reset();
        longPress(lv, 0);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.price)).setText("cheap");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("0.9"), rows(lv, R.id.price));
    }

    @Test
    public void emptyListNameIsRefusedAndDeletingAListDeletesItsItems() {
        ShoppingActivity overview = openShopping().get();
        ListView lv = overview.findViewById(R.id.listView);
        AlertDialog d = addList(overview, "");
        assertTrue(d.isShowing());
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        addList(overview, "Market");
        addList(overview, "Hardware");
        addItem(openRow(overview, 0).get(), "Rice", "1", "4");
        assertEquals(0, ((ListView) openRow(overview, 1).get().findViewById(R.id.listView)).getAdapter().getCount());

        int marketId = ((MyShoppingList) lv.getItemAtPosition(0)).getID();
        row(lv, 0).findViewById(R.id.checkBox1).performClick();
        button(overview, "Delete").performClick();
        assertEquals(Arrays.asList("Hardware [0.00%]"), rows(lv, R.id.code));
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getShoppingListDetailCount(marketId));
        db.close();
    }

    // Job 9: speech input fills the field whose mic was tapped.
    @Test
    public void speechFillsTheFieldWhoseMicWasTapped() {
        ShoppingActivity overview = openShopping().get();
        addList(overview, "Market");
        ShoppingActivity a = openRow(overview, 0).get();
        installRecognizer();
        button(a, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.quantity)).setText("3");

        d.findViewById(R.id.btnMicPrice).performClick();
        answer(a, Activity.RESULT_OK, "2.5", "two fifty");

        assertEquals("2.5", text(d, R.id.price));
        assertEquals("", text(d, R.id.txtinput));
        assertEquals("3", text(d, R.id.quantity));
    }

    @Test
    public void eachMicKeepsItsFieldAndACancelledAnswerChangesNothing() {
        ShoppingActivity overview = openShopping().get();
        addList(overview, "Market");
        ShoppingActivity a = openRow(overview, 0).get();
        installRecognizer();
        button(a, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();

        d.findViewById(R.id.btnMic).performClick();
        answer(a, Activity.RESULT_OK, "Coffee");
        d.findViewById(R.id.btnMicQty).performClick();
        answer(a, Activity.RESULT_OK, "4");
        d.findViewById(R.id.btnMicPrice).performClick();
        answer(a, Activity.RESULT_CANCELED);

        assertEquals("Coffee", text(d, R.id.txtinput));
        assertEquals("4", text(d, R.id.quantity));
        assertEquals("", text(d, R.id.price));
    }

    @Test
    public void micWithoutRecognizerSaysSpeechIsNotSupported() {
        ShoppingActivity a = openShopping().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(a, "Add").performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btnMic).performClick();
        assertEquals("Speech not Supported...", ShadowToast.getTextOfLatestToast());
    }

    /** Clicks the launcher's Shopping entry and starts the screen it asks for. */
    private static ActivityController<ShoppingActivity> openShopping() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        button(main, "Shopping").performClick();
        return Robolectric.buildActivity(ShoppingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ActivityController<ShoppingActivity> openRow(ShoppingActivity overview, int position) {
        tap((ListView) overview.findViewById(R.id.listView), position);
        return Robolectric.buildActivity(ShoppingActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
    }

    /** Starts only resolvable activities, with a speech recognizer installed. */
    private static void installRecognizer() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.RecognizeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /** Answers the recognizer the activity asked for, as the recognizer would. */
    private static void answer(Activity a, int resultCode, String... results) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent data = resultCode == Activity.RESULT_OK
                ? new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)))
                : null;
        shadowOf(a).receiveResult(asked.intent, resultCode, data);
    }

    private static AlertDialog addList(Activity a, String name) {
        button(a, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText(name);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    private static AlertDialog addItem(Activity a, String name, String quantity, String price) {
        button(a, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText(name);
        ((EditText) d.findViewById(R.id.quantity)).setText(quantity);
        ((EditText) d.findViewById(R.id.price)).setText(price);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    private static String text(AlertDialog d, int id) {
        return ((EditText) d.findViewById(id)).getText().toString();
    }

    private static Button button(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(android.R.id.content).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    private static List<String> rows(ListView lv, int column) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(lv, i).findViewById(column)).getText().toString());
        }
        return texts;
    }

    private static boolean struck(View row, int column) {
        return (((TextView) row.findViewById(column)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static void tap(ListView lv, int position) {
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    private static void longPress(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, lv.getItemIdAtPosition(position));
    }
}
