/*
 * Tests IAPManager against the billing client's test setup. Before each test one SKU is registered
 * with the store and queried until its IAPData finishes loading. After each test the store setup
 * is reset and the account server stopped. The tests check the store details copied into IAPData,
 * a purchase the server refuses, and a store flow that yields no purchase.
 */
package com.dratatec.ownengine.sdk.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.dratatec.navatd.GameTestBase;
import com.dratatec.ownconnectsdk.AccountServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IAPManagerTest extends GameTestBase {

    private IAPManager iap;

    @Before
    public void setUpStore() throws Exception {
        BillingClient.resetTest();
        // The JSON follows the store's SKU details format; the title carries a name in parentheses
        // that the manager strips.
        BillingClient.addTestSkuDetails(new SkuDetails("{\"productId\":\"gems_100\",\"price\":\"$1.99\",\"price_currency_code\":\"USD\","
                + "\"price_amount_micros\":1990000,\"title\":\"100 Gems (NAVA TD)\",\"description\":\"A pile of gems\"}"));
        iap = IAPManager.getInstance();
        iap.addItemToQuery("gems_100", false);
        iap.doQueryPendingItem();
        // Tests read the item only after loading finishes, since the query answers asynchronously.
        await(() -> iap.getIAPData("gems_100").isFinishLoaded());
    }

    @After
    public void tearDown() {
        BillingClient.resetTest();
        AccountServer.stop();
    }

    @Test
    public void queriedItemTakesItsStoreDetails() {
        IAPData item = iap.getIAPData("gems_100");
        // The title keeps the parentheses but loses the text inside them.
        assertEquals("100 Gems ()", iap.getIAPDataTitle("gems_100"));
        assertEquals("A pile of gems", iap.getIAPDataDesc("gems_100"));
        // The price is the currency code followed by the store price without its currency symbol:
        // $1.99 in USD gives USD1.99.
        assertEquals("USD1.99", iap.getIAPDataPrice("gems_100"));
        assertEquals("USD", item.getPriceCode());
        assertEquals(1990000, item.getPriceMicros());
    }

    @Test
    public void purchaseRefusedByTheServerIsNotBought() throws Exception {
        AccountServer.start();
        // The test purchase makes the buy flow return this product and token for the server to
        // check.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"gems_100\",\"purchaseToken\":\"tok-100\"}", "sig"));
        IAPData item = iap.getIAPData("gems_100");
        iap.buyIAP("gems_100");
        // Tapping buy again re-sends the unverified purchase instead of a new store flow.
        iap.buyIAP("gems_100");
        // The item stays requesting while the server check runs, and is not bought once the
        // refusal arrives.
        assertTrue(item.isRequesting());
        await(() -> !item.isRequesting());
        assertFalse(item.isBought());
    }

    @Test
    public void cancelledStoreFlowLeavesNothingToVerify() {
        IAPData item = iap.getIAPData("gems_100");
        // With no test purchase set the flow yields nothing, so neither call leaves the item
        // requesting or bought.
        iap.buyIAP("gems_100");
        iap.buyIAP("gems_100");
        assertFalse(item.isRequesting());
        assertFalse(item.isBought());
    }
}
