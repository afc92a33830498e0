/*
 * Robolectric tests drive the Pink Diary screens from the launcher. openPinkDiary switches the
 * gender setting on and opens the diary. openSettings builds a fresh settings screen from the
 * diary. save fills the pickers and the cycle field, presses Save and returns the latest toast.
 * Because every settings screen is built anew, its fields show what the last accepted save stored.
 * The calendar tests compare the pink cells read by shownPinkDays with pinkDays, which recomputes
 * them with a fixed 28-day cycle and five-day span, so those tests only save those values.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 24-25: the Pink Diary settings and calendar, from the launcher's Pink Diary entry.
 */
@RunWith(RobolectricTestRunner.class)
public class PinkDiaryTest {

    /**
     * Toast text of an accepted save, which save returns so tests can compare against it.
     */
    static final String SAVED = "Settings Saved Successfully";

    @Test
    public void settingsAreSavedAndShownAgain() {
        PinkDiaryActivity diary = openPinkDiary();
        // Four days after 2026-03-10 gives the end date 2026-03-14 that is read back below.
        assertEquals(SAVED, save(openSettings(diary), LocalDate.of(2026, 3, 10), 4, 30));

        // A new settings screen shows what was stored, not what the previous screen still holds.
        PinkSettingsActivity again = openSettings(diary);
        assertEquals("2026-03-10", text(again, R.id.startdate));
        assertEquals("2026-03-14", text(again, R.id.enddate));
        assertEquals("30", text(again, R.id.cycle));
    }

    /** The end 1 to 10 days after the start, the cycle 11 to 49: each side of both bounds. */
    @Test
    public void settingsOutsideTheBoundsAreRefused() {
        PinkDiaryActivity diary = openPinkDiary();
        PinkSettingsActivity s = openSettings(diary);
        LocalDate start = LocalDate.of(2026, 3, 10);
        // Each refused call sits one step outside a bound: end 0 or 11 days after the start, then
        // cycle 10 or 50.
        assertTrue(save(s, start, 0, 28).startsWith("Invalid Inputs\n"));
        assertTrue(save(s, start, 11, 28).startsWith("Invalid Inputs\n"));
        assertTrue(save(s, start, 4, 10).startsWith("Invalid Inputs\n"));
        assertTrue(save(s, start, 4, 50).startsWith("Invalid Inputs\n"));
        // After only refusals nothing is stored, so a new screen shows an empty start date.
        assertEquals("", text(openSettings(diary), R.id.startdate));

        // The bounds themselves are accepted: 10 days with cycle 11, and 1 day with cycle 49.
        assertEquals(SAVED, save(s, start, 10, 11));
        assertEquals(SAVED, save(s, start, 1, 49));
        // The later accepted save replaces the earlier one, so 1 day after the 10th gives the
        // 11th.
        assertEquals("2026-03-11", text(openSettings(diary), R.id.enddate));
    }

    @Test
    public void calendarWaitsForSettings() {
        PinkDiaryActivity diary = openPinkDiary();
        Ui.click(diary, "View Calendar");
        assertEquals("Please specify settings first", ShadowToast.getTextOfLatestToast());
        // A refused calendar starts no other screen.
        assertNull(shadowOf(diary).getNextStartedActivity());
    }

    /**
     * Start on the 6th of this month, cycle 28, end 4 days later: the month before holds the
     * previous cycle, 28 to 24 days before the start.
     */
    @Test
    public void calendarMarksThePinkDaysOfThisMonthAndTheOneBefore() {
        // Starting on the 6th keeps the five pink days, 6 to 10, inside this month. The start 28
        // days earlier falls in the month before, since every month has at least 28 days.
        LocalDate start = LocalDate.now().withDayOfMonth(6);
        PinkDiaryActivity diary = openPinkDiary();
        assertEquals(SAVED, save(openSettings(diary), start, 4, 28));

        PinkViewActivity view = Robolectric.buildActivity(PinkViewActivity.class,
                Ui.start(diary, "View Calendar")).setup().get();
        // The calendar opens on the current month, which holds the start.
        assertEquals(pinkDays(start, start), shownPinkDays(view, start));

        Ui.click(view, "<");
        LocalDate before = start.minusMonths(1);
        Set<Integer> expected = pinkDays(start, before);
        // Checks the expectation itself, so a wrong pinkDays cannot pass unnoticed.
        assertTrue(expected.contains(start.minusDays(28).getDayOfMonth()));
        assertFalse(expected.contains(start.minusDays(23).getDayOfMonth()));
        assertEquals(expected, shownPinkDays(view, before));
    }

