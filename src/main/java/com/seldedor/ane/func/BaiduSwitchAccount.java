/*
 * Asks the Skynet SDK to change the logged-in account, and reports the login callbacks that follow
 * as JSON status events tagged "BaiduSwitchAccount". call registers the listener first, then
 * starts the change on the context's activity, and returns null. Any exception from the change is
 * printed and swallowed, so ActionScript gets no event for that failure.
 */
package com.seldedor.ane.func;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dornero.android.Skynet;

import org.json.JSONObject;

public class BaiduSwitchAccount implements FREFunction {
	
	private FREContext _context;
	private String TAG = "BaiduSwitchAccount";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;

		Log.e(TAG, "---------SwitchAccount开始-------");

		// The listener is registered before changeAccount so that the login finishing the switch
		// is delivered to this listener.
		Skynet.setLoginListener(listener);

		try{
			Skynet.changeAccount(_context.getActivity());
		}catch(Exception e){
			e.printStackTrace();
		}
		
		Log.e(TAG, "---------SwitchAccount结束-------");
		return result;
	}

	private Skynet.LoginListener listener = new Skynet.LoginListener() {

		@Override
		public void onUserLoggedIn(Bundle bundle) {
			Log.e(TAG, "onUserLoggedIn()");
			// A bundle key that is absent becomes the quoted text "null" in the event. Other
			// values are escaped as JSON strings.
			String extra_info = bundle.getString("extra_info");
			String game_id = bundle.getString("game_id");
			String open_id = bundle.getString("open_id");
			String session_id = bundle.getString("session_id");

			_context.dispatchStatusEventAsync(TAG, "{\"data\":{\"extra_info\":" + JSONObject.quote(String.valueOf(extra_info)) + ",\"game_id\":" + JSONObject.quote(String.valueOf(game_id)) + ",\"open_id\":" + JSONObject.quote(String.valueOf(open_id)) + ",\"session_id\":" + JSONObject.quote(String.valueOf(session_id)) + "},\"errno\":0}");
		}

		@Override
		public void onCallBack(int loginCode) {
			// errno 0 表示登录成功，3 表示注销登录
			if (loginCode == 1) {
				// Codes 1, 2, 3 and 5 are each forwarded as {"errno":code}; for example code 1
				// gives {"errno":1}. Any other code is ignored.
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":" + loginCode + "}");
			} else if (loginCode == 3) {
				Log.e("DevTag", "login code:" + loginCode + " 用户注销");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":" + loginCode + "}");
			} else if (loginCode == 2) {
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":" + loginCode + "}");
			} else if (loginCode == 5) {
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":" + loginCode + "}");
			}
		}
	};
}
