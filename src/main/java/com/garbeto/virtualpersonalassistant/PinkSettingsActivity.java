/*
 * Edits the Pink Diary settings, a start date, an end date and a cycle length, loaded from
 * ApplicationSettings on create. Both date fields open a date picker seeded with their current
 * value, and btnSave validates all three before storing them; any parse or range failure ends in
 * one toast stating the rules.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class PinkSettingsActivity extends AppCompatActivity {

	EditText stDate;
	EditText enDate;
	EditText cycle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pink_settings);

		setTitle("Pink Diary > Settings");

		stDate = (EditText) findViewById(R.id.startdate);
		enDate = (EditText) findViewById(R.id.enddate);
		cycle = (EditText) findViewById(R.id.cycle);

		ApplicationSettings aSets = new ApplicationSettings(getApplicationContext());
		stDate.setText(aSets.getPinkStartDate());
		enDate.setText(aSets.getPinkEndDate());
		// The stored cycle is an int, shown as text by concatenation with an empty string.
		cycle.setText(""+aSets.getPinkCycle());

		stDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar mcurrentDate=Calendar.getInstance();

				// The picker opens on the field's date if it has text, else on today; picked
				// months are 0-based like Calendar's, so they pass straight to GregorianCalendar.
				if(stDate.getText().toString().length() > 0) {
					Date tmpDt = Utilities.stringToDate(stDate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog mDatePicker = new DatePickerDialog(PinkSettingsActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
						Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
						stDate.setText(Utilities.dateToString(dt));
					}
				}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select Date");
				mDatePicker.show();

			}

		});

		// Same picker, writing to the end-date field.
		enDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar mcurrentDate=Calendar.getInstance();

				if(enDate.getText().toString().length() > 0) {
					Date tmpDt = Utilities.stringToDate(enDate.getText().toString());
					mcurrentDate.setTime(tmpDt);
				}

				int mYear = mcurrentDate.get(Calendar.YEAR);
				int mMonth = mcurrentDate.get(Calendar.MONTH);
				int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog mDatePicker = new DatePickerDialog(PinkSettingsActivity.this, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
						Date dt = new GregorianCalendar(selectedyear, selectedmonth, selectedday).getTime();
						enDate.setText(Utilities.dateToString(dt));
					}
				}, mYear, mMonth, mDay);
				mDatePicker.setTitle("Select Date");
				mDatePicker.show();

			}

		});
	}

	/**
	 * Reads and checks all three inputs, then stores them; an empty or non-numeric cycle makes
	 * parseInt throw, which lands in the same toast.
	 */
	public void btnSave(View v) {
		try {
			Date sDt = Utilities.stringToDate(stDate.getText().toString());
			Date eDt = Utilities.stringToDate(enDate.getText().toString());
			int cyc = Integer.parseInt(cycle.getText().toString());

			// The cycle must be 11 to 49 days: 10 and 50 are both rejected.
			if(sDt == null || eDt == null || cyc <= 10 || cyc >= 50) {
				throw new Exception("Data Error");
			}

			// Calendar days between the dates, rounded so that a 23 or 25 hour day of a summer-time
			// change still counts as one. For example, start on the 1st and end on the 5th gives 4.
			// Only 1 to 10 is accepted, so the end must come after the start.
			long diffDay = Math.round((eDt.getTime() - sDt.getTime()) / (24 * 60 * 60 * 1000.0));
			if(!(diffDay > 0 && diffDay < 11)) {
				throw new Exception("Data Error");
			}

			ApplicationSettings aSets = new ApplicationSettings(getApplicationContext());
			// Dates are stored re-formatted by dateToString; the setters run in order and && stops
			// at the first that returns false, so an earlier value may already be stored when a
			// later one fails.
			if(aSets.setPinkStartDate(Utilities.dateToString(sDt)) &&
			   aSets.setPinkEndDate(Utilities.dateToString(eDt)) &&
			   aSets.setPinkCycle(cyc))
			{
				Toast.makeText(getApplicationContext(), "Settings Saved Successfully", Toast.LENGTH_SHORT).show();
			} else {
				throw new Exception("Data Error");
			}
		} catch (Exception exp) {
			Toast.makeText(getApplicationContext(), "Invalid Inputs\nDifference between Start and End Dates should not be more than 10 days\nnor they can be the same. " +
					"Cycle should be greater than 10 and less than 50.", Toast.LENGTH_SHORT).show();
		}
	}
}
