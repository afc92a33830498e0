/*
 * Static helpers for turning bitmaps to JPEG bytes and back, reading and writing yyyy-MM-dd dates,
 * rotating and downscaling images, managing one cache file, and testing whether a date falls
 * inside a repeating span of days. The static context must be assigned before isPinkDate,
 * getCacheFileName or clearCacheFile run, because those methods use it.
 */
package com.garbeto.virtualpersonalassistant;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class Utilities {
    static Activity context;

    /**
     * Compresses to JPEG at quality 100; a null bitmap gives null, which getImage turns back into
     * null.
     */
    public static byte[] getBytes(Bitmap bitmap){
        byte[] photo;
        if (bitmap == null) {
            photo = null;
        } else {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            photo = stream.toByteArray();
        }
        return photo;
    }

    /**
     * Reads the start date, end date and cycle length from ApplicationSettings, counts whole days
     * from start to dt, and reduces them by the cycle. For example, with cycle 28 and a 4 day
     * span, 30 days gives remainder 2, so true, and 40 gives 12, so false. Any exception returns
     * false, such as an unparseable setting or a cycle of 0, where % throws ArithmeticException.
     */
    public static boolean isPinkDate(Date dt){
        try{
            Calendar currCal = Calendar.getInstance();
            currCal.setTime(dt);
            // Rebuilding the date from year, month and day drops the time of day, so it lines up
            // with the midnight dates that SimpleDateFormat parses.
            Date currDt = new GregorianCalendar(currCal.get(Calendar.YEAR), currCal.get(Calendar.MONTH), currCal.get(Calendar.DAY_OF_MONTH)).getTime();
            ApplicationSettings aSets = new ApplicationSettings(context);
            final long MILLI_TO_DAY = 1000 * 3600 * 24;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date strDt = sdf.parse(aSets.getPinkStartDate());
            Date endDt = sdf.parse(aSets.getPinkEndDate());
            int cycle = aSets.getPinkCycle();

            // Calendar days, rounded so that a 23 or 25 hour day of a summer-time change still counts
            // as one. 1000 * 3600 * 24 = 86,400,000 fits in an int. End minus start gives a span of
            // days, so both end points count as inside it.
            long pinkDuration = Math.round((endDt.getTime() - strDt.getTime()) / (double) MILLI_TO_DAY);
            long diffDays = Math.round((currDt.getTime() - strDt.getTime()) / (double) MILLI_TO_DAY);
            long remainder = diffDays % cycle;

            if(diffDays == 0){
                return true;
            } else if(diffDays > 0){
                if(remainder <= pinkDuration){
                    return true;
                } else{
                    return false;
                }
            } else{
                // A negative diffDays gives a negative remainder in Java. Adding cycle brings it
                // back into range: cycle 28, diffDays -3 gives day 25 of the cycle, and diffDays
                // -28 gives day 0, compared with pinkDuration.
                if((cycle + remainder) % cycle <= pinkDuration){
                    return true;
                } else{
                    return false;
                }
            }

        }catch(Exception ex){
            return false;
        }
    }

    /**
     * A fixed file name inside the external cache directory, which is created if it does not
     * exist.
     */
    public static String getCacheFileName(){
        File Dir = context.getExternalCacheDir();
        Dir.mkdirs();
        return  Dir.getAbsolutePath() + "/vpa_data.vpx";
    }

    /**
     * Overwrites the cache file with a 1x1 JPEG instead of deleting it, so the file still exists
     * and still decodes as an image. Any failure is ignored.
     */
    public static void clearCacheFile(){
        try {
            File file = new File(getCacheFileName());
            OutputStream os = new BufferedOutputStream(new FileOutputStream(file));
            Bitmap tmpBitmap = Bitmap.createBitmap(1,1, Bitmap.Config.ARGB_8888);
            tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            os.close();
            tmpBitmap.recycle();
        } catch(Exception ex){}
    }

    public static Bitmap getImage(byte[] image) {
        return image == null ? null : BitmapFactory.decodeByteArray(image, 0, image.length);
    }
    //get date from string
    public static Date stringToDate(String strDt) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(strDt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //get string from date
    public static String dateToString(Date dt) {
        String strDt = "";
        try {
            strDt = new SimpleDateFormat("yyyy-MM-dd").format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDt;
    }

    /**
     * Builds a new bitmap rotated by angle degrees, with filtering on.
     */
    public static Bitmap RotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source
                .getHeight(), matrix, true);
    }

    /**
     * Makes two passes over the file: the first reads only the size, the second decodes the full
     * image and scales it to the size worked out between them. An OutOfMemoryError or IOException
     * in the second pass returns null.
     */
    public static Bitmap new_decode(File f) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try {
            FileInputStream in = new FileInputStream(f);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Shrink by 1.5 until both dimensions would fall below 1024
        int width_tmp = o.outWidth, height_tmp = o.outHeight;
        int scale = 1;
        while (true) {
            if (width_tmp / 1.5 < 1024 && height_tmp / 1.5 < 1024) {
                break;
            }
            width_tmp /= 1.5;
            height_tmp /= 1.5;
            scale *= 1.5;
        }

        Bitmap bitmap = null;

        try {
            FileInputStream in = new FileInputStream(f);
            bitmap = BitmapFactory.decodeStream(in, null,
                    null);
            in.close();
            System.out.println(" IW " + width_tmp);
            System.out.println("IHH " + height_tmp);
            bitmap = Bitmap.createScaledBitmap(bitmap, width_tmp,
                    height_tmp, true);

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            bitmap = null;

            System.gc();

        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }


}
