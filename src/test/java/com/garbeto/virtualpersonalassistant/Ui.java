package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The steps the tests take on the screens as a user would. */
class Ui {

    /** Clicks the one Button (not a CheckBox) in the activity's window labelled exactly text. */
    static void click(Activity a, String text) {
        List<View> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), text, found);
        assertEquals("buttons labelled " + text, 1, found.size());
        assertTrue(text, found.get(0).performClick());
    }

    /** Adds to found the Buttons, not CheckBoxes, labelled text in v and below it. */
    private static void collect(View v, String text, List<View> found) {
        if (v instanceof Button && !(v instanceof CheckBox) && text.contentEquals(((Button) v).getText())) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /** Clicks the activity's button labelled text; returns the intent the click started. */
    static Intent start(Activity a, String text) {
        click(a, text);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts the launcher and clicks its entry; returns the intent the click started. */
    static Intent launch(String entry) {
        return start(Robolectric.buildActivity(MainActivity.class).setup().get(), entry);
    }

    /** Add, the text typed into the dialog's txtinput, OK; returns the dialog. */
    static AlertDialog add(Activity a, String text) {
        click(a, "Add");
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.txtinput)).setText(text);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    /** The view the list's adapter makes for the row at position. */
    static View row(ListView lv, int position) {
        return lv.getAdapter().getView(position, null, lv);
    }

    /** The text of the row's TextView with the id. */
    static String rowText(ListView lv, int position, int id) {
        return ((TextView) row(lv, position).findViewById(id)).getText().toString();
    }

    /** The texts of every row's TextView with the id. */
    static List<String> rows(ListView lv, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts.add(rowText(lv, i, id));
        }
        return texts;
    }

    /** Whether the row's TextView with the id is struck through. */
    static boolean struck(View row, int id) {
        return (((TextView) row.findViewById(id)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    /** Taps the row at position. */
    static void tap(ListView lv, int position) {
        lv.performItemClick(row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    /** Long-presses the row at position. */
    static void longPress(ListView lv, int position) {
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, position), position, lv.getItemIdAtPosition(position));
    }

    /** Taps the wallet's category row "name [count]"; returns the intent the tap started. */
    static Intent tapCategory(WalletActivity wallet, String name) {
        ListView list = wallet.findViewById(R.id.listView);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (rowText(list, p, R.id.code).startsWith(name + " [")) {
                tap(list, p);
                return shadowOf(wallet).getNextStartedActivity();
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Taps the date field and sets the date in the DatePickerDialog it opens, then OK. */
    static void pick(View field, LocalDate date) {
        assertTrue(field.performClick());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to its listener through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts only resolvable activities, with a speech recognizer installed. */
    static void installRecognizer() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo recognizer = new ResolveInfo();
        recognizer.activityInfo = new ActivityInfo();
        recognizer.activityInfo.packageName = "com.example.recognizer";
        recognizer.activityInfo.name = "com.example.recognizer.RecognizeActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
    }

    /** Answers the recognizer the activity asked for, as the recognizer would. */
    static void answer(Activity a, int resultCode, String... results) {
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.intent.getAction());
        Intent data = resultCode == Activity.RESULT_OK
                ? new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(results)))
                : null;
        shadowOf(a).receiveResult(asked.intent, resultCode, data);
    }
}