    /**
     * Europe/Berlin's spring change (2026-03-29) makes a day 23 hours: day counts across it are
     * still whole calendar days.
     */
    @Test
    public void daysAreCountedAcrossSummerTime() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is process-wide, so the finally block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try {
            PinkDiaryActivity diary = openPinkDiary();
            // This save's one-day span runs over the 23-hour day. The next save replaces it with
            // the start that the calendar check uses.
            assertEquals(SAVED, save(openSettings(diary), LocalDate.of(2026, 3, 29), 1, 28));
            assertEquals(SAVED, save(openSettings(diary), LocalDate.of(2026, 3, 10), 4, 28));

            PinkViewActivity view = Robolectric.buildActivity(PinkViewActivity.class,
                    Ui.start(diary, "View Calendar")).setup().get();
            LocalDate april = LocalDate.of(2026, 4, 1);
            // Steps back one month per click, from the current month to April 2026; from an
            // earlier month the loop runs zero times.
            for (long i = ChronoUnit.MONTHS.between(YearMonth.from(april), YearMonth.now()); i > 0; i--) {
                Ui.click(view, "<");
            }
            // March 10 plus 28 whole days is April 7, so the next pink span is April 7 to 11,
            // counted across the short March 29.
            assertEquals(new HashSet<Integer>(Arrays.asList(7, 8, 9, 10, 11)), shownPinkDays(view, april));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Days of month's month whose place in the 28-day cycle from start is 0 to 4. */
    private static Set<Integer> pinkDays(LocalDate start, LocalDate month) {
        Set<Integer> days = new HashSet<Integer>();
        for (int d = 1; d <= month.lengthOfMonth(); d++) {
            // floorMod keeps the offset in 0 to 27 for days before the start. 28 days back gives
            // -28, offset 0, which is pink; 23 days back gives -23, offset 5, which is not.
            if (Math.floorMod(ChronoUnit.DAYS.between(start, month.withDayOfMonth(d)), 28) <= 4) {
                days.add(d);
            }
        }
        return days;
    }

    /** The days the calendar marks pink; every day of month's month must be shown. */
    private static Set<Integer> shownPinkDays(PinkViewActivity view, LocalDate month) {
        GridView grid = (GridView) view.findViewById(R.id.calendar);
        ListAdapter adapter = grid.getAdapter();
        int pink = view.getResources().getColor(R.color.pink);
        Set<Integer> days = new HashSet<Integer>();
        int shown = 0;
        // Blank cells pad the grid before the first day. Each numbered cell must carry the next
        // day number in order, so shown also serves as the day of month.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView cell = (TextView) adapter.getView(i, null, grid);
            if (cell.getText().length() > 0) {
                shown++;
                assertEquals(shown, Integer.parseInt(cell.getText().toString()));
                // Pink is judged by the cell's background colour, matched against the pink
                // resource.
                if (((ColorDrawable) cell.getBackground()).getColor() == pink) {
                    days.add(shown);
                }
            }
        }
        // Every day of the month must appear exactly once.
        assertEquals(month.lengthOfMonth(), shown);
        return days;
    }

    /** The launcher with the gender setting on, then its Pink Diary entry. */
    private static PinkDiaryActivity openPinkDiary() {
        // Stored before MainActivity is built, so the launcher shows its Pink Diary entry, as
        // checked next.
        new ApplicationSettings(RuntimeEnvironment.getApplication()).setGender(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnPinkDiary).getVisibility());
        return Robolectric.buildActivity(PinkDiaryActivity.class, Ui.start(main, "Pink Diary")).setup().get();
    }

    private static PinkSettingsActivity openSettings(PinkDiaryActivity diary) {
        return Robolectric.buildActivity(PinkSettingsActivity.class, Ui.start(diary, "Settings")).setup().get();
    }

    /** Dates through the pickers, the cycle typed, Save: gives the toast shown. */
    private static String save(PinkSettingsActivity s, LocalDate start, int endDays, int cycle) {
        Ui.pick(s.findViewById(R.id.startdate), start);
        Ui.pick(s.findViewById(R.id.enddate), start.plusDays(endDays));
        ((EditText) s.findViewById(R.id.cycle)).setText("" + cycle);
        // Clearing first means a Save that shows no toast returns null rather than an earlier
        // toast.
        ShadowToast.reset();
        Ui.click(s, "Save");
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
