/* Stand-in for the billing service's result callback (com.iapppay): called members only. */
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String signvalue, String resultInfo);
}
