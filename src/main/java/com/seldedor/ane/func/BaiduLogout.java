/*
 * Asks the Skynet SDK to log the current user out of the context's activity, and returns null to
 * ActionScript. The class also holds a login listener that turns SDK login callbacks into JSON
 * status events tagged "BaiduLogout", reading the context saved by call. The listener handles the
 * same event formats as the login and account-switch functions.
 */
package com.seldedor.ane.func;

import android.os.Bundle;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dornero.android.Skynet;

import org.json.JSONObject;

public class BaiduLogout implements FREFunction {

    private FREContext _context;
    private String TAG = "BaiduLogout";

    @Override
    public FREObject call(FREContext context, FREObject[] args) {

        _context = context;
        FREObject result = null;

        Log.e(TAG, "---------Logout开始-------");
        // The logout runs against the activity of the context passed to this call. Nothing about
        // the outcome is returned to the caller.
        Skynet.logout(_context.getActivity());
        Log.e(TAG, "---------Logout结束-------");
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

            _context.dispatchStatusEventAsync(TAG, "{\"data\":{\"extra_info\":" + JSONObject.quote(String.valueOf(extra_info)) + ",\"game_id\":" + JSONObject.quote(String.valueOf(game_id)) + ",\"open_id\":" + JSONObject.quote(String.valueOf(open_id)) + ",\"session_id\":" + JSONObject.quote(String.valueOf(session_id)) + "},\"errno\":0}");
        }

        @Override
        public void onCallBack(int loginCode) {
            // errno 0 表示登录成功，3 表示注销登录
            if (loginCode == 1) {
                // Codes 1, 2, 3 and 5 are each sent as {"errno":code}; for example code 5 gives
                // {"errno":5}. Other codes produce no event.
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
