package com.garbeto.virtualpersonalassistant;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsItsEntries() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        assertEquals(View.GONE, a.findViewById(R.id.btnPinkDiary).getVisibility());
        assertEquals("To-do", ((Button) ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0).findViewById(R.id.btnPinkDiary)).getText());
    }
}
