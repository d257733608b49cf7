/*
 * Keeps a local SQLite table that maps numeric error codes to hint text. upDataErrorCode replaces
 * the whole table with a fresh list; queryData looks up one code and falls back to fixed messages.
 * Each call opens and closes the database itself, so no connection is shared between calls.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class ErrorCode {
	
	private static final String DATABASSNAME = "LINMEN.DB";
	private static final String TABLENAME = "ErrorCode";

	private static final String CREATETABLE = "create table if not exists "+TABLENAME+"("
			+ "_id integer primary key,"
			+ "errorCode integer,"
			+ "hint varchar)";
	private static final String DELETETABLE = "DELETE FROM "+TABLENAME;
	
	
	public static void upDataErrorCode(Context context,ArrayList<com.zalbetia.linmenuser.model.ErrorCode.ErrorCodeDataItem> Data){
		SQLiteDatabase mSQLiteDatabase;
		mSQLiteDatabase = context.openOrCreateDatabase(DATABASSNAME, Context.MODE_PRIVATE, null);
		mSQLiteDatabase.execSQL(CREATETABLE);
		// Every row is deleted before inserting, so the table holds only the latest list;
		// duplicate codes in that list become duplicate rows.
		mSQLiteDatabase.execSQL(DELETETABLE);
		for(int i=0;i<Data.size();i++){
			System.err.println("size"+i);
			mSQLiteDatabase.execSQL("insert into "+TABLENAME+" (errorCode,hint) values(?,?)",
					new Object[]{Data.get(i).getErrorCode(), Data.get(i).getHint()});
		}
		mSQLiteDatabase.close();
	}
	
	/**
	 * Returns a fixed message for an empty code or a failed open, the stored hint when a row
	 * matches, and "未知错误" when none does.
	 */
	public static String queryData(Context context,String errorCode){
		
		if(errorCode==null||errorCode.length()<1)
			return "错误码不能为空！";
		String name = "未知错误";
		SQLiteDatabase mSQLiteDatabase;
		mSQLiteDatabase = context.openOrCreateDatabase(DATABASSNAME, Context.MODE_PRIVATE, null);
		if(mSQLiteDatabase==null)
			return "打开数据库错误";
	    // The table may not exist yet if upDataErrorCode has never run, so create it if needed.
	    mSQLiteDatabase.execSQL(CREATETABLE);
	    // The column is written ErrorCode here but created as errorCode; this works because SQLite
	    // column names are case-insensitive.
	    Cursor cursor = mSQLiteDatabase.rawQuery("select hint from "+TABLENAME+" where ErrorCode=?", new String[]{errorCode});
	    if(cursor.getCount()>0){
	    	// Only the first matching row is read, so with duplicate codes one hint is returned.
	    	cursor.moveToFirst();
	    	name = cursor.getString(0);
	    }
	    cursor.close();
	    mSQLiteDatabase.close();
	    
	    return name;
	}
}
