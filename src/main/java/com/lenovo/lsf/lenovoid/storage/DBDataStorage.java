/*
 * Keeps account names, per-package auth tokens, per-account extras, key/value meta entries and a
 * time-stamped user list in a local SQLite database reached through DatabaseHelper. Every public
 * or package method builds its own DatabaseHelper, opens the database, does its work and closes
 * both in a finally block, so calls share no connection or cached state. Writers to meta,
 * accounts, authtokens and extras run inside one transaction that commits only when
 * setTransactionSuccessful is reached; any early return rolls the work back. Accounts are matched
 * by name together with one fixed type string, and tokens and extras hang off the account's _id.
 */
package com.lenovo.lsf.lenovoid.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lenovo.lsf.lenovoid.utility.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless static facade; the only shared member is the column constant below.
 */
public class DBDataStorage {
    /**
     * Projection for extras lookups; getUserData reads index 1, so "value" must stay second.
     */
    private static final String[] KEY_VALUE_COLUMNS = {"key", "value" };

    
    /**
     * Upserts the meta row keyed "Userid#" plus the session id, holding the user id. Failures are
     * printed and swallowed, leaving the transaction uncommitted. A null session id becomes the
     * literal key "Userid#null".
     */
    public static void cacheUserId(Context dataContext, String pSessionId, String pUserid) {
        // Only "***" or null is logged, so the session id itself never reaches the log.
        LogUtil.d("DBDataStorage", "catcheUserId: key == " + (pSessionId == null ? null : "***"));
        LogUtil.d("DBDataStorage", "catcheUserId: value == " + pUserid);
        DatabaseHelper mOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            mOpenHelper = new DatabaseHelper(dataContext);
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // userId 记录达到10条时，删除值相同的旧记录
            long numId = DatabaseUtils.longForQuery(db,
                    "select count(*) from meta WHERE key like 'Userid_%'", null);
            // Example: with 10 such rows, 3 of them holding "u1", caching "u1" first removes those
            // 3. If this session's own row was among them, the lookup below finds nothing and a
            // fresh row is inserted.
            if (numId >= 10)
            {
                db.delete("meta", "key like 'Userid_%'  AND value=?", new String[]{pUserid});
            }
            // Looked up after the delete on purpose, so a row just removed is not updated by
            // mistake.
            String k = getMetaKey(db, "Userid#" + pSessionId);
            LogUtil.d("DBDataStorage", "k == " + k);
            if (k == null) {
                LogUtil.d("DBDataStorage", "k case 1");
                ContentValues values = new ContentValues();
                values.put("key", "Userid#" + pSessionId);
                values.put("value", pUserid);
                db.insert("meta", null, values);
            } else {
                LogUtil.d("DBDataStorage", "k case 2");
                ContentValues values = new ContentValues();
                values.put("value", pUserid);
                db.update("meta", values, "key = ?", new String[]{"Userid#" + pSessionId});
            }
            // Without this mark, endTransaction in finally rolls back both the delete and the
            // upsert.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            if(mOpenHelper!=null){
                mOpenHelper.close();
            }
        }
    }

    /**
     * Returns the user id cached by cacheUserId for this session, or null when none is stored.
     * There is no catch here, so a database exception reaches the caller after the finally block
     * has closed everything.
     */
    public static String getUserId(Context dataContext, String pSessionId) {
        LogUtil.d("DBDataStorage", "HHHH getUserId token = " + (pSessionId == null ? null : "***"));
        DatabaseHelper openHelper = null;
        SQLiteDatabase db = null;
        String value = null;
        Cursor cursor = null;

        try {
            openHelper = new DatabaseHelper(dataContext);
            db = openHelper.getReadableDatabase();
            cursor = db.query("meta",
                    new String[]{"value"},
                    "key = ?", new String[]{"Userid#" + pSessionId}, null,
                    null, null);
            // Only the first matching row is read; cacheUserId keeps one row per key by updating
            // instead of inserting twice.
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } finally {
            LogUtil.d("DBDataStorage", "HHHH getUserId value = " + value);
            if (cursor != null) {
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            if(openHelper!=null){
                openHelper.close();
            }
        }
        return value;
    }

    /**
     * Same capped upsert as cacheUserId, but for "Location#" plus the login name in meta. Once 10
     * or more Location rows exist, rows with the same location value are dropped first.
     */
    static void cacheLocation(Context dataContext, String loginName, String UserLocation) {
        LogUtil.d("DBDataStorage", "catcheLocation: key == " + loginName);
        LogUtil.d("DBDataStorage", "catcheLocation: value == " + UserLocation);
        DatabaseHelper mOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            mOpenHelper = new DatabaseHelper(dataContext);
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            // Location 记录达到10条时，删除值相同的旧记录
            long numId = DatabaseUtils.longForQuery(db,
                    "select count(*) from meta WHERE key like 'Location_%'", null);
            if (numId >= 10)
            {
                db.delete("meta", "key like 'Location_%'  AND value=?", new String[]{UserLocation});
            }
            String k = getMetaKey(db, "Location#" + loginName);
            LogUtil.d("DBDataStorage", "k == " + k);
            if (k == null) {
                LogUtil.d("DBDataStorage", "k case 1");
                ContentValues values = new ContentValues();
                values.put("key", "Location#" + loginName);
                values.put("value", UserLocation);
                db.insert("meta", null, values);
            } else {
                LogUtil.d("DBDataStorage", "k case 2");
                ContentValues values = new ContentValues();
                values.put("value", UserLocation);
                db.update("meta", values, "key = ?", new String[]{"Location#" + loginName});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            if(mOpenHelper!=null){
                mOpenHelper.close();
            }
        }
    }

    /**
     * Inserts a row into accounts for this name with the fixed account type. Returns true only
     * when a new row was committed. It returns false for a null name, an existing account, a
     * failed insert or any exception.
     */
    public static boolean addAccount(Context mContext, String loginName) {
        LogUtil.d("DBDataStorage", "addAccount : username ==" + loginName);
        if (loginName == null) {
            return false; 
        }
        SQLiteDatabase mdb = null;
        DatabaseHelper dbHelper = null;
        try {
        	dbHelper = new DatabaseHelper(mContext);
        	mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            // Set up the account in the database
            long numMatches = DatabaseUtils.longForQuery(mdb,
                    "select count(*) from accounts WHERE name=? AND type=?",
                    new String[]{loginName, "com.lenovo.lsf.account"});
            // An existing name/type pair stops the method. Returning before
            // setTransactionSuccessful makes endTransaction roll back, which is harmless because
            // nothing was written yet.
            if (numMatches > 0) {
                LogUtil.w("DBDataStorage",
                        "insertAccountIntoDatabase: " + loginName + ", skipping since the account already exists");
                return false;
            }
            final ContentValues values = new ContentValues();
            values.put("name", loginName);
            values.put("type", "com.lenovo.lsf.account");
            long accountId = mdb.insert("accounts",
                    "name", values);
            // SQLiteDatabase.insert returns -1 on failure, so a negative id means no row was
            // written.
            if (accountId < 0) {
                LogUtil.w("DBDataStorage",
                        "insertAccountIntoDatabase: " + loginName
                                + ", skipping the DB insert failed");
                return false;
            }
            mdb.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{            
            if(mdb!=null){
                mdb.endTransaction();
                mdb.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }

    /**
     * Replaces the token stored for one account and package type, saving its ttl and creation time
     * as given. The account must already exist through addAccount, otherwise it returns false.
     * Only one token row per account and type survives, because the old one is deleted before the
     * insert.
     */
    public static boolean setAuthToken(Context dataContext, String loginName , String packageName , String authToken , String ttl, String s_createTokenTime) {
        LogUtil.d("DBDataStorage", "setAuthToken : username ==" + loginName);
        if (loginName == null) {
            return false;
        }
        SQLiteDatabase mdb = null;
        DatabaseHelper dbHelper = null;
        try {
            long accountId = -1;
            dbHelper = new DatabaseHelper(dataContext);
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            // Resolved inside the same transaction, so the account id cannot change between this
            // lookup and the writes below.
            accountId = getAccountId(mdb, loginName);
            if (accountId < 0) {
                return false;
            }
            // accountId is a long taken from the database, so it is joined into the clause
            // directly; the package type stays a bound argument.
            mdb.delete("authtokens",
                    "accounts_id=" + accountId + " AND type=?", new String[]{packageName});
            final ContentValues values = new ContentValues();
            values.put("accounts_id", accountId);
            values.put("type", packageName);
            values.put("authtoken", authToken);
            values.put("authtokenTtl", ttl);
            values.put("authtokenTime", s_createTokenTime);
            long authTokenId = mdb.insert("authtokens",
                    "authtoken", values);
            // Returning here skips the commit, so the delete above is rolled back as well and the
            // old token survives.
            if (authTokenId < 0) {
                return false;
            }
            mdb.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {            
        	if(mdb!=null){
                mdb.endTransaction();
                mdb.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }

    /**
     * Reads one column chosen by the caller, such as the token, its ttl or its time, for the
     * account and package type. It returns null when the account or token is missing or on any
     * error.
     */
    public static String getAuthTokenByColumnName(Context dataContext, String loginName , String packageName , String columnName) {
        LogUtil.d("DBDataStorage", "getAuthTokenByColumName : username ==" + loginName);

        DatabaseHelper openHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String authToken = null;
        try{
        	openHelper = new DatabaseHelper(dataContext);
        	db = openHelper.getReadableDatabase();
            // The subquery turns the login name into the account _id, so no separate getAccountId
            // call or transaction is needed for a read.
            cursor = db.query("authtokens", new String[] {columnName},
                    "type = ? and accounts_id=(select _id FROM accounts WHERE name=? AND type=?)",
                    new String[] {packageName,loginName,"com.lenovo.lsf.account"}, null, null, null);
            if (cursor != null && cursor.moveToNext())
            {
            	authToken = cursor.getString(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{            
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            if(openHelper!=null){
                openHelper.close();
            }
        }
        return authToken;
    }

    /**
     * Same lookup as getAuthTokenByColumnName, but against authtokens_sso. That table keys rows by
     * account name directly instead of by accounts _id.
     */
    static String getSsoAuthTokenByColumnName(Context dataContext, String loginName, String type, String columnName) {
        LogUtil.d("DBDataStorage", "getSsoAuthTokenByColumName : username ==" + loginName);

        DatabaseHelper openHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        String authToken = null;
        try {
            openHelper = new DatabaseHelper(dataContext);
            db = openHelper.getReadableDatabase();
            cursor = db.query("authtokens_sso", new String[]{columnName},
                    "type = ? and accounts_name = ?",
                    new String[]{type, loginName}, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                authToken = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (openHelper != null) {
                openHelper.close();
            }
        }
        return authToken;
    }

    /**
     * Deletes rows whose authtoken equals the given token from either the sso or the plain token
     * table, chosen by isSso.
     */
    public static void deleteAuthToken2(Context dataContext, String authToken, boolean isSso) {
        LogUtil.d("DBDataStorage", "deleteAuthToken()");
        SQLiteDatabase mdb = null;
        DatabaseHelper dbHelper=null;
        try{
        	dbHelper= new DatabaseHelper(dataContext);
            mdb = dbHelper.getWritableDatabase();
            mdb.beginTransaction();
            // with no token given, every row of the table is deleted
            String whereClause = null;
            if(authToken!=null){
                whereClause = "authtoken= ?";
            }
            String table = isSso?"authtokens_sso":"authtokens";

            // Where clause and arguments are both null or both set, because a bound argument with
            // no placeholder would fail.
            String[] whereArgs = null;
            if (authToken!=null) {
            	whereArgs = new String[] { authToken };
            }
            mdb.delete(table, whereClause, whereArgs);
            mdb.setTransactionSuccessful();
        }catch(Exception e){
            e.printStackTrace();
        }finally{            
            if(mdb!=null){
                mdb.endTransaction();
                mdb.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }
    

    /**
     * Returns every stored account name in insertion (_id) order, or null when the table is empty.
     * If an exception occurs after the array is made, the partly filled array is returned instead.
     */
    public static String[] getAccounts(Context mContext) {

        String[] accounts = null;
        SQLiteDatabase db = null;
        DatabaseHelper dbhelper = null;
        Cursor cursor = null;
        try {
            dbhelper = new DatabaseHelper(mContext);
            db = dbhelper.getReadableDatabase();
            cursor = db.query("accounts",
                    new String[]{"name"}, null, null, null, null,
                    "_id");
            // A null cursor counts as zero rows, which leads to the null return below before the
            // cursor is touched.
            final int count = cursor != null ? cursor.getCount() : 0;
            LogUtil.d("DBDataStorage", "getAccounts : count == " + count);
            if (count == 0) {
                return null;
            }
            accounts = new String[cursor.getCount()];
            int tmp = 0;
            if (cursor.moveToFirst()) {
                do {
                    final String namestr = cursor.getString(cursor.
                            getColumnIndex("name"));
                    accounts[tmp++] = namestr;
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{            
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            if(dbhelper!=null){
                dbhelper.close();
            }
        }
        return accounts;
    }

    /**
     * Stores or overwrites the value under key in extras for an existing account. It does nothing
     * when the name is null or unknown. Errors are printed, not thrown, so callers cannot tell
     * whether the write happened.
     */
    public static void setUserData(Context dataContext, String key, String value, String loginName) {
        if (loginName == null) {
            LogUtil.w("DBDataStorage", "setUserData : accountName is null!");
            return;
        }
        SQLiteDatabase db = null;
        DatabaseHelper dbHelper = null;
        try {
            dbHelper = new DatabaseHelper(dataContext);
            db = dbHelper.getWritableDatabase();
            db.beginTransaction();
            long accountId = getAccountId(db, loginName);
            if (accountId < 0) {
                return;
            }
            // getExtraId returns -1 when no row exists for this account and key; that choice
            // decides between insert and update.
            long extrasId = getExtraId(db, accountId, key);
            if (extrasId < 0) {
                extrasId = insertExtra(db, accountId, key, value);
                // A failed insert returns without committing, so the transaction rolls back.
                if (extrasId < 0) {
                    return;
                }
            } else {
                final ContentValues values = new ContentValues();
                values.put("value", value);
                // extrasId comes from the database as a long, so it is joined into the clause
                // rather than bound.
                db.update("extras", values,
                        "_id=" + extrasId, null);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{            
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
    }

    /**
     * Returns the extras value for key on the named account, or null when the name is null, the
     * account or key is missing, or the query fails.
     */
    public static String getUserData(Context dataContext, String key, String loginName) {
        LogUtil.w("DBDataStorage", "getUserData : accountName=" + loginName +"==key=="+key);
        if (loginName == null) {
        	LogUtil.w("DBDataStorage", "getUserData : accountName is null!");
            return null;
        }

        SQLiteDatabase db = null;
        String value = null;
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;
        try{
            dbHelper = new DatabaseHelper(dataContext);
            db = dbHelper.getReadableDatabase();
            // As in getAuthTokenByColumnName, the subquery maps the login name to its account _id
            // within the same statement.
            cursor = db.query("extras", KEY_VALUE_COLUMNS,
                    "key = ? and accounts_id=(select _id FROM accounts WHERE name=? AND type=?)",
                    new String[] {key,loginName,"com.lenovo.lsf.account"}, null, null, null);
            LogUtil.w("DBDataStorage", "getUserData : cursor="+cursor);
            if (cursor != null && cursor.moveToNext())
            {
            	value = cursor.getString(1);
            	LogUtil.w("DBDataStorage", "getUserData : value=" + value);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{           
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            if(dbHelper!=null){
                dbHelper.close();
            }
        }
        return value;
    }

    /**
     * Plain upsert into meta under the caller's key, with none of the 10-row trimming that
     * cacheUserId and cacheLocation do. A second call with the same key overwrites the value.
     */
    public static void cacheData(Context dataContext, String key, String value) {
        DatabaseHelper mOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            mOpenHelper = new DatabaseHelper(dataContext);
            db = mOpenHelper.getWritableDatabase();
            db.beginTransaction();
            String k = getMetaKey(db, key);
            if (k == null) {
                LogUtil.i("DBDataStorage", "insert value:" + value);
                ContentValues values = new ContentValues();
                values.put("key", key);
                values.put("value", value);
                db.insert("meta", null, values);
                LogUtil.i("DBDataStorage", "value:" + value);
            } else {
                LogUtil.i("DBDataStorage", "update value:" + value);
                ContentValues values = new ContentValues();
                values.put("value", value);
                db.update("meta", values, "key = ?", new String[]{key});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db!=null){
                db.endTransaction();
                db.close();
            }
            if(mOpenHelper!=null){
                mOpenHelper.close();
            }
        }
    }

    /**
     * Exact-key read of meta; it is the counterpart of cacheData and also reads keys written by
     * the cache methods when given the full prefixed key.
     */
    public static String getCommonData(Context dataContext, String key) {
        LogUtil.d("DBDataStorage", "HHHH getCommenData key = " + key);
        String value = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper openHelper = null;
        try{
            openHelper = new DatabaseHelper(dataContext);
            LogUtil.d("DBDataStorage", "HHHH openHelper = " + openHelper);
            db = openHelper.getReadableDatabase();
            cursor = db.query("meta",
                    new String[]{"value"},
                    "key = ?", new String[]{key}, null,
                    null, null);
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            LogUtil.d("DBDataStorage", "HHHH getCommenData value = " + value);
            if(cursor!=null){
                cursor.close();
            }
            if(db!=null){
                db.close();
            }
            if(openHelper!=null){
                openHelper.close();
            }
        }
        return value;
    }

    /**
     * The key is used as a LIKE pattern, so callers may pass % or _ wildcards. With several
     * matches and no ORDER BY, the row returned is whichever SQLite yields first.
     */
    static String getCommonDataLike(Context dataContext, String key) {
        LogUtil.d("DBDataStorage", "HHHH getCommenData key = " + key);
        String value = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper openHelper = null;
        try {
            openHelper = new DatabaseHelper(dataContext);
            LogUtil.d("DBDataStorage", "HHHH openHelper = " + openHelper);
            db = openHelper.getReadableDatabase();
            cursor = db.query("meta",
                    new String[]{"value"},
                    "key like ?", new String[]{key}, null,
                    null, null);
            if (cursor != null && cursor.moveToNext()) {
                value = cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtil.d("DBDataStorage", "HHHH getCommenData value = " + value);
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (openHelper != null) {
                openHelper.close();
            }
        }
        return value;
    }

    /**
     * Records pUserid with the current time in history and trims old entries, without a
     * transaction. If the user is already present, only the timestamp is updated; otherwise a new
     * row is inserted.
     */
    public static void saveHistory(Context dataContext, String pUserid) {

        DatabaseHelper openHelper = null;
        SQLiteDatabase db = null;
        try 
        {
            openHelper = new DatabaseHelper(dataContext);
            db = openHelper.getWritableDatabase();
            // The ascending time order puts the oldest rows first, so trimming removes the oldest
            // entries.
            Cursor c = db.query("history", null, null, null, null, null, "time asc");

            boolean hasThisUser = false;
            if (c != null)
            {
                try
                {
                    int count = c.getCount();
                    String historyUser = null;
                    // oldest entries first; trim them while more than 10 remain
                    while(c.moveToNext())
                    {
                    	// Column index 1 is read as the stored name; it must line up with the
                    	// "name" column that the delete and update below match on.
                    	historyUser = c.getString(1);
                    	// A null pUserid throws here; the inner catch treats that as "user not
                    	// found", and a row is inserted with a null name.
                    	if (pUserid.equals(historyUser))
                        {
                            hasThisUser = true;
                            break;
                        }
                        // Example: 12 rows and the user absent. The first two rows are deleted
                        // (count 12 to 11 to 10), then the next 10 rows are kept and one is
                        // inserted, leaving 11. Finding the user stops the loop, so newer rows are
                        // never trimmed.
                        if (count > 10)
                        {
                            db.delete("history", "name=?", new String[]{historyUser});
                            count--;
                        }
                    }
                } catch (Exception e)
                {
                    // Any failure while scanning falls back to inserting, which may leave a
                    // duplicate name if the user was already present.
                    hasThisUser = false;
                } finally
                {
                    c.close();
                }
            }

            ContentValues values = new ContentValues();
            values.put("name", pUserid);
            values.put("time", System.currentTimeMillis());
            if (hasThisUser)
            {
                // Updating by name moves the user to the newest position in the time order without
                // adding a row.
                db.update("history", values, "name=?", new String[]{pUserid});
            }
            else
            {
                db.insert("history", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(db!=null){
                db.close();
            }
            if(openHelper!=null){
                openHelper.close();
            }
        }
    }

    /**
     * Returns the stored names from history's second column in whatever order SQLite returns them
     * (no ORDER BY). It returns an empty list, never null, when the table is empty or a read
     * fails.
     */
    static List getHistory(Context dataContext) {
        List list = new ArrayList();
        DatabaseHelper openHelper = null;
        SQLiteDatabase db = null;
        Cursor c = null;
        try
        {
            openHelper = new DatabaseHelper(dataContext);
            db = openHelper.getReadableDatabase();
            c = db.query("history", null, null, null, null, null, null);

            if (c != null)
            {
                try
                {
                    while (c.moveToNext())
                    {
                        list.add(c.getString(1));
                    }
                } catch (Exception e)
                {
                } finally
                {
                    c.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{            
            if(db!=null){
                db.close();
            }
            if(openHelper!=null){
                openHelper.close();
            }
        }
        return list;
    }

    /**
     * Adds one extras row linking key and value to the account id. It returns the new row id, or
     * -1 when SQLiteDatabase.insert fails.
     */
    private static long insertExtra(SQLiteDatabase db, long accountId, String
            key, String value) {
        final ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("accounts_id", accountId);
        values.put("value", value);
        return db.insert("extras",
                "key", values);
    }

    /**
     * Maps a name to its accounts _id for the fixed account type, or -1 when absent. It runs on
     * the caller's open database, so it joins the caller's transaction.
     */
    private static long getAccountId(SQLiteDatabase db, String accountName) {
        final Cursor cursor = db.query("accounts",
                new String[]{"_id"}, "name=? AND type=?",
                new String[]{accountName, "com.lenovo.lsf.account"}, null, null,
                null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Finds the _id of the extras row for this account and key, or -1 if there is none;
     * setUserData uses the result to choose between insert and update.
     */
    private static long getExtraId(SQLiteDatabase db, long accountId, String key) {
        final Cursor cursor = db.query("extras",
                new String[]{"_id"}, "accounts_id=" + accountId + " AND key=?",
                new String[] { key }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return -1;
    }

    /**
     * Existence check for a meta key: returns the key itself when a row exists, else null. Callers
     * use only its nullness.
     */
    private static String getMetaKey(SQLiteDatabase db, String key) {
        final Cursor cursor = db.query("meta",
                new String[]{"key"}, "key= ?", new String[]{key}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getString(0);
            }
        } finally {
            cursor.close();
        }
        return null;
    }
}
