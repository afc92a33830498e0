/*
 * Shows one month at a time as a grid of day cells, starting from the current month. month always
 * sits on day 1. Each prev or next tap moves it by one month and rebuilds the whole cell list, and
 * DayAdapter draws each cell. Utilities.isPinkDate reads Utilities.context, which
 * MainActivity.onCreate sets.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A month calendar that marks in pink every day for which Utilities.isPinkDate is true.
 */
public class PinkViewActivity extends AppCompatActivity {
    /**
     * Always holds day 1 of the displayed month. displayMonth relies on this for both the leading
     * blanks and the start of its day loop.
     */
    Calendar month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pink_view);
        setTitle("Pink Diary > Calendar");

        month = Calendar.getInstance();
        // Pinning day 1 keeps month arithmetic from clamping. Jan 31 plus one month becomes Feb
        // 28, and later steps would then drift, but Jan 1 plus one month is always Feb 1.
        month.set(Calendar.DAY_OF_MONTH, 1);
        displayMonth();
    }

    public void btnPrevClick(View v) {
        month.add(Calendar.MONTH, -1);
        displayMonth();
    }

    public void btnNextClick(View v) {
        month.add(Calendar.MONTH, 1);
        displayMonth();
    }

    private void displayMonth() {
        TextView tvMonth = (TextView) findViewById(R.id.month);
        tvMonth.setText(new SimpleDateFormat("MMMM yyyy").format(month.getTime()));

        // Blank cells (null) before the 1st put each day under its weekday, Sunday first.
        ArrayList<Date> days = new ArrayList<Date>();
        // Calendar.SUNDAY is 1. When the 1st falls on a Wednesday (DAY_OF_WEEK 4), i takes the
        // values 1, 2 and 3, which gives three null cells.
        for (int i = Calendar.SUNDAY; i < month.get(Calendar.DAY_OF_WEEK); i++) {
            days.add(null);
        }
        Calendar day = (Calendar) month.clone();
        // Walks forward from the 1st until the month number changes, so a 30-day month adds
        // exactly 30 dates whatever its length.
        while (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
            days.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }

        GridView grid = (GridView) findViewById(R.id.calendar);
        grid.setAdapter(new DayAdapter(this, days));
    }

    private class DayAdapter extends ArrayAdapter<Date> {

        public DayAdapter(Context context, ArrayList<Date> days) {
            // Resource id 0 is never used for inflation because getView builds or reuses a
            // TextView itself.
            super(context, 0, days);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused cell keeps its earlier text and color, which is why both are set again
            // below on every call.
            TextView tv = convertView == null ? new TextView(getContext()) : (TextView) convertView;
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(0, 16, 0, 16);
            Date dt = getItem(position);
            tv.setText(dt == null ? "" : new SimpleDateFormat("d").format(dt));
            // 0 is a transparent background. It must be set explicitly, or a recycled cell could
            // keep the pink from another day.
            tv.setBackgroundColor(dt != null && Utilities.isPinkDate(dt) ? getResources().getColor(R.color.pink) : 0);
            return tv;
        }
    }
}
