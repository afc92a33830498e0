/*
 * Stores the app's settings in one private SharedPreferences file, offering a getter and setter
 * pair for each value: a security code, a count of failed attempts with its time, four integer
 * flags, two "pink" date strings and a cycle length. Instances hold only a Context, and every
 * method reopens the file by _prefKey, so separate instances read and write the same data. Getters
 * return the stored value, or their fixed default when the key is absent or an exception is
 * thrown. Setters write with a blocking commit() and return true whenever no exception was thrown.
 */
package com.garbeto.virtualpersonalassistant;

import android.content.Context;
import android.content.SharedPreferences;

public class ApplicationSettings {
    /**
     * Name of the preferences file used by every method; changing it leaves values already saved
     * under the old name unread.
     */
    String _prefKey="VPA_APP_PREFS";
    /**
     * Needed for getSharedPreferences; a null context makes each call throw, which the catch
     * blocks turn into defaults or false.
     */
    Context _context;
    public ApplicationSettings(Context context){
        _context= context;
    }

    /**
     * Any failure returns the same default that an unset key gives, so callers cannot tell "not
     * set" from "could not read".
     */
    public String getSecurityCode(){
        String code="";
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            code= sharedPref.getString("sec_code","");
        }
        catch (Exception ex){
            return code;
        }
        return code;
    }

    /**
     * The boolean that commit() returns is never checked, so the result only tells whether an
     * exception was thrown.
     */
    public boolean setSecurityCode(String securityCode){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putString("sec_code", securityCode);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    /**
     * Wrong codes entered in a row. They count only for 30 seconds after the last one, so a count
     * older than that reads as 0.
     */
    public int getFailedAttempts(){
        int count=0;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            // If the last failure was saved at 100000 ms and the check runs at 120000 ms, 20000 <
            // 30000 and the stored count is returned; at 131000 ms, 31000 is too old and 0 is
            // returned. A time that was never saved reads as 0, so the gap is the whole epoch
            // clock and the count reads 0.
            if(System.currentTimeMillis() - sharedPref.getLong("sec_failed_time",0) < 30000)
                count= sharedPref.getInt("sec_failed",0);
        }
        catch (Exception ex){
            return count;
        }
        return count;
    }

    /**
     * The time is written on every call, including a call with 0, so each write restarts the
     * 30-second window that getFailedAttempts checks.
     */
    public boolean setFailedAttempts(int count){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("sec_failed", count);
            editor.putLong("sec_failed_time", System.currentTimeMillis());
            // The count and its time are put on one editor and committed together, so a reader
            // never sees a new count paired with an old time.
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    /**
     * An unset key reads as 0; AppSettingsActivity treats only 1 as its switch being on.
     */
    public int getGender(){
        int gender=0;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            gender= sharedPref.getInt("gender",0);
        }
        catch (Exception ex){
            return gender;
        }
        return gender;
    }

    public boolean setGender(int gender){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("gender", gender);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    /**
     * The three "sec_" getters are read by AppSettingsActivity, where 1 means on and any other
     * value means off.
     */
    public int getSecureTodo(){
        int secTodo=0;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            secTodo= sharedPref.getInt("sec_todo",0);
        }
        catch (Exception ex){
            return secTodo;
        }
        return secTodo;
    }

    /**
     * No range check is made: any int is stored as given, though AppSettingsActivity only ever
     * passes 0 or 1.
     */
    public boolean setSecureTodo(int secTodo){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("sec_todo", secTodo);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    public int getSecureShoppingList(){
        int secShopping=0;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            secShopping= sharedPref.getInt("sec_shopping",0);
        }
        catch (Exception ex){
            return secShopping;
        }
        return secShopping;
    }

    public boolean setSecureShoppingList(int secShopping){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("sec_shopping", secShopping);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    public int getSecureWallet(){
        int secWallet=0;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            secWallet= sharedPref.getInt("sec_wallet",0);
        }
        catch (Exception ex){
            return secWallet;
        }
        return secWallet;
    }

    public boolean setSecureWallet(int secWallet){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("sec_wallet", secWallet);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    /**
     * The date is kept as whatever string was saved, with no format check, and an unset key
     * returns the same default as a read failure.
     */
    public String getPinkStartDate(){
        String dt="";
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            dt= sharedPref.getString("pink_st_dt","");
        }
        catch (Exception ex){
            return dt;
        }
        return dt;
    }

    /**
     * Any string is stored unchanged; parsing and validation are left to whoever reads it back.
     */
    public boolean setPinkStartDate(String dt){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putString("pink_st_dt", dt);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    public String getPinkEndDate(){
        String dt="";
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            dt= sharedPref.getString("pink_en_dt","");
        }
        catch (Exception ex){
            return dt;
        }
        return dt;
    }

    public boolean setPinkEndDate(String dt){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putString("pink_en_dt", dt);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }

    /**
     * 28 is both the starting value and the getInt default, so an unset key and a thrown exception
     * both return 28.
     */
    public int getPinkCycle(){
        int cycle=28;
        try{
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey,Context.MODE_PRIVATE);
            cycle= sharedPref.getInt("pink_cycle",28);
        }
        catch (Exception ex){
            return cycle;
        }
        return cycle;
    }

    /**
     * The value is stored without bounds checks; a 0 or negative cycle is saved as given.
     */
    public boolean setPinkCycle(int cycle){
        boolean retVal=false;
        try {
            SharedPreferences sharedPref= _context.getSharedPreferences(_prefKey, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor= sharedPref.edit();
            editor.putInt("pink_cycle", cycle);
            editor.commit();
            retVal=true;
        }catch (Exception ex){
            return  retVal;
        }
        return retVal;
    }
}
