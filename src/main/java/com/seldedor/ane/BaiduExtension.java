/*
 * Entry point of the AIR native extension. createContext ignores its type argument and returns a
 * context whose getFunctions maps the four Constants names to login, account switch, logout and
 * pay functions. initialize and both dispose methods do nothing.
 */
package com.seldedor.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.seldedor.ane.func.BaiduLogin;
import com.seldedor.ane.func.BaiduLogout;
import com.seldedor.ane.func.BaiduPay;
import com.seldedor.ane.func.BaiduSwitchAccount;
import com.seldedor.ane.func.Constants;

import java.util.HashMap;
import java.util.Map;

/** The extension the AIR runtime starts: its context offers the SDK's functions by name. */
public class BaiduExtension implements FREExtension {

    @Override
    public void initialize() {
    }

    @Override
    public FREContext createContext(String contextType) {
        return new FREContext() {
            @Override
            public Map<String, FREFunction> getFunctions() {
                // Each call builds a new map with new function objects, so no state is kept
                // between lookups; the tests look functions up again on every call.
                Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
                functions.put(Constants.SDK_ACCOUNT_LOGIN, new BaiduLogin());
                functions.put(Constants.SDK_ACCOUNT_SWITCH, new BaiduSwitchAccount());
                functions.put(Constants.SDK_ACCOUNT_LOGOUT, new BaiduLogout());
                functions.put(Constants.SDK_SHOW_CHARGE_PAGE, new BaiduPay());
                return functions;
            }

            @Override
            public void dispose() {
            }
        };
    }

    @Override
    public void dispose() {
    }
}
