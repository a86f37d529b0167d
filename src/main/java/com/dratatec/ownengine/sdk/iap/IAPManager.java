/*
 * Wraps Google Play Billing for in-app products on behalf of a native game engine. A single
 * instance created by Initialzie connects a BillingClient, loads product details into IAPData
 * entries keyed by SKU, and reports loaded items and completed purchases to native code. Every
 * purchase passes through tryProsesPurchase, whether it comes from the billing flow or from a
 * recheck of owned purchases. That method acknowledges the purchase, parses its price and sends
 * the receipt to SDKMethods for validation, and the outcome returns through isSendIAPSuccess or
 * isSendIAPFailed. The fields lastSKU, lastToken, lastPayload, mPurchaseData and fromBuy carry the
 * latest purchase between those two steps, so one validation is tracked at a time. Details queries
 * made before the billing service connects are queued in pendingIapId or pendingTask until setup
 * finishes.
 */
package com.dratatec.ownengine.sdk.iap;

import androidx.annotation.Keep;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.dratatec.ownconnectsdk.IAPListener;
import com.dratatec.ownconnectsdk.SDKMethods;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Keeps the class from being removed or renamed when the code is shrunk.
 */
@Keep
public class IAPManager implements IAPListener, PurchasesUpdatedListener {
    /**
     * The shared instance stays null until Initialzie runs, so getInstance returns null before
     * that.
     */
    private static IAPManager Instance;

    /**
     * Replaces any earlier instance and registers the new one as the IAPListener of SDKMethods.
     * That registration is how validation results reach isSendIAPSuccess and isSendIAPFailed.
     */
    public static void Initialzie(OwnActivity activity, String packageName, String[] clearName, String apiKey) {
        Instance = new IAPManager(activity, packageName, clearName, apiKey);

        SDKMethods.Instance.setIapListener(Instance);
    }

    private OwnActivity activity;
    private BillingClient mBillingClient;

    public static IAPManager getInstance() {
        return Instance;
    }

    private String packageName;
    /**
     * Substrings stripped from every product title after a details query. For example, a clearName
     * of {" (Game)"} turns "Gems (Game)" into "Gems".
     */
    private String[] clearName;
    /**
     * Sent with each validation request, and stays "-1" until setMyGameId is called.
     */
    private String myGameId;
    /**
     * SKUs waiting for a details query, either through doQueryPendingItem or by being merged into
     * the next queryItem request.
     */
    private ArrayList<String> pendingIapId;
    /**
     * Set by the connection callbacks and read before a query to decide whether it runs now or is
     * deferred.
     */
    private boolean billingServiceIsConnected;

    private ValidatedBoughtIAP listenerBought = null;
    private String apiKey;

    /**
     * The purchase last passed to tryProsesPurchase, handed to listenerBought when validation of a
     * buy succeeds.
     */
    private Purchase mPurchaseData = null;
    public void setListenerBought(ValidatedBoughtIAP i)
    {
        this.listenerBought = i;
    }

