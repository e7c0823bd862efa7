/*
 * Stores and reads a fixed set of app values in the private "pref_dodol_provider" preferences
 * file, each under a key constant declared here. save and load pick the typed SharedPreferences
 * call by comparing the key with each constant in turn, so each key's type is fixed by those
 * branches and both methods must change together when a key is added. One key holds a Packet,
 * written as Gson JSON and read back through Packet.toPacket.
 */
package com.zallalin.OpQ2keyboard.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telredex.packet.pts.Packet;

public class Pref {
	
	/**
	 * Name of the preferences file that holds every key below.
	 */
	public static final String KEY_PREF = "pref_dodol_provider"; 
	public static final String KEY_BOOL_USE_CHARGE_LOCKER = "pref_key_bool_use_charge_locker2";
	public static final String KEY_BOOL_ANDROID_6_0_PROGRESS_PERMISSION = "pref_key_boolean_android_6_0_permission_progress";
	public static final String KEY_BOOL_ALREADY_RECEIVED_POWER_CONNECT = "pref_key_bool_already_received_power_connect";
	public static final String KEY_LONG_LAST_POWER_CONNECTED_RECEIVER = "pref_key_long_last_power_connected_receiver";
	public static final String KEY_STR_LAST_UPDATE_WEATHER_LOCATION = "pref_key_str_last_update_weather_location";
	public static final String KEY_STR_LAST_UPDATE_WEATHER_TEMP = "pref_key_str_last_update_weather_temp";
	public static final String KEY_STR_LAST_UPDATE_WEATHER_WF = "pref_key_str_last_update_weather_wf";
	public static final String KEY_STR_LAST_UPDATE_WEATHER_TIME = "pref_key_str_last_update_weather_time";
	public static final String KEY_STR_LAST_UPDATE_WEATHER_SHORT_LOCATION = "pref_key_str_last_update_weather_short_location";
	public static final String KEY_LONG_LAST_UNLOCK_TIME = "pref_key_long_last_unlock_time";
	public static final String KEY_LONG_LAST_CHARGE_AD_RECEIVED = "pref_key_long_last_charge_ad_received";
	public static final String KEY_STR_CHARGE_LOCK_AD_SEQUENCE = "pref_key_str_charge_lock_ad_sequence";
	public static final String KEY_LONG_LAST_CHARGE_LOCK_AD_UPDATE_TIME = "pref_key_long_last_charge_lock_update_time";

	public static final String KEY_LAST_EXTENDS_BUTTON = "pref_key_extends_button";
	
	public static final String KEY_LONG_LAST_UPDATE_MEDIUM_WEATHER_TIME = "pref_key_long_last_update_medium_update_weather_time";
	public static final String KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO = "pref_key_str_last_update_medium_weather_info";
	public static final String KEY_STR_LAST_UPDATE_DUST_STATE = "pref_key_str_last_update_dust_state";
	public static final String KEY_INT_LAST_UPDATE_BATTERY_TEMP = "pref_key_int_last_update_battery_temp";
	public static final String KEY_INT_LAST_UPDATE_BATTERY_CAPACITY = "pref_key_int_last_update_battery_capacity";
	public static final String KEY_INT_LAST_UPDATE_BATTERY_LEVEL = "pref_key_int_last_update_battery_level";
	public static final String KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_MORNING_TIME  = "pref_key_str_last_show_charge_lock_screen_weather_info_morning_time";
	public static final String KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_AFTERNOON_TIME  = "pref_key_str_last_show_charge_lock_screen_weather_info_afternoon_time";

