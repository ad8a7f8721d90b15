/*
 * An AIR native extension function that starts a login through the Skynet SDK and reports the
 * outcome to ActionScript as JSON status events tagged "BaiduLogin". call reads one string
 * argument, registers the listener held in a field, then opens the SDK login view on the context's
 * activity, and returns null on every path. The listener runs later on SDK callbacks and reads the
 * context saved by call, so call must run before any callback can be turned into an event.
 */
package com.seldedor.ane.func;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dornero.android.Skynet;

import org.json.JSONObject;

public class BaiduLogin implements FREFunction {
	
	private FREContext _context;
	private String TAG = "BaiduLogin";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;
		String extra_info = "";
		try{
			// If the first argument is missing or not a string, the method returns null before the
			// listener is registered, so no login view opens and no event is sent.
			extra_info = args[0].getAsString();
		}catch(Exception ex){
			return result;
		}			
		
		Log.e(TAG, "---------Login开始-------");
		// The listener is set before the view is shown so that callbacks from this login view are
		// delivered to this instance's listener.
		Skynet.setLoginListener(listener);
		Skynet.showLoginView(_context.getActivity(), extra_info);
		Log.e(TAG, "---------Login结束-------");
		
		return result;
	}
	
	private Skynet.LoginListener listener = new Skynet.LoginListener() {
		
		@Override
		public void onUserLoggedIn(Bundle bundle) {
			Log.e(TAG, "onUserLoggedIn()");
	        String extra_info = bundle.getString("extra_info");
	        String game_id = bundle.getString("game_id");
	        String open_id = bundle.getString("open_id");
	        String session_id = bundle.getString("session_id");
	        
	        // Values are escaped as JSON strings. A key absent from the bundle appears as the text null
	        // inside the quotes.
	        _context.dispatchStatusEventAsync(TAG, "{\"data\":{\"extra_info\":"+JSONObject.quote(String.valueOf(extra_info))+",\"game_id\":"+JSONObject.quote(String.valueOf(game_id))+",\"open_id\":"+JSONObject.quote(String.valueOf(open_id))+",\"session_id\":"+JSONObject.quote(String.valueOf(session_id))+"},\"errno\":0}");
		}
		
		@Override
		public void onCallBack(int loginCode) {
			// errno 0 表示登录成功，3 表示注销登录
			if (loginCode == 1){
				// Only codes 1, 2, 3 and 5 are forwarded, each as {"errno":code}; for example code
				// 2 yields {"errno":2}. Any other code is dropped with no event and no log line.
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":"+loginCode+"}");
			}else if (loginCode == 3){
				Log.e("DevTag", "login code:" + loginCode + " 用户注销");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":"+loginCode+"}");
			}else if (loginCode == 2){
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":"+loginCode+"}");
			}else if (loginCode == 5){
				Log.e(TAG, "login code:" + loginCode + " 用户登入失败");
				_context.dispatchStatusEventAsync(TAG, "{\"errno\":"+loginCode+"}");
			}
		}
	};
}