    /**
     * Set by tryProsesPurchase and read when the validation result arrives; isSendIAPSuccess uses
     * the SKU to find the item, and the token and payload to consume it.
     */
    private String lastSKU;
    private String lastToken;
    private String lastPayload;
    /**
     * True when the last submitted purchase came from a buy (onPurchasesUpdated or
     * recheckTokenSignature) rather than a recheck of owned items. isSendIAPSuccess uses it to
     * choose between finishing a sale and marking the item owned.
     */
    private boolean fromBuy = false;
    private IAPManager(OwnActivity activity,String packageName, String[] clearName, String apiKey) {
        this.activity = activity;
        this.packageName = packageName;
        this.clearName = clearName;
        this.apiKey = apiKey;

        this.myGameId = "-1";

        pendingIapId = new ArrayList<>();
        billingServiceIsConnected = false;

        BillingClient.Builder builder = BillingClient.newBuilder(activity);
        // Allows purchases still awaiting payment, and the builder is given this instance as
        // purchase listener before build.
        builder.enablePendingPurchases();

        builder.setListener(this);
        mBillingClient = builder.build();

        // Connection is asynchronous, so work requested before setup finishes waits in pendingTask
        // or pendingIapId.
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                billingServiceIsConnected = false;
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Starts any deferred details query from doQueryPendingItem on a new thread and
                // clears it, so it runs once per setup.
                billingServiceIsConnected = true;
                if(pendingTask != null) {
                    new Thread(pendingTask).start();
                    pendingTask = null;
                }
            }
        });
    }


    /**
     * Holds at most one deferred runnable; a second doQueryPendingItem call while disconnected
     * replaces the first.
     */
    private Runnable pendingTask = null;

    /**
     * Registers a SKU without querying it: a new SKU gets an IAPData entry and joins pendingIapId.
     * A duplicate SKU is ignored, so its forever flag is kept.
     */
    public void addItemToQuery(String IAPID,boolean forever)
    {
        IAPData d = dataIAP.get(IAPID);

        if(d == null) {
            d = new IAPData(IAPID,forever);
            dataIAP.put(IAPID,d);

            pendingIapId.add(IAPID);
        }
    }

    /**
     * Scans the cached owned in-app purchases and returns {token, developer payload} of the last
     * one whose SKU matches, or null when none match or the list is null. Callers treat a non-null
     * result as "this SKU is currently owned".
     */
    private String [] getTokenAndPayLoad(String SKU,boolean cekProses)
    {
        String [] tokenData = null;

        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> myPurchase = result.getPurchasesList();

        if(myPurchase != null) {
            for (Purchase P : myPurchase) {
                if (P.getSku().compareTo(SKU) == 0) {

                    tokenData = new String[2];
                    tokenData[0] = P.getPurchaseToken();
                    tokenData[1] = P.getDeveloperPayload();
                }
            }
        }
        return tokenData;

    }

    /**
     * Returns the cached bought flag, and unknown IDs return false. When the flag is false, a
     * revalidation of any owned purchase is started on the UI thread, so this call still returns
     * false. A later call sees true once isSendIAPSuccess marks the item.
     */
    public boolean recekBoughtIAP(String IAPID)
    {
        boolean result = false;

        IAPData d = dataIAP.get(IAPID);
        if(d != null) {
            if (!d.isBought()) {
                final String[] SKU = {IAPID};
                recekBoughtItem(SKU[0], false);
            }
            result = d.isBought();
        }
        return result;
    }

    /**
     * Sends one details query for all SKUs in pendingIapId. The query runs on a new thread if
     * connected; otherwise it is stored as pendingTask for the connection callback.
     */
    public void doQueryPendingItem()
    {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(pendingIapId).setType(BillingClient.SkuType.INAPP);
                    mBillingClient.querySkuDetailsAsync(params.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,
                                                                List<SkuDetails> skuDetailsList) {
                                    // Process the result.

                                    if(billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                        for(SkuDetails skuDetails : skuDetailsList) {

                                            String SKU = skuDetails.getSku();
                                            String earnings = skuDetails.getPrice();
                                            IAPData item = dataIAP.get(SKU);
                                            if(item != null) {

                                                // Unlike the handler in queryItem, this path also
                                                // stores the currency code and micros amount.
                                                item.setPriceData(skuDetails.getPriceCurrencyCode(), skuDetails.getPriceAmountMicros());
                                                item.setPrice(earnings, skuDetails.getPriceCurrencyCode());

                                                String title = skuDetails.getTitle();
                                                String desc = skuDetails.getDescription();

                                                for(int i=0;i < clearName.length;i++)
                                                    title = title.replace(clearName[i],"");

                                                item.setTitle(title);
                                                item.setDesc(desc);
                                                item.setSkuDetails(skuDetails);
                                                item.setFinishLoaded(true);

                                                // Tells native code this SKU's details are ready,
                                                // passing the formatted price string.
                                                IAPDataFinish(SKU,earnings);
                                            }
                                        }

                                        // Cleared only after a successful response, so on failure
                                        // the IDs stay queued for the next query.
                                        pendingIapId.clear();
                                    }
                                }
                            });
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };

        if(billingServiceIsConnected)
            new Thread(r).start();
        else {
            pendingTask = r;
        }
    }

    /**
     * Has an empty body, as does isGetIAPDataFailed below.
     */
    public void loadIAPData(JSONArray Result) {
    }

    /**
     * Keyed by SKU; entries are created by addItemToQuery and queryItem and filled in by details
     * responses.
     */
    private HashMap<String,IAPData> dataIAP = new HashMap<>();

    public void isGetIAPDataFailed(String reason) {}

    public IAPData getIAPData(String IAPID) {
        if(dataIAP.containsKey(IAPID)) {
            return dataIAP.get(IAPID);
        }

        return null;
    }

    /**
     * Implemented in native code. IAPDataFinish fires for each loaded SKU. IAPDataBought fires
     * after a consumable is consumed or a forever item is validated from a buy.
     */
    public native void IAPDataFinish(String SKU,String earnings);
    public native void IAPDataBought();

    /**
     * Returns an empty string until the item's details have loaded; getIAPDataTitle behaves the
     * same way.
     */
    public String getIAPDataDesc(String IapID) {
        IAPData item = dataIAP.get(IapID);
        if(item != null && item.isFinishLoaded()) {
            return item.getDesc();
        }
        return "";
    }

    /**
     * Returns the cached price at once, and null or unknown IDs give "N/A". When the cached price
     * is still "N/A", a background query refreshes it. So the first call returns "N/A" and a later
     * call returns the fetched price.
     */
    public String getIAPDataPrice(String IapID) {
        if(IapID == null)
            return "N/A";

        final String[] SKU = {IapID};
        IAPData item = dataIAP.get(IapID);
        if(item != null) {
            if(item.getPrice().compareTo("N/A") == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> skuList = new ArrayList<> ();
                        skuList.add(SKU[0]);
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                        // Process the result.
                                        if(billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                            for(SkuDetails skuDetails : skuDetailsList) {
                                                String earnings = skuDetails.getPrice();
                                                item.setPrice(earnings, skuDetails.getPriceCurrencyCode());
                                            }
                                        }
                                    }
                                });
                    }
                }).start();
            }
            return item.getPrice();
        }
        return "N/A";
    }

    public String getIAPDataTitle(String IapID) {
        IAPData item = dataIAP.get(IapID);
        if(item != null && item.isFinishLoaded()) {
            return item.getTitle();
        }
        return "";
    }

    public void setMyGameId(String myGameId) {
        this.myGameId = myGameId;
    }

    /**
     * If an owned purchase for this SKU already exists, it is resubmitted for validation, with the
     * requesting flag limiting it to one outstanding request. In that case no billing flow opens.
     * Otherwise the billing flow is launched from cached SkuDetails. Exceptions are caught and
     * printed.
     */
    public void buyIAP(String sku) {
        try {
            IAPData item = dataIAP.get(sku);
            boolean pendingInit = getTokenAndPayLoad(sku, false) != null;

            if(item != null && pendingInit && !item.isRequesting()) {
                item.setRequesting(true);
                recheckTokenSignature(sku);
            }

            if(!pendingInit) {
                // Without cached details and a ready client, it goes to queryItem. Otherwise it
                // reconnects and launches the flow when setup returns OK.
                if(item.getSkuDetails() == null) {
                    if(!mBillingClient.isReady()) {
                        mBillingClient.startConnection(new BillingClientStateListener() {
                                                           @Override
                                                           public void onBillingSetupFinished(BillingResult billingResult) {
                                                               if(billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                                                                   BillingFlowParams billingFlowParams = BillingFlowParams
                                                                           .newBuilder()
                                                                           .setSkuDetails(item.getSkuDetails())
                                                                           .build();
                                                                   mBillingClient.launchBillingFlow(activity, billingFlowParams);
                                                               }
                                                           }

                                                           @Override
                                                           public void onBillingServiceDisconnected() {

                                                           }
                                                       });
                    }else{
                        queryItem(item.getIapID(), item.isForever());
                    }
                }else{
                    BillingFlowParams billingFlowParams = BillingFlowParams
                            .newBuilder()
                            .setSkuDetails(item.getSkuDetails())
                            .build();
                    mBillingClient.launchBillingFlow(activity, billingFlowParams);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only queries SKUs not yet in dataIAP; an existing SKU returns with no request. A new SKU is
     * queued in pendingIapId when disconnected. When connected, queued IDs are merged into this
     * request and cleared. Example: pending {"a","b"} plus new "c" sends one query for c, a and b.
     */
    public void queryItem(String SKU,boolean forever) {
        IAPData item = dataIAP.get(SKU);
        if(item == null) {
             item = new IAPData(SKU,forever);
             dataIAP.put(SKU, item);

            if(!billingServiceIsConnected) {
                pendingIapId.add(SKU);
                return;
            }

            final List<String> skuList = new ArrayList<> ();
            skuList.add(SKU);

            if(pendingIapId.size() > 0) {
                for (String id : pendingIapId)
                    skuList.add(id);

                pendingIapId.clear();
            }


            Runnable r = new Runnable() {
                public void run() {
                    try {
                        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
                        mBillingClient.querySkuDetailsAsync(params.build(),
                                new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult billingResult,
                                                                     List<SkuDetails> skuDetailsList) {
                                        // Process the result.

                                        if(billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                            for(SkuDetails skuDetails : skuDetailsList) {

                                                String SKU = skuDetails.getSku();
                                                String earnings = skuDetails.getPrice();
                                                IAPData item = dataIAP.get(SKU);
                                                if(item != null) {

                                                    // Stores the display price only, not the currency
                                                    // code and micros that doQueryPendingItem records.
                                                    item.setPrice(earnings, skuDetails.getPriceCurrencyCode());

                                                    String title = skuDetails.getTitle();
                                                    String desc = skuDetails.getDescription();

                                                    for(int i=0;i < clearName.length;i++)
                                                        title = title.replace(clearName[i],"");

                                                    item.setTitle(title);
                                                    item.setDesc(desc);
                                                    item.setSkuDetails(skuDetails);
                                                    item.setFinishLoaded(true);

                                                    IAPDataFinish(SKU,earnings);
                                                }
                                            }
                                        }
                                    }
                                });
                    }catch (Exception e)
                    {

                    }
                }
            };

            new Thread(r).start();
        }
    }

    /**
     * If an owned purchase exists for the SKU, it is resubmitted on the UI thread with fromBuy
     * false. The outcome arrives through isSendIAPSuccess; the returned value is the initial
     * false.
     */
    public boolean recekBoughtItem(String SKU,boolean cekProses) {
        boolean active = false;

        String [] pendingInit = getTokenAndPayLoad(SKU,cekProses);
        if(pendingInit != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                    List<Purchase> myPurchase = result.getPurchasesList();
                    if(myPurchase != null) {
                        for (Purchase P : myPurchase) {
                            if (P.getSku().compareTo(SKU) == 0) {
                                tryProsesPurchase(P, false);
                            }
                        }
                    }
                }
            });
        }

        return active;
    }

    /**
     * Acknowledges the purchase if needed, ignoring the response, then derives an integer amount
     * and currency text from the cached price. It records the purchase as the latest one and sends
     * it to SDKMethods on the UI thread. A buy is sent with a loading display; a recheck is sent
     * without one.
     */
    public void tryProsesPurchase(Purchase mPurchaseData, boolean fromBuy) {
        this.fromBuy = fromBuy;
        String purchaseData = mPurchaseData.getOriginalJson();
        String dataSignature = mPurchaseData.getSignature();
        String SKU = mPurchaseData.getSku();
        String token = mPurchaseData.getPurchaseToken();
        String payload = mPurchaseData.getDeveloperPayload();

        String earnings = "0";
        String currency = "";
        if(!mPurchaseData.isAcknowledged()) {
            final AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(token)
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        }
                    });
        }
        int harga = 0;
        try
        {
            earnings = dataIAP.get(SKU).getPrice();
            String priceIAP = "";

            // Digits build the amount, spaces, commas and dots are skipped, and every other
            // character goes to currency. For example, "Rp 15.000" gives harga 15000 and currency
            // "Rp", while "$1.99" gives harga 199 and currency "$".
            for(int i = 0 ; i < earnings.length() ; i++)
            {
                if(Character.isDigit(earnings.charAt(i)))
                    priceIAP += earnings.charAt(i);
                else if(earnings.charAt(i) == ' ' || earnings.charAt(i) == ',' || earnings.charAt(i) == '.')
                    continue;
                    else {
                        currency += earnings.charAt(i);
                    }
            }
            harga = Integer.parseInt(priceIAP);
        }
        catch (Exception e)
        {
            // Reached when the SKU has no entry or the price has no digits, since parsing an empty
            // string throws. Currency then becomes "FAILED " plus the price text, and harga stays
            // 0.
            currency = "FAILED " + earnings;
        }

        // Overwritten on each call, so if several purchases are processed before a result arrives,
        // the callbacks act on the last one.
        this.lastSKU = SKU;
        this.lastToken = token;
        this.lastPayload = payload;
        this.mPurchaseData = mPurchaseData;

        RemoteConfigManager rcm = RemoteConfigManager.getInstance();
        boolean cekIAP = rcm.getBoolean("cek_iap_cpp");

        // Final copies so the UI-thread runnable can capture them.
        int fHarga = harga;
        String fCurrency = currency;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(fromBuy)
                    SDKMethods.Instance.sendIAP(purchaseData,dataSignature,apiKey,myGameId, SKU, fHarga,fCurrency,lastToken);
                else
                    SDKMethods.Instance.sendIAPWithoutLoading(purchaseData,dataSignature,apiKey,myGameId, SKU, fHarga,fCurrency,lastToken);
            }
        });
    }

    /**
     * Submits the first owned purchase matching the SKU as a buy (fromBuy true), then stops.
     */
    public void recheckTokenSignature(String SKU)
    {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> myPurchase = result.getPurchasesList();

        if(myPurchase != null) {
            for (Purchase P : myPurchase) {
                if (P.getSku().compareTo(SKU) == 0) {
                    tryProsesPurchase(P,true);
                    break;
                }
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Processes results only when the code is OK and a list is present, passing each purchase
        // through tryProsesPurchase as a buy.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                tryProsesPurchase(purchase,true);
            }
        }
    }

    /**
     * Consumes the purchase so a consumable can be bought again, and calls IAPDataBought only when
     * consumption returns OK. Consumption finishes asynchronously, so the returned value is the
     * initial false.
     */
    private boolean tryConsume(String Token, String payload) {
        boolean isConsumed = false;
        try {
            final ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .setPurchaseToken(Token)
                    .setDeveloperPayload(payload)
                    .build();

            ConsumeResponseListener listener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String outToken) {
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                         IAPDataBought();
                    }
                }
            };

            mBillingClient.consumeAsync(consumeParams, listener);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return isConsumed;
    }

    /**
     * Handles a successful validation of lastSKU and clears its requesting flag. For a buy, it
     * notifies the listener. A consumable is then marked not bought and consumed, while a forever
     * item reports IAPDataBought directly. For a recheck, the item is marked bought, which
     * recekBoughtIAP reads.
     */
    @Override
    public void isSendIAPSuccess(JSONArray Result) {
        try {

            IAPData item = dataIAP.get(this.lastSKU);
            if(item != null) {
                item.setRequesting(false);
                if(this.fromBuy) {
                    if(listenerBought != null) listenerBought.onSuccess(mPurchaseData);

                    if(!item.isForever()) {
                        item.setBought(false);
                        tryConsume(this.lastToken, this.lastPayload);
                    }
                    else {
                        IAPDataBought();
                    }
                }else
                {
                    item.setBought(true);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * For any reason except "eiap1", clears the last SKU's requesting flag so buyIAP can resubmit
     * it. With "eiap1" the flag stays set, and later buyIAP calls for that owned purchase do not
     * resubmit.
     */
    @Override
    public void isSendIAPFailed(String reason) {
        if(reason.compareTo("eiap1") != 0)
        {
            if(this.lastSKU != null) {

                IAPData item = dataIAP.get(this.lastSKU);
                if (item != null) {
                    item.setRequesting(false);
                }
            }
        }
    }

    /**
     * These refund callbacks have empty bodies, so their results are ignored.
     */
    public void isCekTokenRefundSuccess(JSONArray Result) {

    }

    public void isCekTokenRefundFailed(String reason) {

    }

    public void notifySuccessRefundSuccess(JSONArray Result) {

    }

    public void notifySuccessRefundFailed(String reason) {

    }
}
