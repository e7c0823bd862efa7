/*
 * Client request posted to the server: request() wraps it in a Packet, so serverType and the
 * params map travel as the packet's JSON data. Each call runs on a new thread, sends through
 * PTSSession.sendPacket to the address ServerList gives for serverType, and posts the reply's data
 * to the Handler under the caller's what code.
 */
package com.telredex.packet.pts;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.telredex.app.pts.network.PTSSession;
import com.telredex.app.pts.network.ServerList;

import java.util.HashMap;

/**
 * Client server request packet
 */
public class Request {
	public String serverType;
	public HashMap<String, String> params = new HashMap<String, String>();
	public static final String REQ_ITEM_LIST_RECENT = "item_list_recent"; // 포인트
	// shop
	// 최신리스트
	// 요청
	public static final String REQ_ITEM_LIST_POP = "item_list_pop"; // 포인트 shop
																	// 인기리스트
																	// 요청

	public static final String REQ_CHARGE_LOCK_AD_SEQUENCE = "charge_lock_ad_sequence"; // 충전잠금
																						// AD
																						// 순번
																						// 요청
	public static final String REQ_CHARGE_LOCK_AD_INFO = "cahrge_lock_ad_info"; // 충전잠금
																				// AD
																				// 정보
	public static final String REQ_CHARGE_LOCK_ORD_SEQUENCE = "charge_lock_ord_sequence"; // 충전잠금
																							// ORD
																							// 순번
																							// 요청

	public Request(String serverType) {
		super();
		this.serverType = serverType;
	}

	public Request() {
		super();
	}

	/**
	 * 네트워크 신호 처리
	 * 
	 * @param activity
	 * @param req
	 * @param what
	 * @param handler
	 */
	public static void request(final Activity activity, final Request req,
			final int what, final Handler handler) {
		new Thread(new Runnable() {
			public void run() {

				Packet<?> result = null;
				try {
					result = PTSSession.sendPacket(
							ServerList.getUrlByServerType(req.serverType),
							new Packet<Object>(req));
				} catch (Exception e) {
					// On failure, handleException prints only a NetworkUnstableException, via the
					// UI thread; result stays null.
					PTSSession.handleException(activity, e);
				}
				if (handler != null) {
					Message msg = handler.obtainMessage();
					msg.what = what;
					// On failure the message is still sent with obj null, so handlers must check
					// obj before use.
					if (result != null)
						msg.obj = result.getData();
					handler.sendMessage(msg);
				}

			}
		}).start();
	}
}
