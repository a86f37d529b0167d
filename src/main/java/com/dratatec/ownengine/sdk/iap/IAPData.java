/*
 * Holds the state of one in-app product: its id, whether it is a permanent purchase, the store's
 * SkuDetails and display texts, and bought and requesting flags set from outside. setPrice cleans
 * the store's formatted price and, through resetCurrency, swaps its currency text for a symbol the
 * caller chooses. The price reads "N/A" until setPrice runs, and priceCode stays null until
 * setPriceData runs.
 */
package com.dratatec.ownengine.sdk.iap;

import androidx.annotation.Keep;

import com.android.billingclient.api.SkuDetails;

@Keep
public class IAPData {
    private String iapID;
    private String price, priceCode;
    private long priceMicros;
    private boolean isForever;
    private String title, desc;
    private boolean isFinishLoaded;
    private SkuDetails skuDetails;
    private boolean bought, requesting;
    public IAPData(String iapID, boolean isForever)
    {
        this.iapID = iapID;
        this.price = "N/A";
        this.isForever = isForever;
        this.title = this.desc = "";
        this.isFinishLoaded = false;
        this.skuDetails = null;
        this.bought = false;
        this.requesting = false;
    }

    public String getDesc() {
        return desc;
    }

    public String getIapID() {
        return iapID;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCode() {
        return priceCode;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBought() {
        return this.bought;
    }

    public boolean isFinishLoaded() {
        return isFinishLoaded;
    }

    public boolean isForever() {
        return isForever;
    }

    public boolean isRequesting() {
        return this.requesting;
    }

    /**
     * Keeps digits, spaces, dots and commas, drops every other character, and puts the replacement
     * text before the number if the first dropped character was at index 0, otherwise after it;
     * for example "1,99 €" with "X" gives "1,99 X".
     */
    public String resetCurrency(String price, String textToReplaceCurrency)
    {
        String newText = "";
        String currency = "";
        boolean currencyAtFirst = true;
        boolean currencyReplacedOnce = false;
        boolean lastIsNumberOrDot = true;

        for (int i = 0;i<price.length();i++)
        {
            if (Character.isDigit(price.charAt(i)) || price.charAt(i) == ' ' || price.charAt(i) == '.' || price.charAt(i) == ',')
            {
                // a dot directly after currency text is dropped
                if (lastIsNumberOrDot || price.charAt(i) != '.')
                {
                    newText += price.charAt(i);
                    lastIsNumberOrDot = true;
                }
            }
            else
            {
                if (!currencyReplacedOnce)
                {
                    currencyAtFirst = (i == 0);
                    currencyReplacedOnce = true;
                }
                lastIsNumberOrDot = false;
                currency += price.charAt(i);
            }
        }

        // A price with no currency characters gets no replacement added.
        if (currencyReplacedOnce)
        {
            if (currencyAtFirst)
                newText = textToReplaceCurrency + newText;
            else
                newText += textToReplaceCurrency;
        }

        return newText;

    }

    public void setBought(boolean b) {
        this.bought = b;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishLoaded(boolean finishLoaded) {
        isFinishLoaded = finishLoaded;
    }

    public void setPrice(String price, String currencySymbol) {
        // A non-breaking space is turned into a plain space, so it is kept as spacing rather than
        // taken as currency.
        String mark = "\u00A0";
        price = price.replace(mark, " ");
        String p = resetCurrency(price, currencySymbol);
        // An empty result, for example from an empty price, falls back to the price with only the
        // space conversion applied.
        if (p.compareTo("") == 0)
        {
            this.price = price;
        }else{
            this.price = p;
        }
    }

    public void setPriceData(String currencyCode, long priceMicros)
    {
        this.priceCode = currencyCode;
        // priceMicros is the amount in millionths of the currency unit, so 1.99 is stored as
        // 1990000.
        this.priceMicros = priceMicros;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setSkuDetails(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
