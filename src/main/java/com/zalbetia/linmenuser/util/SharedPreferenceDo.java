/*
 * Saves a refresh token in the private preferences file my_re under the key refreshToken and reads
 * it back.
 */
package com.zalbetia.linmenuser.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceDo
{

	private static final String REFRESHTOKEN_NAME = "my_re";

	public static void writerefreshToken(Context context, String refreshToken)
	{
		SharedPreferences sharedPre = context.getSharedPreferences(REFRESHTOKEN_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPre.edit();
		editor.putString("refreshToken", refreshToken);
		// commit writes synchronously, so the token is stored before the method returns.
		editor.commit();
	}

	public static String getrefreshToken(Context context)
	{
		SharedPreferences sharedPre = context.getSharedPreferences(REFRESHTOKEN_NAME, Context.MODE_PRIVATE);
		// Returns an empty string when no token was saved.
		String refreshToken = sharedPre.getString("refreshToken", "");
		return refreshToken;
	}


}
