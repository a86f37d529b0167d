/*
 * Keeps one shared SQLiteOpenHelper that owns a database with a report table and a lastCheckServer
 * table, creating both in onCreate and, for files below version 2, re-creating the report table
 * and creating lastCheckServer in onUpgrade. Callers get the helper through getInstance, whose
 * first call opens the database and so runs that schema setup at once. insert, update,
 * selectCount, selectOneRow, selectMultiple and selectQuery each open the writable database, run
 * one statement or query built from caller-supplied table, column and clause strings, close their
 * statement or cursor, and return a flag, count, joined string or list. selectMultiple and
 * selectQuery pass their cursor to getData, which turns each row into a caller-given class by
 * calling the public constructor whose parameter types match the row's column types.
 */
package com.dratatec.ownconnectsdk;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Constructor;
import java.util.ArrayList;


public class DBHelper extends SQLiteOpenHelper {
    /**
     * Set by the first getInstance call and returned by every later one; nothing in this class
     * clears it.
     */
    private static DBHelper instance = null;

    /**
     * Passed to SQLiteOpenHelper as the database file name; a different value would open or create
     * a separate file, so existing rows would no longer be seen.
     */
    public static final String DATABASE_NAME = new String(SDKMethods.deobfuscate(new int[]{-131607347, -823919696, 1020123893, -681021764, 467091950, -197714206, -954494492, -1143652969, 428661569, -22168665, -692676820, -1941757639, -1276873019},new int[]{15, 21, 13, 13, 22, 15, 14, 2, 18, 3, 7, 11, 1}));

    /**
     * Built from the same two arrays as LASTCHECKSERVER_COLUMN_lastCheckServer, so the table and
     * its column hold equal strings; createLastCheckServerTableSql uses both.
     */
    public static final String TABLE_NAME_lastCheckServer = new String(SDKMethods.deobfuscate(new int[]{-1913244047, 907163367, 648952733, -495738130, 572227155, 1028004673, 1803052481, -823451733, 143242933, 249321805, -1331850058, -148193697, 836201283, 1550647701, 311731091},new int[]{7, 20, 3, 11, 19, 3, 8, 11, 4, 2, 10, 20, 12, 2, 3}));
    public static final String LASTCHECKSERVER_COLUMN_lastCheckServer = new String(SDKMethods.deobfuscate(new int[]{-1913244047, 907163367, 648952733, -495738130, 572227155, 1028004673, 1803052481, -823451733, 143242933, 249321805, -1331850058, -148193697, 836201283, 1550647701, 311731091},new int[]{7, 20, 3, 11, 19, 3, 8, 11, 4, 2, 10, 20, 12, 2, 3}));


    /**
     * Has an empty body, so contexts passed after the first getInstance call change nothing; the
     * helper keeps the context given to its constructor.
     */
    public void setContext(Context ctx) {}

    public DBHelper(Context context) {
        // Version 2 is what onUpgrade checks against: an older file reaches the oldVersion < 2
        // branch, and a higher number here would reach onUpgrade with no branch that changes the
        // schema.
        super(context, DATABASE_NAME , null, 2);


        setContext(context);

        // Opening the database here, rather than on first use, makes SQLiteOpenHelper run onCreate
        // or onUpgrade while the constructor runs, so a schema error is thrown out of getInstance.
        SQLiteDatabase db = this.getWritableDatabase();
        db.getVersion();
    }


