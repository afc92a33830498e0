/*
 * Robolectric tests cover the launcher, the security code screen, the code guard in front of
 * sections, and the app settings. enter types a code and presses the action button, and msg reads
 * the message line, so each security step is one call plus a check. Settings are written either
 * through AppSettingsActivity.btnSave or directly through ApplicationSettings. They take effect on
 * screens built afterwards, or on the launcher after a pause and resume.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1-4: the launcher, the security code, the section guard and the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One entry attempt: the code goes into the field, then the single action button is pressed.
     */
    static void enter(SecurityActivity s, String code) {
        ((EditText) s.findViewById(R.id.etAccessCode)).setText(code);
        s.findViewById(R.id.btnAction).performClick();
    }

    static String msg(SecurityActivity s) {
        return ((TextView) s.findViewById(R.id.tvMsg)).getText().toString();
    }

    @Test
    public void launcherShowsItsEntriesAndPinkDiaryWithTheGenderSetting() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        for (String entry : new String[]{"To-do", "Shopping", "Wallet", "Sync", "Settings", "Security code"}) {
            Intent next = Ui.start(main, entry);
            // The entry name is the failure message, so a dead entry is named.
            assertTrue(entry, next.getComponent() != null);
        }
        // Pink Diary stays hidden while the gender setting is off.
        assertEquals(View.GONE, main.findViewById(R.id.btnPinkDiary).getVisibility());

        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, Ui.start(main, "Settings")).setup().get();
        ((Switch) settings.findViewById(R.id.gender)).setChecked(true);
        // Called directly with a null view, in place of the button's click.
        settings.btnSave(null);
        // The pause and resume make the launcher read the saved setting again.
        c.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnPinkDiary).getVisibility());
        assertEquals(PinkDiaryActivity.class.getName(), Ui.start(main, "Pink Diary").getComponent().getClassName());
    }

    @Test
    public void securityCodeIsSetThenEnteredToChangeItAndLocksAfterFourWrongEntries() {
        Intent open = Ui.launch("Security code");
        SecurityActivity s = Robolectric.buildActivity(SecurityActivity.class, open).setup().get();
        enter(s, "123");
        // Three digits are refused; four is the minimum.
        assertEquals("You must enter a minimum of 4 digits\nPlease try again", msg(s));
        enter(s, "1234");
        enter(s, "1235");
        // The second entry must match the first.
        assertEquals("Your re-entered code does not match\nPlease try again", msg(s));
        // After the mismatch the first 1234 still stands, so entering it again confirms it.
        enter(s, "1234");
        assertEquals("You security code is set successfully", msg(s));
        // After success, the same button closes the screen.
        s.findViewById(R.id.btnAction).performClick();
        assertTrue(s.isFinishing());

        // The same intent opens the screen again, and the stored code now has to be entered.
        s = Robolectric.buildActivity(SecurityActivity.class, open).setup().get();
        assertEquals("Enter your Security Access Code", ((TextView) s.findViewById(R.id.title)).getText().toString());
        enter(s, "1234");
        // The right code leads on to changing it.
        assertEquals("Change your Security Access Code", ((TextView) s.findViewById(R.id.title)).getText().toString());

        s = Robolectric.buildActivity(SecurityActivity.class, open).setup().get();
        // Wrong codes one to three each get a retry message.
        for (int i = 0; i < 3; i++) {
            enter(s, "9999");
            assertEquals("Invalid Security Code\nPlease try again...", msg(s));
        }
        // The fourth wrong code locks the screen: the button turns into Close and the field takes
        // no focus.
        enter(s, "9999");
        assertEquals("Invalid Security Code entered more than 3 times", msg(s));
        assertEquals("Close", ((Button) s.findViewById(R.id.btnAction)).getText().toString());
        assertFalse(s.findViewById(R.id.etAccessCode).isFocusable());

        // The lock holds when the screen opens again.
        s = Robolectric.buildActivity(SecurityActivity.class, open).setup().get();
        assertEquals("Invalid Security Code entered more than 3 times", msg(s));
        assertEquals("Close", ((Button) s.findViewById(R.id.btnAction)).getText().toString());
    }

    @Test
    public void guardedWalletOpensOnlyAfterTheRightCode() {
        // Code and wallet guard are stored before the launcher is built, so the Wallet entry asks
        // for the code.
        ApplicationSettings aSets = new ApplicationSettings(org.robolectric.RuntimeEnvironment.getApplication());
        aSets.setSecurityCode("4321");
        aSets.setSecureWallet(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent ask = Ui.start(main, "Wallet");
        assertEquals(SecurityActivity.class.getName(), ask.getComponent().getClassName());

        // A cancel opens nothing.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());

        SecurityActivity s = Robolectric.buildActivity(SecurityActivity.class, ask).setup().get();
        enter(s, "1111");
        // A wrong code leaves the screen open.
        assertFalse(s.isFinishing());
        enter(s, "4321");
        // The right code ends with RESULT_OK; handed back to the launcher, that result opens the
        // wallet.
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, shadowOf(s).getResultIntent());
        assertEquals(WalletActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsAreSavedAndShownAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent open = Ui.start(main, "Settings");
        AppSettingsActivity settings = Robolectric.buildActivity(AppSettingsActivity.class, open).setup().get();
        ((Switch) settings.findViewById(R.id.sec_todo)).setChecked(true);
        ((Switch) settings.findViewById(R.id.sec_wallet)).setChecked(true);
        settings.btnSave(null);

        settings = Robolectric.buildActivity(AppSettingsActivity.class, open).setup().get();
        // Switches left untouched keep their off state after the save.
        assertFalse(((Switch) settings.findViewById(R.id.gender)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.sec_todo)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.sec_shopping)).isChecked());
        assertTrue(((Switch) settings.findViewById(R.id.sec_wallet)).isChecked());
        // The saved flag now guards To-do, and Shopping still opens at once.
        assertEquals(SecurityActivity.class.getName(), Ui.start(main, "To-do").getComponent().getClassName());
        assertEquals(ShoppingActivity.class.getName(), Ui.start(main, "Shopping").getComponent().getClassName());
    }
}
