/*
 * Shows four on/off switches that mirror integer flags kept by ApplicationSettings and writes them
 * back when the save handler runs. onCreate checks each switch whose stored value is 1, and
 * btnSave turns each switch state back into 1 or 0, stores the four values in a fixed order and
 * reports the outcome with a short toast.
 */
package com.garbeto.virtualpersonalassistant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

public class AppSettingsActivity extends AppCompatActivity {
    Switch sGender,sTodo, sShopping, sWallet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        setTitle("Settings");

        sGender= (Switch) findViewById(R.id.gender);
        sTodo= (Switch) findViewById(R.id.sec_todo);
        sShopping= (Switch) findViewById(R.id.sec_shopping);
        sWallet= (Switch) findViewById(R.id.sec_wallet);

        ApplicationSettings appSettings= new ApplicationSettings(getApplicationContext());
        // Only a stored value of exactly 1 checks a switch, so an unset key (read as 0) or any
        // other number leaves it off.
        sGender.setChecked(appSettings.getGender()==1);
        sTodo.setChecked(appSettings.getSecureTodo()==1);
        sShopping.setChecked(appSettings.getSecureShoppingList()==1);
        sWallet.setChecked(appSettings.getSecureWallet()==1);

    }

    /**
     * The public void method taking a View has the shape Android needs for a click handler named
     * in a layout.
     */
    public void btnSave(View v){
        try{
            ApplicationSettings appSettings= new ApplicationSettings(getApplicationContext());
            // The && chain stops at the first setter that returns false, so flags later in the
            // chain keep their old stored values when an earlier one fails.
            if(appSettings.setGender(sGender.isChecked()?1:0)
                    && appSettings.setSecureTodo(sTodo.isChecked()?1:0)
                    && appSettings.setSecureShoppingList(sShopping.isChecked()?1:0)
                    && appSettings.setSecureWallet(sWallet.isChecked()?1:0))
                Toast.makeText(getApplicationContext(),"Settings Saved Successfully",Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getApplicationContext(),"Unable to Save Settings. \nPlease Try Again.",Toast.LENGTH_SHORT).show();
        }catch (Exception ex){
            // Any exception from the writes lands here and the toast appends its message.
            Toast.makeText(getApplicationContext(),"Error Occurred...."+ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
