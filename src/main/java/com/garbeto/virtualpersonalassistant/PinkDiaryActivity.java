/*
 * Entry screen of the Pink Diary: one button opens PinkSettingsActivity, the other opens
 * PinkViewActivity only once both a start and an end date are stored in ApplicationSettings.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

public class PinkDiaryActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pink_diary);

		setTitle("Pink Diary");
	}

	public void btnSettingsClick(View v) {
		Intent i = new Intent(this, PinkSettingsActivity.class);
		startActivity(i);
	}

	public void btnViewCalendarClick(View v) {
		//Checking Settings to be set
		ApplicationSettings aSets = new ApplicationSettings(getApplicationContext());
		// Either stored date being empty blocks the calendar and asks for settings first.
		if(aSets.getPinkEndDate().length() == 0 || aSets.getPinkStartDate().length() == 0) {
			Toast.makeText(getApplicationContext(), "Please specify settings first", Toast.LENGTH_SHORT).show();
		} else {
			Intent i1 = new Intent(this, PinkViewActivity.class);
			startActivity(i1);
		}
	}
}
