package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.app.AlertDialog;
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
public class TodoTest {

    // Job 5: to-do lists, started from the launcher's To-do entry.
    @Test
    public void todoListsAddRenameTickDelete() {
        TodoActivity a = openTodo().get();
        ListView lv = a.findViewById(R.id.listView);

        // A valid name closes the add dialog.
        assertFalse(Ui.add(a, "Groceries").isShowing());
        Ui.add(a, "Work");
        // List rows carry the share of done tasks, 0.00% when none are done.
        assertEquals(Arrays.asList("Groceries [0.00%]", "Work [0.00%]"), Ui.rows(lv, R.id.code));

        Ui.longPress(lv, 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = d.findViewById(R.id.txtinput);
        // The rename dialog is prefilled with the current name.
        assertEquals("Work", input.getText().toString());
        input.setText("Office");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(d.isShowing());
        assertEquals(Arrays.asList("Groceries [0.00%]", "Office [0.00%]"), Ui.rows(lv, R.id.code));

        // The checkbox selects a row for the Delete action.
        Ui.row(lv, 0).findViewById(R.id.checkBox1).performClick();
        Ui.click(a, "Delete");
        assertEquals(Arrays.asList("Office [0.00%]"), Ui.rows(lv, R.id.code));
    }

    // Job 6: to-do tasks, in the list opened by tapping its row.
    @Test
    public void todoTasksAddRenameDoneUndoneDelete() {
        TodoActivity overview = openTodo().get();
        Ui.add(overview, "Home");
        TodoActivity a = openRow(overview, 0).get();
        ListView lv = a.findViewById(R.id.listView);
        // The title joins the screen name and the opened list's name.
        assertEquals("To-do > Home", a.getSupportActionBar().getTitle());

        Ui.add(a, "Milk");
        // Task rows show only the task text, without a share.
        assertEquals(Arrays.asList("Milk"), Ui.rows(lv, R.id.code));
        Ui.longPress(lv, 0);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText("Oat milk");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("Oat milk"), Ui.rows(lv, R.id.code));

        // Each tap toggles done, shown as a strike-through; the second tap clears it.
        Ui.tap(lv, 0);
        assertTrue(Ui.struck(Ui.row(lv, 0), R.id.code));
        Ui.tap(lv, 0);
        assertFalse(Ui.struck(Ui.row(lv, 0), R.id.code));

        Ui.row(lv, 0).findViewById(R.id.checkBox1).performClick();
        Ui.click(a, "Delete");
        assertEquals(0, lv.getAdapter().getCount());
    }

    @Test
    public void listRowShowsShareOfDoneTasksWhenShownAgain() {
        ActivityController<TodoActivity> overview = openTodo();
        ListView lv = overview.get().findViewById(R.id.listView);
        Ui.add(overview.get(), "Trip");
        assertEquals(Arrays.asList("Trip [0.00%]"), Ui.rows(lv, R.id.code));

        // Paused before the task screen opens, so the resume below refreshes the list rows.
        overview.pause();
        TodoActivity tasks = openRow(overview.get(), 0).get();
        ListView taskList = tasks.findViewById(R.id.listView);
        for (String task : new String[]{"Tickets", "Hotel", "Bags", "Passport"}) {
            Ui.add(tasks, task);
        }
        // Tasks 1, 2 and 4 of the 4 are marked done, and 3 of 4 gives the 75.00% checked below.
        Ui.tap(taskList, 0);
        Ui.tap(taskList, 1);
        Ui.tap(taskList, 3);
        tasks.finish();
        overview.resume();

        assertEquals(Arrays.asList("Trip [75.00%]"), Ui.rows(lv, R.id.code));
    }

    @Test
    public void emptyNameIsRefusedWhenAddingAndRenaming() {
        TodoActivity a = openTodo().get();
        ListView lv = a.findViewById(R.id.listView);

        AlertDialog d = Ui.add(a, "");
        assertTrue(d.isShowing());
        // The add refusal text is checked exactly, including its trailing newline.
        assertEquals("Unable to Save\nMake sure you entered fields correctly\n", ShadowToast.getTextOfLatestToast());
        assertEquals(0, lv.getAdapter().getCount());
        d.dismiss();

        Ui.add(a, "Books");
        Ui.longPress(lv, 0);
        d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText("");
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(d.isShowing());
        // Renaming has its own refusal text, and the stored name stays.
        assertEquals("Unable to Save ... Make sure you entered fields correctly... ", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Books [0.00%]"), Ui.rows(lv, R.id.code));
    }

    @Test
    public void tasksBelongToTheirListAndGoWithIt() {
        TodoActivity overview = openTodo().get();
        ListView lv = overview.findViewById(R.id.listView);
        Ui.add(overview, "Garden");
        Ui.add(overview, "Garage");
        Ui.add(openRow(overview, 0).get(), "Mow");

        // The task added under Garden is not listed under Garage, while Garden still lists it.
        assertEquals(0, ((ListView) openRow(overview, 1).get().findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(Arrays.asList("Mow"), Ui.rows((ListView) openRow(overview, 0).get().findViewById(R.id.listView), R.id.code));

        // Taken before deleting, since the row's object goes with it.
        int gardenId = ((MyTodoList) lv.getItemAtPosition(0)).getId();
        Ui.row(lv, 0).findViewById(R.id.checkBox1).performClick();
        Ui.click(overview, "Delete");
        assertEquals(Arrays.asList("Garage [0.00%]"), Ui.rows(lv, R.id.code));
        DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
        // The deleted list's tasks are gone from the database too.
        assertEquals(0, db.getTodoDetailCount(gardenId));
        db.close();
    }

    @Test
    public void micFillsTheTaskFieldOrSaysSpeechIsNotSupported() {
        TodoActivity overview = openTodo().get();
        // With activity checking on and no recognizer installed, starting recognition throws, and
        // the screen reports it with the toast checked below.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Ui.click(overview, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.findViewById(R.id.btnMic).performClick();
        assertEquals("Speech not Supported...", ShadowToast.getTextOfLatestToast());

        Ui.installRecognizer();
        d.findViewById(R.id.btnMic).performClick();
        // The first of the two candidates fills the task field.
        Ui.answer(overview, Activity.RESULT_OK, "Holiday", "Holly day");
        assertEquals("Holiday", ((EditText) d.findViewById(R.id.txtinput)).getText().toString());
    }

    /** Clicks the launcher's To-do entry and starts the screen it asks for. */
    private static ActivityController<TodoActivity> openTodo() {
        return Robolectric.buildActivity(TodoActivity.class, Ui.launch("To-do")).setup();
    }

    private static ActivityController<TodoActivity> openRow(TodoActivity overview, int position) {
        Ui.tap((ListView) overview.findViewById(R.id.listView), position);
        // The tasks screen is built from the intent that the overview started on the tap.
        return Robolectric.buildActivity(TodoActivity.class, shadowOf(overview).getNextStartedActivity()).setup();
    }
}
