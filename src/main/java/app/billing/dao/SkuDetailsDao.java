/*
 * Contract for writing a product's details, replacing any earlier copy, and reading them back by
 * sku.
 */
package app.billing.dao;

import app.billing.model.SkuDetails;

/**
 * The SkuDetails table of BillingDB: the cached store details of each product.
 */
public interface SkuDetailsDao {
    void insertOrUpdate(SkuDetails skuDetails);

    /** Null when nothing is cached for sku. */
    SkuDetails getSkuDetails(String sku);
}
