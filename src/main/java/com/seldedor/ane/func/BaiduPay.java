/*
 * Opens the Skynet SDK charge page with an amount, item name and extra info passed from
 * ActionScript, and reports each created order back as a JSON status event tagged "BaiduPay". call
 * reads four arguments, hands the SDK a callback held in a field, and returns null. The callback
 * later uses the context that call saved.
 */
package com.seldedor.ane.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.dornero.android.Skynet;

import org.json.JSONObject;

public class BaiduPay implements FREFunction {
	
	private FREContext _context;
	private String TAG = "BaiduPay";
	
	@Override
	public FREObject call(FREContext context, FREObject[] args) {

		_context = context;
		FREObject result = null;
		Log.e(TAG, "---------付费开始-------");
		
		String extraInfo = "";
		float amount = 0.00f;
		String itemName = "";
		try
		{
			// the first argument is read but not used
			args[0].getAsString();
			// The amount arrives as a double and is narrowed to float for the SDK, so digits
			// beyond float precision are lost.
			amount = (float) args[1].getAsDouble();
			itemName = args[2].getAsString();
			extraInfo = args[3].getAsString();
		}
		catch(Exception ex)
		{
			// When any argument cannot be read, this sends a plain-text event rather than JSON,
			// and the charge page is never opened.
			_context.dispatchStatusEventAsync(TAG, "参数错误！");
			Log.e(TAG,String.valueOf(ex.getMessage()));
			return null;
		}

		Skynet.showChargePage(extraInfo, "2", amount, itemName, chargeCallback);

		
		Log.e(TAG, "---------付费函数调用完毕-------");
		
		return result;
	}

	private Skynet.ChargeCallback chargeCallback = new Skynet.ChargeCallback() {
		@Override
		public void onChargePageFinished() {
			// Closing the charge page only logs; ActionScript is told about created orders but not
			// about the page closing.
			Log.e(TAG, "onChargePageFinished()");
		}

		// extraInfo goes into the event JSON as a quoted, escaped string
		@Override
		public void onOrderCreated(String extraInfo , String serverId , String orderId) {
			Log.e(TAG, "onOrderCreated(String, String, String), orderId=" + orderId);
			
			// The event always carries errno 0; serverId and orderId are placed inside quotes as
			// they are, without escaping.
			_context.dispatchStatusEventAsync(TAG, "{\"data\":{\"extraInfo\":"+JSONObject.quote(extraInfo)+",\"serverId\":\""+serverId+"\",\"orderId\":\""+orderId+"\"},\"errno\":0}");
		}
	};
}
