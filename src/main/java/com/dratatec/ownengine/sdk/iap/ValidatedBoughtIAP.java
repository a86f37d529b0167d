/*
 * Callback that receives the Purchase after a buy passes validation.
 */
package com.dratatec.ownengine.sdk.iap;

import com.android.billingclient.api.Purchase;

public interface ValidatedBoughtIAP {
    public void onSuccess(Purchase purchaseData);
}
