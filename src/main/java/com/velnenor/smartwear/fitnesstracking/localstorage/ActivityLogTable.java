/*
 * Holds the activity log table's name, column names and SQL, and builds the schema that
 * ActivityLogDBHelper creates. The table has an autoincrement _id, six data columns, and an
 * event_timestamp that SQLite fills with the time of each insert. An index on end_time is created
 * together with the table. Upgrade and downgrade both drop the table, which also drops its index,
 * and rebuild it empty.
 */
package com.velnenor.smartwear.fitnesstracking.localstorage;

import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

/**
 * Class for containing all required names and queries to the activity logs.
 */
public final class ActivityLogTable {

    static final String TABLE_NAME = "activitylog";
    static final String ACTIVITY_TYPE = "activity_type";
    static final String ACTIVITY_DATA = "activity_data";
    static final String START_TIME = "start_time";
    static final String END_TIME = "end_time";
    static final String IDENTITY = "identity";
    static final String PRODUCT_NAME = "product_name";
    /**
     * This order must match the binding order in ActivityLogProvider.bindData. It leaves out _id
     * and event_timestamp so both receive their generated values.
     */
    static final String[] columns = {
            START_TIME,
            END_TIME,
            IDENTITY,
            ACTIVITY_TYPE,
            ACTIVITY_DATA,
            PRODUCT_NAME
    };

    private static final String createTableSql = new StringBuilder()
            .append("create table " + TABLE_NAME + "(")
            .append(BaseColumns._ID + " integer primary key autoincrement, ")
            .append(START_TIME + " integer, ")
            .append(END_TIME + " integer, ")
            .append(IDENTITY + " text, ")
            .append(ACTIVITY_TYPE + " integer, ")
            .append(ACTIVITY_DATA + " integer, ")
            .append(PRODUCT_NAME + " text")
            .append(", event_timestamp DATETIME DEFAULT CURRENT_TIMESTAMP")
            .append(");")
            .toString();

    /**
     * Created right after the table in onCreate; dropping the table removes it, so the rebuild can
     * create it again.
     */
    private static final String createIndexSql = "CREATE INDEX timestamp_index ON " +
            TABLE_NAME + "(" + END_TIME + ");";

    /**
     * At least one field is required, because fields[0] is read without a check. For example,
     * ("start_time","end_time") gives "insert into activitylog (start_time,end_time) values(?,?)",
     * with one placeholder for each field.
     */
    public static String createInsertStatement(String... fields) {
        StringBuilder builder = new StringBuilder("insert into ")
                .append(TABLE_NAME)
                .append(" (")
                .append(fields[0]);
        StringBuilder builder1 = new StringBuilder(" values(?");
        for (int i = 1; i < fields.length; i++) {
            builder.append(",").append(fields[i]);
            builder1.append(",?");
        }
        builder1.append(")");
        builder.append(")").append(builder1.toString());
        return builder.toString();
    }

    public static void onCreate(SQLiteDatabase database) {
        database.execSQL(createTableSql);
        database.execSQL(createIndexSql);
    }

    public static void onUpgrade(SQLiteDatabase database) {
        // All stored rows are lost on any version change; the table is then recreated with the
        // current schema.
        database.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(database);
    }

    public static void onDowngrade(SQLiteDatabase database) {
        database.execSQL("drop table if exists " + TABLE_NAME);
        onCreate(database);
    }

}
