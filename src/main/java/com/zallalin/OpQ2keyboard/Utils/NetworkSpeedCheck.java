/*
 * Reads Wi-Fi and connectivity state through the system services. The constructor captures the
 * Wi-Fi connection info and the active network info once, so later calls report that snapshot
 * rather than the current state.
 */
package com.zallalin.OpQ2keyboard.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkSpeedCheck {
	private WifiManager mWifiManager;
	private WifiInfo mWifiInfo;
	private NetworkInfo mNetworkInfo;
	private ConnectivityManager mConnectivityManager;
	
	public NetworkSpeedCheck(Context context){
		init(context);
	}
	
	private void init(Context context){
		if(mWifiManager == null){
			mWifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		}
		
		if(mWifiInfo == null){
			mWifiInfo = mWifiManager.getConnectionInfo();
		}
		
		if(mConnectivityManager == null){
			mConnectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		
		if(mNetworkInfo == null){
			mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
		}
	}
	
	/**
	 * Link speed in Mbps as held by the WifiInfo captured at construction.
	 */
	public int getWifiSpeed(){
		return mWifiInfo.getLinkSpeed();
	}
	
	public int getDataSpeed(){
		return 0;
	}
	
	/**
	 * True when Wi-Fi is enabled, even if not associated, or when the network active at
	 * construction was connected; false when there was no active network, since
	 * getActiveNetworkInfo returns null then.
	 */
	public boolean isNetworkOn(){
		boolean ret = false;
		if(mWifiManager == null || mNetworkInfo == null){
			ret = false;
		}
		else if(mWifiManager.isWifiEnabled() || mNetworkInfo.isConnected()){
			ret = true;
		}
		return ret;
	}
}
