package com.garbeto.virtualpersonalassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: one entry per part of the app. To-do, Shopping and Wallet go through
 * SecurityActivity first when their sec_* setting is on.
 */
public class MainActivity extends AppCompatActivity {
    static final int REQUEST_SECURITY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // isPinkDate and getCacheFileName read this field.
        Utilities.context = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Pink Diary shows only while the gender setting is on (female).
        ApplicationSettings aSets = new ApplicationSettings(getApplicationContext());
        findViewById(R.id.btnPinkDiary).setVisibility(aSets.getGender() == 1 ? View.VISIBLE : View.GONE);
    }

    public void btnTodoClick(View v) {
        openSecured(TodoActivity.class, new ApplicationSettings(getApplicationContext()).getSecureTodo());
    }

    public void btnShoppingClick(View v) {
        openSecured(ShoppingActivity.class, new ApplicationSettings(getApplicationContext()).getSecureShoppingList());
    }

    public void btnWalletClick(View v) {
        openSecured(WalletActivity.class, new ApplicationSettings(getApplicationContext()).getSecureWallet());
    }

    public void btnPinkDiaryClick(View v) {
        startActivity(new Intent(this, PinkDiaryActivity.class));
    }

    public void btnSyncClick(View v) {
        startActivity(new Intent(this, SyncActivity.class));
    }

    public void btnSettingsClick(View v) {
        startActivity(new Intent(this, AppSettingsActivity.class));
    }

    public void btnSecurityClick(View v) {
        startActivity(new Intent(this, SecurityActivity.class));
    }

    /**
     * With the flag at 1, SecurityActivity is asked for the code and answers with the screen's
     * class name in "param_result"; otherwise the screen opens at once.
     */
    private void openSecured(Class<?> screen, int secure) {
        if (secure == 1) {
            Intent i = new Intent(this, SecurityActivity.class);
            i.putExtra("for_result", screen.getName());
            startActivityForResult(i, REQUEST_SECURITY);
        } else {
            startActivity(new Intent(this, screen));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SECURITY && resultCode == RESULT_OK) {
            startActivity(new Intent().setClassName(this, data.getStringExtra("param_result")));
        }
    }
}
