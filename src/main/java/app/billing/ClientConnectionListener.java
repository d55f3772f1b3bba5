/*
 * Lets app code check ownership, start purchases and refresh cached purchase and product data
 * without handling the billing client directly.
 */
package app.billing;

import java.util.List;

/**
 * What the app asks of its connection to the store's billing service.
 */
public interface ClientConnectionListener {
    boolean isPurchased(String sku);

    void launchPurchaseFlow(String productId, String productType);

    void refreshPurchases(String skuType);

    void cacheSkuDetails(List<String> skus, String skuType);
}
