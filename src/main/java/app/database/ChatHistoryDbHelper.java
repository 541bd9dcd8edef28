/*
 * Stores call history rows in the SQLite database "lovely_chat" through Android's
 * SQLiteOpenHelper. The framework calls onCreate on first open to build the chat_history table,
 * and calls onUpgrade when the version number rises. insertCallHistory copies each CallHistory
 * field into the column that has the same JSON key name.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.CallHistory;

import java.util.List;

public class ChatHistoryDbHelper extends SQLiteOpenHelper {
   public ChatHistoryDbHelper(Context context) {
        // Raising version 1 makes the framework run onUpgrade, which drops every stored row.
        super(context, "lovely_chat", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
       db.execSQL("CREATE TABLE chat_history(id INTEGER PRIMARY KEY AUTOINCREMENT,caller_id TEXT,reciver_id TEXT,reciver_img TEXT,reciver_display_name TEXT,call_duration TEXT,date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS chat_history");
        // This must stay identical to the schema in onCreate so that upgraded and new installs end
        // up with the same table.
        db.execSQL("CREATE TABLE chat_history(id INTEGER PRIMARY KEY AUTOINCREMENT,caller_id TEXT,reciver_id TEXT,reciver_img TEXT,reciver_display_name TEXT,call_duration TEXT,date_time TEXT)");
    }

    /**
     * Each item is inserted on its own. An empty list opens and closes the database without
     * writing anything.
     */
    public void insertCallHistory(List<CallHistory> list) {
        SQLiteDatabase db = getWritableDatabase();
       for (CallHistory item : list) {
            ContentValues contentValues = new ContentValues();
           contentValues.put("caller_id", item.getCallerId());
          contentValues.put("reciver_id", item.getReceiverId());
            contentValues.put("reciver_img", item.getReceiverImg());
          contentValues.put("reciver_display_name", item.getReceiverDisplayName());
            contentValues.put("call_duration", item.getCallDuration());
            contentValues.put("date_time", item.getDateTime());
           db.insert("chat_history", null, contentValues);
       }
         db.close();
   }
}