	/**
	 * Returns without writing when context is null, but key must not be null. The value must match
	 * the key's type: a Long passed for KEY_LAST_EXTENDS_BUTTON fails the Integer cast with
	 * ClassCastException, and a null Boolean, Long or Integer throws NullPointerException when
	 * unboxed.
	 */
	public static void save(Context context, String key, Object value) {
		
		if(context == null){
			return;
		}
		SharedPreferences pref = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
		
		if(pref == null){
			return;
		}
		
		SharedPreferences.Editor edit = pref.edit();

		// A key that matches no branch still reaches commit, with nothing changed in the editor.
		if(key.equals(KEY_BOOL_USE_CHARGE_LOCKER)){
			edit.putBoolean(key, (Boolean) value);
		}
		else if(key.equals(KEY_BOOL_ANDROID_6_0_PROGRESS_PERMISSION)){
			edit.putBoolean(key, (Boolean) value);
		}
		else if(key.equals(KEY_BOOL_ALREADY_RECEIVED_POWER_CONNECT)){
			edit.putBoolean(key, (Boolean) value);
		}
		else if(key.equals(KEY_LONG_LAST_POWER_CONNECTED_RECEIVER)){
			edit.putLong(key, (Long) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_LOCATION)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_TEMP)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_WF)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_TIME)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_SHORT_LOCATION)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_LONG_LAST_UNLOCK_TIME)){
			edit.putLong(key, (Long) value);
		}
		else if(key.equals(KEY_LONG_LAST_CHARGE_AD_RECEIVED)){
			edit.putLong(key, (Long) value);
		}
		else if(key.equals(KEY_STR_CHARGE_LOCK_AD_SEQUENCE)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_LONG_LAST_CHARGE_LOCK_AD_UPDATE_TIME)){
			edit.putLong(key, (Long) value);
		}
		else if(key.equals(KEY_LAST_EXTENDS_BUTTON)) {
			edit.putInt(key, (Integer) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_DUST_STATE)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_LONG_LAST_UPDATE_MEDIUM_WEATHER_TIME)){
			edit.putLong(key, (Long) value);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO)) {
			// The Packet is turned into JSON with Gson before storing; a value of any other type
			// throws ClassCastException.
			edit.putString(key, parserFromClass((Packet<?>) value));
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_TEMP)){
			edit.putInt(key, (Integer) value);
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_CAPACITY)){
			edit.putInt(key, (Integer) value);
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_LEVEL)){
			edit.putInt(key, (Integer) value);
		}
		else if(key.equals(KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_MORNING_TIME)){
			edit.putString(key, (String) value);
		}
		else if(key.equals(KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_AFTERNOON_TIME)){
			edit.putString(key, (String) value);
		}
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		edit.commit();
	}

	/**
	 * Returns a boxed Boolean, Long, Integer, String or the object from Packet.toPacket, depending
	 * on the key, or null for an unknown key; callers must cast to the type save used. A null
	 * context throws NullPointerException, as it is not checked here.
	 */
	public static Object load(Context context, String key) {
		
		Object value = null;
		SharedPreferences pref = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);		
		// Missing entries give false for booleans and 0 for numbers, so on a fresh install this
		// key loads as Boolean.FALSE.
		if(key.equals(KEY_BOOL_USE_CHARGE_LOCKER)){
			value = pref.getBoolean(key, false);
		}
		else if(key.equals(KEY_BOOL_ANDROID_6_0_PROGRESS_PERMISSION)){
			value = pref.getBoolean(key, false);
		}
		else if(key.equals(KEY_BOOL_ALREADY_RECEIVED_POWER_CONNECT)){
			value = pref.getBoolean(key, false);
		}
		else if(key.equals(KEY_LONG_LAST_POWER_CONNECTED_RECEIVER)){
			value = pref.getLong(key, 0);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_LOCATION)){
			// The two location keys fall back to fixed place-name strings instead of null, so
			// callers get text for them even before anything is saved.
			value = pref.getString(key, "서울특별시 강남구");
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_TEMP)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_WF)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_TIME)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_WEATHER_SHORT_LOCATION)){
			value = pref.getString(key, "강남구");
		}
		else if(key.equals(KEY_LONG_LAST_UNLOCK_TIME)){
			value = pref.getLong(key, 0);
		}
		else if(key.equals(KEY_LONG_LAST_CHARGE_AD_RECEIVED)){
			value = pref.getLong(key, 0);
		}
		else if(key.equals(KEY_STR_CHARGE_LOCK_AD_SEQUENCE)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_LONG_LAST_CHARGE_LOCK_AD_UPDATE_TIME)){
			value = pref.getLong(key, 0);
		}
		else if(key.equals(KEY_LAST_EXTENDS_BUTTON)){
			value = pref.getInt(key, 0);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_DUST_STATE)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_LONG_LAST_UPDATE_MEDIUM_WEATHER_TIME)){
			value = pref.getLong(key, 0);
		}
		else if(key.equals(KEY_STR_LAST_UPDATE_MEDIUM_WEATHER_INFO)){
			// Stored JSON is turned back into an object by Packet.toPacket; any exception there is
			// swallowed and the result stays null, the same as when nothing was saved.
			final String data = pref.getString(key, null);
			if(data != null){
				try {
					value = parserToClass(data);
				} catch (Exception e) {
					// Do nothing.
				}
			}
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_TEMP)){
			// Battery values default to 0, so a stored 0 cannot be told apart from a value never
			// saved.
			value = pref.getInt(key, 0);
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_CAPACITY)){
			value = pref.getInt(key, 0);
		}
		else if(key.equals(KEY_INT_LAST_UPDATE_BATTERY_LEVEL)){
			value = pref.getInt(key, 0);
		}
		else if(key.equals(KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_MORNING_TIME)){
			value = pref.getString(key, null);
		}
		else if(key.equals(KEY_STR_LAST_SHOW_CHARGE_LOCK_SCREEN_WEATHER_INFO_AFTERNOON_TIME)){
			value = pref.getString(key, null);
		}
		return value;
	}
	
	/**
	 * Serializes the whole packet with Gson's default settings.
	 */
	public static String parserFromClass(Packet<?> packet) {
		final Gson gson = new Gson();
		return gson.toJson(packet);
	}
	
	/**
	 * Delegates to Packet.toPacket and lets its exceptions reach the caller, which load catches.
	 */
	public static Object parserToClass(String data) throws Exception {
		
		return Packet.toPacket(data);
	}

}
