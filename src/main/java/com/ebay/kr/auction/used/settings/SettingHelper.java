/*
 * Stores a login ticket, expiry values and an unread push-message count in a private preferences
 * file, and each setter commits its own editor synchronously. The count and its refresh deadline
 * work together: putPushMessageCount stamps a deadline five minutes ahead, and
 * isPushMessageCountTime reports whether that deadline has passed.
 */
package com.ebay.kr.auction.used.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHelper 
{
	private static SettingHelper _instance;
	private SharedPreferences mSettings;
	/**
	 * Seconds, not milliseconds: 5 * 60 = 300, which putPushMessageCountTime adds to the deadline.
	 */
	private final int PUSH_MESSAGE_TIME = 5 * 60;
	
	public SettingHelper(Context context)
	{		
		mSettings = context.getSharedPreferences("EncrypedTicketPreperence", Context.MODE_PRIVATE);		
	}
	
	/**
	 * Lazily creates one shared instance without synchronization; after the first call, the
	 * context argument is ignored.
	 */
	public static SettingHelper getInstance(Context context)
	{		
		if(_instance == null)
			_instance = new SettingHelper(context);
		
		return _instance;
	}	
	
	public void putEncryptedTicket(String aTicket)
	{
		try
		{
			SharedPreferences.Editor editor = mSettings.edit();
			editor.putString("EncryptedTicket", aTicket);
			editor.commit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getEncryptedTicket()
	{
		String aTicket = null;
		try
		{
			aTicket = mSettings.getString("EncryptedTicket", "");
		}
		catch(Exception e)
		{ 
			e.printStackTrace();
		}
		// Returns an empty string when no ticket is stored, and null only if reading threw.
		return aTicket;
	}
	
	public void putTicketExpireTime(long daysFromToday)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong("TICKET_EXPIRE_TIME", daysFromToday);
		editor.commit();
	}	
		
	public long getTicketExpireTime()
	{
		return mSettings.getLong("TICKET_EXPIRE_TIME", 0);	
	}
	
	
	public void putCookieExpireTime(long daysFromToday)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putLong("COOKIE_EXPIRE_TIME", daysFromToday);
		editor.commit();
	}	
		
	public long getCookieExpireTime()
	{
		return mSettings.getLong("COOKIE_EXPIRE_TIME", 0);	
	}

	public void putPushMessageCount(String val)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		// The deadline is written and committed through a separate editor before the count, so the
		// two values are not saved together.
		putPushMessageCountTime(System.currentTimeMillis());
		editor.putString("push_message_history_count_by_not_read", val);
		editor.commit();
	}

	public String getPushMessageCount()
	{
		return mSettings.getString("push_message_history_count_by_not_read", "0");
	}

	public void putPushMessageCountTime(long time)
	{
		SharedPreferences.Editor editor = mSettings.edit();
		// Converts to seconds and adds 300: a time of 1,000,000 ms stores 1,000 + 300 = 1,300.
		editor.putLong("PUSH_MESSAGE_COUNT_TIME", time / 1000 + PUSH_MESSAGE_TIME);
		editor.commit();
	}

	public boolean isPushMessageCountTime()
	{
		long mPushMessageCountTime = mSettings.getLong("PUSH_MESSAGE_COUNT_TIME", 0);
		long now = System.currentTimeMillis() / 1000L;

		// With no stored deadline the default 0 makes this true, so a count is due on first use.
		return now > mPushMessageCountTime ? true : false;
	}

	public void putPref( String key, String value )
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putString( key, value );
		editor.commit();
	}

	public void putPref( String key, boolean value )
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean( key, value );
		editor.commit();
	}

	public void putPref( String key, int value )
	{
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt( key, value );
		editor.commit();
	}

	public String getPrefString( String key )
	{
		// Unlike the typed getters below, a missing key gives null here.
		return	mSettings.getString( key, null );
	}

	public boolean getPrefBoolean( String key )
	{
		return	mSettings.getBoolean( key, false );
	}

	public int getPrefInt( String key )
	{
		return	mSettings.getInt( key, 0 );
	}
}
