/*
 * Keeps scheduled local-push records in an SQLite table, one row per alarm id with its message,
 * trigger time in seconds and a state flag. The helper is usually reached through a lazily created
 * shared instance built from the Cocos2dx activity context. The add, query and remove-all calls
 * open a writable handle and close it again before returning. Ids are stored as text, so lookups
 * by int convert the number to its decimal string before matching.
 */
package com.veltevio.flplatform.util.frameworks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.veltevio.flplatform.core.Config;

import java.sql.SQLDataException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DBControler extends SQLiteOpenHelper {

    /**
     * Created on the first getInstance call; Cocos2dxActivity.sContext must already be set by
     * then.
     */
    private static DBControler _Instance = null;
    public static DBControler getInstance(){
        if(_Instance == null){
            _Instance = new DBControler(Cocos2dxActivity.sContext);
        }
        return _Instance;
    }
    public DBControler(Context context) {
        super(context, Config.DATABASE_NAME, null, Config.DATABASE_VERSION);
    }

    /**
     * Table and column names shared by the create statement and every query, so renaming one here
     * changes both.
     */
    public static final String RECORD_TABLE = "ALARM";
    public static final String ID = "alarmId";
    public static final String MSG_CONTENT = "msgContent";
    public static final String TIME_ZONE = "timeZone";
    public static final String STATE = "state";

    /**
     * Inserts one row and closes the handle on both paths; success is true once insert returns
     * without throwing. Because alarmId is the primary key, a caller reusing an id removes the old
     * row first.
     */
    public boolean addAlarmRecord(String alarmId,
                                  String msgContent,
                                  String timeZone,
                                  boolean state ) throws SQLDataException{
        SQLiteDatabase db = this.getWritableDatabase();
        boolean success = false;
        try {
            ContentValues cv = new ContentValues();
            cv.put(ID, alarmId);
            cv.put(MSG_CONTENT, msgContent);
            cv.put(TIME_ZONE, timeZone);
            cv.put(STATE, state);

            db.insert(RECORD_TABLE, null, cv);
            db.close();

            success = true;
        }  catch (Exception e) {
            e.printStackTrace();
            db.close();
            success = false;
        }
        return success;
    }

    /**
     * Converts msgId to its decimal string, so 42 matches the text id "42". Returns an empty list
     * when nothing matches, and at most one row given the primary key; the state column is not
     * read.
     */
    public List<Map<String, String>> getAlarmRecordById(int msgId){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor =db.rawQuery(" select "+ID+" , "+MSG_CONTENT+" , "+TIME_ZONE+" from  "+RECORD_TABLE+" where "+ID+" = ? ", new String[]{Integer.toString(msgId)});
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        while(cursor.moveToNext()){
            Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put(ID, cursor.getString(0));
            itemMap.put(MSG_CONTENT, cursor.getString(1));
            itemMap.put(TIME_ZONE, cursor.getString(2));
            list.add(itemMap);
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * True when at least one row was deleted.
     */
    public boolean removeAlarmRecordById(int msgId){
        SQLiteDatabase db = this.getWritableDatabase();
        return  (db.delete(RECORD_TABLE, ""+ID+" = ? ", new String[]{Integer.toString(msgId)}) != 0);
    }

    /**
     * Same row mapping as getAlarmRecordById, applied to the whole table.
     */
    public List<Map<String, String>> queryAllAlarmRecord(){
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor =db.rawQuery(" select "+ID+" , "+MSG_CONTENT+" , "+TIME_ZONE+" from  "+RECORD_TABLE, null);
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        while(cursor.moveToNext()){
            Map<String, String> itemMap = new HashMap<String, String>();
            itemMap.put(ID, cursor.getString(0));
            itemMap.put(MSG_CONTENT, cursor.getString(1));
            itemMap.put(TIME_ZONE, cursor.getString(2));
            list.add(itemMap);
        }
        cursor.close();
        db.close();
        return list;
    }

    public void removeAllAlarmRecord(){
        SQLiteDatabase db = this.getWritableDatabase();
        // An empty where clause deletes every row.
        db.delete(RECORD_TABLE, "", null);
        db.close();
    }


    /**
     * Runs only when the database file is first created; the id column is the primary key, so two
     * rows cannot share an id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "CREATE TABLE "+ RECORD_TABLE +"( "+ID+" text primary key,"+MSG_CONTENT+" text,"+TIME_ZONE+" text,"+STATE+" boolean)";
        Log.d("chl","create db:"+sql);
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
