/*
 * Pairs a product id with a developer payload, both set at construction and read through two
 * getters.
 */
package pt.eleven.suecariscos.classes.util;

/**
 * An in-app purchase: the product bought and the developer payload given when buying it.
 */
public class Purchase {
    String mSku;
    String mDeveloperPayload;

    public Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() { return mSku; }
    public String getDeveloperPayload() { return mDeveloperPayload; }
}
