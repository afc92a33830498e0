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
public class TodoTest {

    // Job 5: to-do lists, started from the launcher's To-do entry.
    @Test
    public void todoListsAddRenameTickDelete() {
        TodoActivity a = openTodo().get();
        ListView lv = a.findViewById(R.id.listView);

        assertFalse(enter(a, "Groceries").isShowing());
        enter(a, "Work");
        assertEquals(Arrays.asList("Groceries [0.00%]", "Work [0.00%]"), rows(lv));

        longPress(lv, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = d.findViewById(R.id.txtinput);
        assertEquals("Work", input.getText().toString());
        input.setText("Office");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Groceries [0.00%]", "Office [0.00%]"), rows(lv));

        row(lv, 0).findViewById(R.id.checkBox1).performClick();
        button(a, "Delete").performClick();
        assertEquals(Arrays.asList("Office [0.00%]"), rows(lv));
    }

    // Job 6: to-do tasks, in the list opened by tapping its row.
    @Test
    public void todoTasksAddRenameDoneUndoneDelete() {
        TodoActivity overview = openTodo().get();
        enter(overview, "Home");
        TodoActivity a = openRow(overview, 0).get();
        ListView lv = a.findViewById(R.id.listView);
        assertEquals("To-do > Home", a.getSupportActionBar().getTitle());

        enter(a, "Milk");
        assertEquals(Arrays.asList("Milk"), rows(lv));
        longPress(lv, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText("Oat milk");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Oat milk"), rows(lv));

        tap(lv, 0);
        assertTrue(struck(row(lv, 0)));
        tap(lv, 0);
        assertFalse(struck(row(lv, 0)));

        row(lv, 0).findViewById(R.id.checkBox1).performClick();
        button(a, "Delete").performClick();
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void listRowShowsShareOfDoneTasksWhenShownAgain() {
        ActivityController<TodoActivity> overview = openTodo();
        ListView lv = overview.get().findViewById(R.id.listView);
        enter(overview.get(), "Trip");
        assertEquals(Arrays.asList("Trip [0.00%]"), rows(lv));

        overview.pause();
        TodoActivity tasks = openRow(overview.get(), 0).get();
        ListView taskList = tasks.findViewById(R.id.listView);
        for (String task : new String[]{"Tickets", "Hotel", "Bags", "Passport"}) {
            enter(tasks, task);
        }
        tap(taskList, 0);
        tap(taskList, 1);
        tap(taskList, 3);
        tasks.finish();
        overview.resume();

        assertEquals(Arrays.asList("Trip [75.00%]"), rows(lv));
    }

    @Test
    public void emptyNameIsRefusedWhenAddingAndRenaming() {
        TodoActivity a = openTodo().get();
        ListView lv = a.findViewById(R.id.listView);

        AlertDialog d = enter(a, "");
        assertTrue(d.isShowing());
        assertEquals("Unable to Save\nMake sure you entered fields correctly\n", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        enter(a, "Books");
        longPress(lv, 0);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText("");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        assertEquals("Unable to Save ... Make sure you entered fields correctly... ", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Books [0.00%]"), rows(lv));
    }

    @Test
    public void tasksBelongToTheirListAndGoWithIt() {
        TodoActivity overview = openTodo().get();
        ListView lv = overview.findViewById(R.id.listView);
        enter(overview, "Garden");
        enter(overview, "Garage");
        enter(openRow(overview, 0).get(), "Mow");

        assertEquals(0, ((ListView) openRow(overview, 1).get().findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Arrays.asList("Mow"), rows((ListView) openRow(overview, 0).get().findViewById(R.id.listView)));

        int gardenId = ((MyTodoList) lv.getItemAtPosition(0)).getId();
        row(lv, 0).findViewById(R.id.checkBox1).performClick();
        button(overview, "Delete").performClick();
        assertEquals(Arrays.asList("Garage [0.00%]"), rows(lv));
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        assertEquals(0, db.getTodoDetailCount(gardenId));
        db.close();
    }

    @Test
    public void micFillsTheTaskFieldOrSaysSpeechIsNotSupported() {
        TodoActivity overview = openTodo().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        button(overview, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.btnMic).performClick();
        assertEquals("Speech not Supported...", ShadowToast.getTextOfLatestToast());

        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.RecognizeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
        d.findViewById(R.id.btnMic).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(overview).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        shadowOf(overview).receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Holiday", "Holly day"))));
        assertEquals("Holiday", ((EditText) d.findViewById(R.id.txtinput)).getText().toString());
    }

    /** Clicks the launcher's To-do entry and starts the screen it asks for. */
    private static ActivityController<TodoActivity> openTodo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        button(main, "To-do").performClick();
        return Robolectric.buildActivity(TodoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static ActivityController<TodoActivity> openRow(TodoActivity overview, int position) {
        tap((ListView) overview.findViewById(R.id.listView), position);
        return Robolectric.buildActivity(TodoActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
    }

    /** Add, type the text, OK; returns the dialog. */
    private static AlertDialog enter(Activity a, String text) {
        button(a, "Add").performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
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

    private static List<String> rows(ListView lv) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(((TextView) row(lv, i).findViewById(R.id.code)).getText().toString());
        }
        return texts;
    }

    private static boolean struck(View row) {
        return (((TextView) row.findViewById(R.id.code)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    private static void tap(ListView lv, int position) {
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    private static void longPress(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, lv.getItemIdAtPosition(position));
    }
}
