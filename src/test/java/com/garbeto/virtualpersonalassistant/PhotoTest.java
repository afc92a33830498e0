package com.garbeto.virtualpersonalassistant;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 23: photos on the wallet item screens, from the launcher's Wallet entry. The camera is
 * played as Android's would: a JPEG written to its EXTRA_OUTPUT, answered with RESULT_OK.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final int SHOT = Color.rgb(200, 40, 120);

    @Test
    public void cameraPhotoShowsIsSavedAndOpensFullSize() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent screen = openCategory("ID Cards");
        IDCardActivity a = Robolectric.buildActivity(IDCardActivity.class, screen).setup().get();

        Ui.click(a, "Add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txtinput)).setText("Home ID");
        takePhoto(a, dialog);
        assertShot((ImageView) dialog.findViewById(R.id.photo));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        // A new screen reads the item back from the database.
        IDCardActivity again = Robolectric.buildActivity(IDCardActivity.class, screen).setup().get();
        Ui.tap((ListView) again.findViewById(R.id.listView), 0);
        ImageView photo = (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.photo);
        assertShot(photo);

        photo.performClick();
        Intent view = shadowOf(again).getNextStartedActivity();
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        ViewImageActivity v = Robolectric.buildActivity(ViewImageActivity.class, view).setup().get();
        // The viewer turns the photo a quarter turn (Robolectric's legacy graphics, which also run
        // on Arm, give a turned bitmap its size but not its pixels).
        Bitmap full = ((BitmapDrawable) ((ImageView) v.findViewById(R.id.display_image)).getDrawable()).getBitmap();
        assertEquals(48, full.getWidth());
        assertEquals(64, full.getHeight());
    }

    @Test
    public void cameraWaitsForTheStoragePermissions() {
        IDCardActivity a = Robolectric.buildActivity(IDCardActivity.class, openCategory("ID Cards")).setup().get();
        Ui.click(a, "Add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowActivity sa = shadowOf(a);

        dialog.findViewById(R.id.btnCamera).performClick();
        ShadowActivity.PermissionsRequest asked = sa.getLastRequestedPermission();
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission not granted to Read / write capture image...", ShadowToast.getTextOfLatestToast());
        assertNull(nextCamera(a));

        // Granted on the next request: the camera starts from onRequestPermissionsResult.
        dialog.findViewById(R.id.btnCamera).performClick();
        asked = sa.getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(nextCamera(a).getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    /** PassportActivity's camera button is its own code: it asks for no permission. */
    @Test
    public void passportCameraPhotoShowsInTheDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PassportActivity a = Robolectric.buildActivity(PassportActivity.class, openCategory("Passports")).setup().get();
        Ui.click(a, "Add");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        takePhoto(a, dialog);
        assertShot((ImageView) dialog.findViewById(R.id.photo));
    }

    /**
     * Plays Android's media provider. For apps that target below 30 the framework has it scan a
     * file:// EXTRA_OUTPUT before the camera starts and hands the camera the content URI it
     * answers; writes to that URI land in the scanned file.
     */
    public static class MediaScan extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, final String path, Bundle extras) {
            Uri uri = Uri.parse("content://media/external/images/media/1");
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(uri, () -> {
                try {
                    return new FileOutputStream(path);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, uri);
            return b;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Launcher, its Wallet entry, then the category row: the intent that row starts. */
    private Intent openCategory(String name) {
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        return Ui.tapCategory(Robolectric.buildActivity(WalletActivity.class, Ui.launch("Wallet")).setup().get(), name);
    }

    /** Taps the camera button and answers as the camera app: a 64x48 JPEG written to EXTRA_OUTPUT. */
    private void takePhoto(Activity a, AlertDialog dialog) throws Exception {
        dialog.findViewById(R.id.btnCamera).performClick();
        Intent camera = nextCamera(a);
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(SHOT);
        OutputStream os = a.getContentResolver().openOutputStream(out);
        shot.compress(Bitmap.CompressFormat.JPEG, 100, os);
        os.close();
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The next ACTION_IMAGE_CAPTURE the screen started for a result, or null when none. */
    private static Intent nextCamera(Activity a) {
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) {
                return next.intent;
            }
        }
        return null;
    }

    /** The view shows the camera's 64x48 shot. */
    private static void assertShot(ImageView view) {
        Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(64, b.getWidth());
        assertEquals(48, b.getHeight());
        int p = b.getPixel(32, 24);
        assertTrue(Math.abs(Color.red(p) - Color.red(SHOT)) < 10
                && Math.abs(Color.green(p) - Color.green(SHOT)) < 10
                && Math.abs(Color.blue(p) - Color.blue(SHOT)) < 10);
    }
}