    /**
     * Creates the helper on the first call and returns that same object afterwards; later calls
     * only hand the context to setContext.
     */
    public static DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context);
        }
        else {
            instance.setContext(context);
        }

        return instance;
    }



    /**
     * Runs a statement built from one shared prefix plus the report table name, then the same
     * prefix plus the lastCheckServer table name, then onCreate on the same database so both
     * create statements run right after.
     */
    public void clearDB() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL(new String(SDKMethods.deobfuscate(new int[]{-1268920049, 1923681019, 49493151, 995038473, 924868727, -337860055, 1528336003, -116628443, -1502996034, 1365730470, -365326209, -119294317, 1188149058, -605753280, 683330729, 297116001, -316370012, 1179283578, 1967615930, 1793235366, -1842638720},new int[]{6, 15, 1, 4, 16, 7, 1, 4, 23, 22, 7, 1, 14, 1, 21, 2, 18, 13, 20, 11, 2})) + TABLE_NAME_report);

        db.execSQL(new String(SDKMethods.deobfuscate(new int[]{-1268920049, 1923681019, 49493151, 995038473, 924868727, -337860055, 1528336003, -116628443, -1502996034, 1365730470, -365326209, -119294317, 1188149058, -605753280, 683330729, 297116001, -316370012, 1179283578, 1967615930, 1793235366, -1842638720},new int[]{6, 15, 1, 4, 16, 7, 1, 4, 23, 22, 7, 1, 14, 1, 21, 2, 18, 13, 20, 11, 2})) + TABLE_NAME_lastCheckServer);

        onCreate(db);
        System.out.println("PRINT TRUNCATED");
    }



    /**
     * When the garbage collector finalizes the helper, close() releases the database it opened
     * before the superclass finalizer runs.
     */
    @Override
    protected void finalize() throws Throwable
    {
        this.close();
        super.finalize();
    }

    /**
     * Maps every cursor row to a rowClass object through reflection: for each row it records one
     * parameter type per INTEGER, STRING or BLOB value (int, String, byte[]), finds the public
     * constructor with exactly those types and calls it with the values. Example: a row (INTEGER
     * 4, STRING "ok") calls rowClass's (int, String) constructor with 4 and "ok". Types are read
     * per row, so a NULL or FLOAT value drops that slot and that row looks for a different
     * constructor.
     */
    public <T> ArrayList<T> getData(Cursor cursor, Class<T> rowClass){
        Cursor res =  cursor;

        ArrayList<T> response = new ArrayList<T>();

        if(res.getCount() > 0){
            res.moveToFirst();
            while (res.isAfterLast() == false) {
                // Rebuilt for each row because SQLite stores a type per value, not per column.
                ArrayList<Class> objTypes = new ArrayList<Class>();

                // FLOAT and NULL values match no case and add no entry, so classArr can be shorter
                // than the column count.
                for (int i = 0; i<res.getColumnCount(); i++) {
                    switch (res.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            objTypes.add(int.class);
                            break;

                        case Cursor.FIELD_TYPE_STRING:
                            objTypes.add(String.class);
                            break;

                        case Cursor.FIELD_TYPE_BLOB:
                            // Blob columns look for a byte array parameter, as getBlob supplies.
                            objTypes.add(byte[].class);
                            break;
                    }
                }

                Class[] classArr = objTypes.toArray(new Class[objTypes.size()]);
                Object[] objArr = new Object[classArr.length];

                // Values fill classArr's slots in order; cursor column j moves on past the columns
                // that were skipped above.
                for (int i = 0, j = 0; i<objArr.length; j++) {
                    switch (res.getType(j)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            objArr[i++] = res.getInt(j);
                            break;

                        case Cursor.FIELD_TYPE_STRING:
                            objArr[i++] = res.getString(j);
                            break;

                        case Cursor.FIELD_TYPE_BLOB:
                            objArr[i++] = res.getBlob(j);
                            break;
                    }
                }

                try {
                    // getConstructor finds only public constructors whose parameter list equals
                    // classArr exactly; an int slot will not match a long or Integer parameter.
                    Constructor<T> constructor = rowClass.getConstructor(classArr);
                    response.add(constructor.newInstance(objArr));

                } catch (Exception e) {
                    // A missing or throwing constructor is printed and that row is left out, so
                    // the list can hold fewer items than the cursor has rows; the loop still
                    // advances.
                    System.out.println("PRINT E" + e);
                }

                res.moveToNext();
            }
        }

        // An empty cursor yields an empty list, never null. The cursor is not closed here; its
        // callers close it.
        return response;
    }



    /**
     * Builds an insert from the table name, the column names with a separator between them, and
     * one piece per entry of arrValues; the table and column names go into the SQL text as given,
     * while arrValues are bound as strings to the statement's parameters in array order.
     */
    public boolean insert(String tableName, String[] arrColumnNames, String[] arrValues) {
        SQLiteDatabase db = this.getWritableDatabase();

        String insertQuery = new String(SDKMethods.deobfuscate(new int[]{-1460516588, 778758598, -1431582054, 1024811617, -254194775, 89400310, -192398224, -2018955916, -371940556, 1903250088, -185528137, 612589566},new int[]{8, 5, 3, 18, 10, 16, 14, 13, 21, 1, 20, 18})) + tableName + new String(SDKMethods.deobfuscate(new int[]{1493184773, -1873788773},new int[]{3, 17}));

        // Every column but the last gets the separator after it, so {a, b, c} becomes a,
        // separator, b, separator, c.
        for (int i = 0; i<arrColumnNames.length; i++) {
            if (i == arrColumnNames.length - 1) {
                insertQuery = insertQuery + arrColumnNames[i];
            }
            else {
                insertQuery = insertQuery + arrColumnNames[i] + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4}));
            }
        }

        insertQuery = insertQuery + new String(SDKMethods.deobfuscate(new int[]{-1725830838, -263978724, 1928113754, -725450858, -213058719, -1502222836, -1602856379, 1602843519, 1242712108},new int[]{3, 13, 17, 17, 3, 16, 12, 8, 22}));

        for (int i = 0; i<arrValues.length; i++) {
            if (i == arrColumnNames.length - 1) {
                insertQuery = insertQuery + new String(SDKMethods.deobfuscate(new int[]{-2069897465, -1443322740, 1322412240},new int[]{15, 10, 22}));
            }
            else {
                insertQuery = insertQuery + new String(SDKMethods.deobfuscate(new int[]{1677665389, -846512283},new int[]{20, 14}));
            }
        }

        SQLiteStatement statement = db.compileStatement(insertQuery);
        statement.clearBindings();

        statement.bindAllArgsAsStrings(arrValues);

        // executeInsert returns the new row ID or -1 on failure; only an ID above zero counts as
        // success, so row ID 7 gives true and -1 gives false.
        boolean isSuccess = statement.executeInsert() > 0;
        statement.close();

        return isSuccess;
    }



    /**
     * Counts the rows of a query taking the same arguments as SQLiteDatabase.query; a non-null
     * limit caps the count, so limit "10" over 25 matches returns 10.
     */
    public int selectCount(String tableName, String[] arrColumnNames, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        // The returned cursor is only counted, then closed.
        Cursor cursor = this.getWritableDatabase().query(tableName, arrColumnNames, whereClause, whereArgs, groupBy, having, orderBy, limit);

        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Reads only the first row of a query whose limit argument is a fixed string, not a parameter,
     * and joins that row's values into one string; no matching row gives "".
     */
    public String selectOneRow(String tableName, String[] arrColumnNames, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = this.getWritableDatabase().query(tableName, arrColumnNames, whereClause, whereArgs, groupBy, having, orderBy, new String(SDKMethods.deobfuscate(new int[]{-2137842087},new int[]{12})));

        String response = new String();

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();

            // Values are joined in requested column order; a column that is neither INTEGER nor
            // STRING adds no value, only its separator when it is not the last.
            for (int i = 0; i<arrColumnNames.length; i++) {
                // The last column gets no separator after it. Example: columns {count, name}
                // holding 3 and "ab" give "3", the separator, then "ab".
                if (i == arrColumnNames.length - 1) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        response = response + cursor.getInt(cursor.getColumnIndex(arrColumnNames[i]));
                    }
                    else if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                        response = response + cursor.getString(cursor.getColumnIndex(arrColumnNames[i]));
                    }
                }
                else {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        response = response + cursor.getInt(cursor.getColumnIndex(arrColumnNames[i])) + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4}));
                    }
                    else if (cursor.getType(i) == Cursor.FIELD_TYPE_STRING) {
                        response = response + cursor.getString(cursor.getColumnIndex(arrColumnNames[i])) + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4}));
                    }
                    else {
                        response = response + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4}));
                    }
                }
            }
        }
        cursor.close();

        return response;
    }

    /**
     * Runs SQLiteDatabase.query with the caller's arguments, converts the rows with getData and
     * closes the cursor only after getData has read every row.
     */
    public <T> ArrayList<T> selectMultiple(Class<T> rowClass, String tableName, String[] arrColumnNames, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        Cursor cursor = this.getWritableDatabase().query(tableName, arrColumnNames, whereClause, whereArgs, groupBy, having, orderBy, limit);

        ArrayList<T> response = getData(cursor, rowClass);
        cursor.close();

        return response;
    }

    /**
     * Builds SQL text by concatenation: the column names, the table name and each non-null clause
     * are pasted in as given, and only whereArgs are bound as parameters. A non-null limit is
     * appended only inside the orderBy branch, so a limit with a null orderBy is dropped.
     */
    public <T> ArrayList<T> selectQuery(Class<T> rowClass, String tableName, String[] arrColumnNames, String whereClause, String[] whereArgs, String groupBy, String having, String orderBy, String limit) {
        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = new String(SDKMethods.deobfuscate(new int[]{1786036394, 1502704609, 2056084633, 1363785273, -1578233623, -1032410592, 433629314, -1264547812, -1645218665, 1431193445, -508936574, 530883752, 793327994, -280792313, -1398258771, -305297372},new int[]{21, 14, 1, 22, 6, 7, 2, 9, 4, 18, 15, 15, 10, 16, 17, 6}));


        for (int i = 0; i < arrColumnNames.length; i++) {
            // Each column name gets one piece after it, and every column but the last gets a
            // second piece, so three columns get three first pieces and two second ones.
            selectQuery = selectQuery + arrColumnNames[i] + new String(SDKMethods.deobfuscate(new int[]{660153345}, new int[]{5}));
            if (i < arrColumnNames.length -1) { // kalo cuma 1 tdk perlu
                selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{1566532302, 1901954113},new int[]{4, 1}));

            }
        }

        selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{-80669631, -900374248, 1381274293, 1686019785, -992380427, 214135311},new int[]{1, 2, 24, 9, 20, 4})) + tableName;

        //ada where condition
        if (whereClause != null) {
            selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{688300089, 183934312, 141181245, -288513402, -1553290607, -1008397012, -1613725145},new int[]{19, 21, 11, 7, 3, 10, 10})) + whereClause;
        }

        //ada group by condition
        if (groupBy != null) {
            selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{-297665710, -1256806169, 1050858651, 665741695, -1005671699, 1242272605, 1312869976, 1964253460, 1786092482, -863843498},new int[]{17, 5, 6, 23, 9, 21, 17, 7, 12, 18})) + groupBy;
        }

        //ada having condition
        if (having != null) {
            selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{-1018977269, -321569543, -1221098843, -2095181506, -2078203210, 827458766, 2083554176, 37898949, 520460287, -2038163212},new int[]{5, 10, 1, 6, 7, 16, 10, 16, 12, 13})) + having;
        }

        //ada order by condition
        if (orderBy != null) {
            selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{-106028844, -963697118, -1265395407, -1267044588, -1869374148, 880100878, 1474445624},new int[]{8, 7, 20, 11, 17, 12, 9})) + orderBy;

            if (limit != null) {
                selectQuery = selectQuery + new String(SDKMethods.deobfuscate(new int[]{1071187609, -1417329418, 958057349, -157088472, 1909531981, -400747032, 705115657, -1982265801},new int[]{11, 4, 18, 15, 2, 10, 23, 11})) + limit;
            }
        }

        System.out.println("PRINT QUERY " + selectQuery);

        Cursor cursor;

        // A null whereArgs becomes an empty array, so rawQuery gets no bind values.
        if (whereArgs != null) {
            cursor = db.rawQuery(selectQuery, whereArgs);
        }
        else {
            cursor = db.rawQuery(selectQuery, new String[]{});
        }

        ArrayList<T> result = getData(cursor, rowClass);
        cursor.close();

        return result;
    }

    /**
     * Builds an update naming each column of arrColumnNames followed by one piece, with a
     * different piece after the last column, and adds the where clause only when it is non-null.
     */
    public boolean update(String tableName, String[] arrColumnNames, String[] arrValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();

        String updateQuery = new String(SDKMethods.deobfuscate(new int[]{179421996, -1299744976, 117625121, -2078793151, 1235878788, -1439982002, 1878111808},new int[]{21, 19, 6, 20, 15, 19, 1})) + tableName + new String(SDKMethods.deobfuscate(new int[]{-938443014, -322792232, -525051814, -1297750510, 1711858180},new int[]{15, 6, 12, 19, 4}));

        for (int i = 0; i<arrColumnNames.length; i++) {
            if (i == arrColumnNames.length - 1) {
                updateQuery = updateQuery + arrColumnNames[i] + new String(SDKMethods.deobfuscate(new int[]{255936209, -2113238903, 754731711, -1362879531},new int[]{22, 20, 18, 13}));
            }
            else {
                updateQuery = updateQuery + arrColumnNames[i] + new String(SDKMethods.deobfuscate(new int[]{-2014063109, -225962092, -1788806080, 729874568, 739651654},new int[]{12, 14, 10, 11, 15}));
            }
        }

        // This branch binds arrValues followed by whereArgs as one array, so parameters in the
        // column list come before those in whereClause; whereArgs must be non-null here, since its
        // length is read.
        if (whereClause != null) {
            String whereQuery = new String(SDKMethods.deobfuscate(new int[]{688300089, 183934312, 141181245, -288513402, -1553290607, -1008397012, -1613725145},new int[]{19, 21, 11, 7, 3, 10, 10})) + whereClause + new String(SDKMethods.deobfuscate(new int[]{-29344781},new int[]{8}));

            updateQuery = updateQuery + whereQuery;

            SQLiteStatement statement = db.compileStatement(updateQuery);
            statement.clearBindings();

            // Example: arrValues {"a", "b"} and whereArgs {"5"} give {"a", "b", "5"}, bound to
            // parameters 1 to 3.
            String[] changedVal = new String[arrValues.length + whereArgs.length];
            System.arraycopy(arrValues, 0, changedVal, 0, arrValues.length);
            System.arraycopy(whereArgs, 0, changedVal, arrValues.length, whereArgs.length);
            arrValues = changedVal;

            statement.bindAllArgsAsStrings(arrValues);

            // executeUpdateDelete returns the number of changed rows; true means at least one row
            // changed, and no matching row gives false.
            boolean isSuccess = statement.executeUpdateDelete() > 0;
            statement.close();

            return isSuccess;
        }

        // Reached only when whereClause is null; success again means at least one changed row.
        SQLiteStatement statement = db.compileStatement(updateQuery);
        statement.clearBindings();

        boolean isSuccess = statement.executeUpdateDelete() > 0;
        statement.close();

        return isSuccess;
    }



    /////////////// TABLE CHECK_SERVER


    private static final String createLastCheckServerTableSql = new String(SDKMethods.deobfuscate(new int[]{-750572826, 723592495, 1778671023, -314506071, -1389539206, -615526017, 1493529801, 1525656097, -1771960182, 2034442536, 1301947967, -1740683993, 28006528, 1713676723, 1004155775, 570944933, -454259027, 981461789, -861352292, -384007222, -2062246907, -1582715799, -1758681909, 714391947, 726977376, 457521306, 680200232},new int[]{16, 4, 12, 10, 10, 6, 19, 7, 11, 7, 7, 8, 2, 15, 11, 20, 20, 19, 17, 10, 18, 7, 7, 14, 16, 12, 6})) + TABLE_NAME_lastCheckServer + new String(SDKMethods.deobfuscate(new int[]{1493184773, -1873788773},new int[]{3, 17})) + LASTCHECKSERVER_COLUMN_lastCheckServer + new String(SDKMethods.deobfuscate(new int[]{-1452054398, 724202223, -1952411524, -782052171, -1916520489, 265428354, 1264849384, 1420637586, -1472976768, -2116880284, 25396323, -1115287556, 174364748, 673826702, 995993652},new int[]{2, 23, 15, 6, 12, 14, 12, 22, 8, 1, 19, 13, 22, 16, 24}));


    /////////////// TABLE REPORT

    public static final String TABLE_NAME_report = new String(SDKMethods.deobfuscate(new int[]{-1503540899, -617758374, 1544342339, -1975812104, 1260167793, -1043287971},new int[]{10, 19, 22, 11, 14, 18}));
    /**
     * The four report column names appear in this order in createReportTableSql and in both column
     * lists of the copy in onUpgrade.
     */
    public static final String REPORT_COLUMN_idReport = new String(SDKMethods.deobfuscate(new int[]{885631129, -132952685, 1763865894, -1371930220, -1836786239, 1521942138, 1924752742, -1352853197},new int[]{23, 2, 4, 2, 2, 12, 15, 14}));
    public static final String REPORT_COLUMN_isUser = new String(SDKMethods.deobfuscate(new int[]{-1286740512, 829728566, -1787304070, 728997661, -1521241417, 1909008223},new int[]{19, 4, 22, 11, 7, 18}));
    public static final String REPORT_COLUMN_message = new String(SDKMethods.deobfuscate(new int[]{1378236043, -1572359529, 1315801588, 241533619, -1218356933, 1631374954, 756512458},new int[]{7, 7, 21, 21, 16, 9, 1}));
    public static final String REPORT_COLUMN_reportTime = new String(SDKMethods.deobfuscate(new int[]{1035396186, 482552029, 735514096, 711300540, 829613964, -1527755128, -371645117, 564418932, -172622681, -861623145},new int[]{9, 11, 12, 2, 16, 5, 4, 18, 18, 21}));

    /**
     * Must stay below TABLE_NAME_report and the four REPORT_COLUMN fields: static fields
     * initialize in textual order, so reading them earlier would concatenate "null" into the SQL.
     */
    private static final String createReportTableSql = new String(SDKMethods.deobfuscate(new int[]{-750572826, 723592495, 1778671023, -314506071, -1389539206, -615526017, 1493529801, 1525656097, -1771960182, 2034442536, 1301947967, -1740683993, 28006528, 1713676723, 1004155775, 570944933, -454259027, 981461789, -861352292, -384007222, -2062246907, -1582715799, -1758681909, 714391947, 726977376, 457521306, 680200232},new int[]{16, 4, 12, 10, 10, 6, 19, 7, 11, 7, 7, 8, 2, 15, 11, 20, 20, 19, 17, 10, 18, 7, 7, 14, 16, 12, 6})) + TABLE_NAME_report + new String(SDKMethods.deobfuscate(new int[]{-1324996484},new int[]{8})) + REPORT_COLUMN_idReport + new String(SDKMethods.deobfuscate(new int[]{-1774151520, -1277664084, -1605883277, 1418298849, -1174074349, 1775134999, -1045772230, 615482000, -1362982368, 735140452, 2092174368, -1233231623, 220856218, -1993582236, 1645120058},new int[]{17, 1, 13, 22, 10, 5, 5, 3, 12, 1, 6, 9, 16, 3, 20})) + REPORT_COLUMN_isUser + new String(SDKMethods.deobfuscate(new int[]{-824048109, 1239695216, -763198234, 1421371109, 975939360, 1460949454, 1951859649, 941577518, 1628192947, 734273318},new int[]{12, 24, 4, 24, 19, 6, 20, 4, 2, 13})) + REPORT_COLUMN_message + new String(SDKMethods.deobfuscate(new int[]{1111500218, 706649822, -1588497168, 1477087589, -2139663325, -464452478, 566388152, 1424878333, -1171801182, 982519353, -680640897, 603214294, 718720897, 1437753116, 1560644528},new int[]{17, 23, 14, 24, 8, 2, 2, 13, 23, 15, 16, 2, 12, 18, 13})) + REPORT_COLUMN_reportTime + new String(SDKMethods.deobfuscate(new int[]{187439681, -2102305234, -897343971, 695730076, -431828740, 508704700, -187543448, 1375827287, 1159217584, 1126617185, -1633168799, 1675643074, -1533752659, 940159494, 1850214643, -47333633, 277063293, 840996730, 2037277029, -348481784, -618981330, 220851599, -1264082937, -59289063},new int[]{1, 19, 17, 23, 6, 14, 6, 24, 21, 20, 1, 2, 15, 4, 24, 10, 11, 16, 16, 15, 14, 5, 18, 17}));


    /**
     * Called by SQLiteOpenHelper for a new database file and by clearDB; creates the report table
     * first, then lastCheckServer.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(createReportTableSql);
        db.execSQL(createLastCheckServerTableSql);
    }

    /**
     * Only files older than version 2 change here; the constructor opens version 2, so an older
     * file takes the branch once and a version-2 file skips it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("PRINT MASUK ONUPGRADE " + oldVersion + " dan " + newVersion);
        if (oldVersion < 2) {
            // rebuild the report table and copy its rows over
            db.execSQL(new String(SDKMethods.deobfuscate(new int[]{-800111030, -840330975, 1099490985, 418268594, 1609737369, -436954874, 1429054348, -1148173247, -1858059655, 641966404, -771942752, -1490484093},new int[]{22, 13, 1, 8, 9, 3, 22, 14, 8, 23, 10, 11})) +
                    TABLE_NAME_report +
                    new String(SDKMethods.deobfuscate(new int[]{-414375712, -1376807793, -782666952, -1592877643, 273150091, 691644128, 1218527395, 1108021691, -377470297, 285556314, 134690480, -278807398, 900809321, 490414726, -1347233226, 1642531272, -1613145753, -1455920497, 786319758, -1183397713, 1077885501, -707142905},new int[]{8, 6, 22, 9, 22, 7, 21, 20, 3, 10, 22, 10, 18, 11, 23, 2, 14, 15, 17, 23, 7, 11})));
            // Runs after the first report statement and before the copy, so the copy writes into
            // the table built from createReportTableSql.
            db.execSQL(createReportTableSql);

            // Names idReport, isUser, message and reportTime in the same order in both column
            // lists, so each value lands in its matching column; adding a report column means
            // changing both lists together.
            db.execSQL(new String(SDKMethods.deobfuscate(new int[]{-1460516588, 778758598, -1431582054, 1024811617, -254194775, 89400310, -192398224, -2018955916, -371940556, 1903250088, -185528137, 612589566},new int[]{8, 5, 3, 18, 10, 16, 14, 13, 21, 1, 20, 18})) + TABLE_NAME_report + new String(SDKMethods.deobfuscate(new int[]{1493184773, -1873788773},new int[]{3, 17})) + REPORT_COLUMN_idReport + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_isUser + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_message + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_reportTime +
                    new String(SDKMethods.deobfuscate(new int[]{1249495674},new int[]{6})) + new String(SDKMethods.deobfuscate(new int[]{1913052776, -899432486, -267289025, 2021967710, 319049355, 886743447, 1421062752, -255785561},new int[]{20, 21, 14, 12, 1, 7, 24, 11})) + REPORT_COLUMN_idReport + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_isUser + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_message + new String(SDKMethods.deobfuscate(new int[]{-1259060534},new int[]{4})) + REPORT_COLUMN_reportTime +
                    new String(SDKMethods.deobfuscate(new int[]{660153345},new int[]{5})) + new String(SDKMethods.deobfuscate(new int[]{-1265790695, 1247404207, -1657635681, 10185120, 1761949451, -280137906, 1301345850, -886986790, -1748020769, 337414775, -1960272764, 386106856, 933247182, -1029230840, 725227268, 1677128634},new int[]{17, 21, 11, 5, 19, 8, 21, 19, 22, 14, 19, 20, 23, 12, 15, 4})));

            //create new
            db.execSQL(createLastCheckServerTableSql);

        }
    }
}
