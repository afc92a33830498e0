/*
 * Full-screen viewer for an image stored as a file: it reads the path from the "imgdata" extra,
 * decodes it with Utilities.new_decode and shows it rotated by 90 degrees. Missing extras or a
 * decode failure end in a toast and an empty screen.
 */
package com.garbeto.virtualpersonalassistant;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class ViewImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        setTitle("View Image");

        Bitmap img = null;
        try {
            Bundle extras = getIntent().getExtras();
            String filepath = extras.getString("imgdata");

            img = Utilities.new_decode(new File(filepath));
        }
        catch (Exception ex) {
            img =  null;
            Toast.makeText(getApplicationContext(), "Error...Unable to load Image...",
                    Toast.LENGTH_SHORT).show();
        }

        // A null result without an exception also leaves the view empty.
        if (img != null) {
            ImageView imgV = (ImageView) findViewById(R.id.display_image);

            // Set the captured image, rotated, into ImageView
            imgV.setImageBitmap(Utilities.RotateBitmap(img, 90f));
        }
    }
}
