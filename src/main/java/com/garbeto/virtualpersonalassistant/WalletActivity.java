/*
 * Shows the wallet categories stored in the database and opens the matching detail screen when one
 * is tapped. Each time the screen is created or resumed, it calls Utilities.clearCacheFile and
 * rebuilds the list. When the wallet table is empty, it first seeds the wallet types (if those are
 * missing too) and then the default wallets. The tapped wallet's type id selects the activity, and
 * its id is passed as the string extra "wid", which those screens parse back to an integer.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class WalletActivity extends AppCompatActivity {
    ArrayList<Wallet> walletList;
    ListAdapter dataAdapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return from a detail screen, not only at creation, because onCreate does
        // not run again when the user comes back.
        Utilities.clearCacheFile();
        displayList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        Utilities.clearCacheFile();

        setTitle("Wallet > Categories");

        displayList();
    }

    private void displayList() {
        DBHandler db = new DBHandler(this);

        // Seeding happens only when no wallets exist. Types are created first only if their table
        // is also empty, so an existing type table is left alone.
        if (db.getWalletCount() == 0) {
            if (db.getWalletTypeCount() == 0)
                db.setupWalletType();

            db.setupWallets();
        }

        // Read after any seeding, so the first run already shows the default wallets.
        walletList = (ArrayList<Wallet>) db.getAllWallets();

        ListView listView = (ListView) findViewById(R.id.listView);
        // A new adapter on each call keeps the rows in step with the database after returning from
        // a detail screen.
        dataAdapter = new ListAdapter(this,
                R.layout.list_item, walletList);
        listView.setAdapter(dataAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Wallet obj = (Wallet) parent.getItemAtPosition(position);

                // Type ids 1 to 12 each map to one detail activity; any other id falls through and
                // the tap does nothing. The id is sent as a string, so wallet 7 becomes "7", which
                // the target screen parses with Integer.parseInt.
                switch (obj.getTypeId()) {
                    case 1: //CALLING CARDS
                        Intent i1 = new Intent(getBaseContext(), CallingCardActivity.class);
                        i1.putExtra("wid", "" + obj.getID());
                        startActivity(i1);
                        break;

                    case 2: //ID CARDS
                        Intent i2 = new Intent(getBaseContext(), IDCardActivity.class);
                        i2.putExtra("wid", "" + obj.getID());
                        startActivity(i2);
                        break;

                    case 3: //PASSPORTS
                        Intent i3 = new Intent(getBaseContext(), PassportActivity.class);
                        i3.putExtra("wid", "" + obj.getID());
                        startActivity(i3);
                        break;


                    case 4: //DRIVING LICENSE
                        Intent i4 = new Intent(getBaseContext(), DrivingLicenseActivity.class);
                        i4.putExtra("wid", "" + obj.getID());
                        startActivity(i4);
                        break;

                    case 5: //INSURANCE CARDS
                        Intent i5 = new Intent(getBaseContext(), InsuranceActivity.class);
                        i5.putExtra("wid", "" + obj.getID());
                        startActivity(i5);
                        break;

                    case 6: //CREDIT CARDS
                        Intent i6 = new Intent(getBaseContext(), CreditCardActivity.class);
                        i6.putExtra("wid", "" + obj.getID());
                        startActivity(i6);
                        break;

                    case 7: //BANK ACCOUNTS
                        Intent i7 = new Intent(getBaseContext(), BankAccountActivity.class);
                        i7.putExtra("wid", "" + obj.getID());
                        startActivity(i7);
                        break;

                    case 8: //FREQUENT FLYER
                        Intent i8 = new Intent(getBaseContext(), FrequentFlyerActivity.class);
                        i8.putExtra("wid", "" + obj.getID());
                        startActivity(i8);
                        break;

                    case 9: //FAMILY DATA
                        Intent i9 = new Intent(getBaseContext(), FamilyActivity.class);
                        i9.putExtra("wid", "" + obj.getID());
                        startActivity(i9);
                        break;

                    case 10: //MEMBERSHIP CARDS
                        Intent i10 = new Intent(getBaseContext(), MembershipActivity.class);
                        i10.putExtra("wid", "" + obj.getID());
                        startActivity(i10);
                        break;

                    case 11: //PRESCRIPTIONS
                        Intent i11 = new Intent(getBaseContext(), PrescriptionActivity.class);
                        i11.putExtra("wid", "" + obj.getID());
                        startActivity(i11);
                        break;

                    case 12: //VEHICLES
                        Intent i12 = new Intent(getBaseContext(), VehicleActivity.class);
                        i12.putExtra("wid", "" + obj.getID());
                        startActivity(i12);
                        break;
                }
            }
        });
    }

    public void btnAddClick(View view) {
    }

    public void btnDelClick(View view) {
    }

    private class ListAdapter extends ArrayAdapter<Wallet> {

        /**
         * Own copy of the list references; getView reads rows from it by position.
         */
        private ArrayList<Wallet> wList = new ArrayList<Wallet>();

        public ListAdapter(Context context, int textViewResourceId,
                              ArrayList<Wallet> walletList) {
            super(context, textViewResourceId, walletList);
            wList.addAll(walletList);
        }


        private class ViewHolder {
            TextView code;
            CheckBox name;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.v("ConvertView", String.valueOf(position));

            ViewHolder holder;

            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = vi.inflate(R.layout.list_item, null);

                holder = new ViewHolder();
                holder.code = (TextView) convertView.findViewById(R.id.code);
                holder.name = (CheckBox) convertView.findViewById(R.id.checkBox1);

                convertView.setTag(holder);

                // Wallet rows have no selection, so the checkbox is hidden once when the row is
                // inflated and stays hidden when the row is reused.
                holder.name.setVisibility(View.GONE);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A database connection is opened and closed for every row bound, to count that
            // wallet's items; for example, a wallet named X with 3 children shows "X [3]".
            DBHandler db = new DBHandler(getBaseContext());

            Wallet wallet = wList.get(position);
            holder.code.setText(wallet.getWalletName() + " [" + db.getWalletChildCount(wallet) + "]");

            db.close();

            return convertView;
        }
    }
}
