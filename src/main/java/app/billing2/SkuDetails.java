package app.billing2;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import b.a.a.a.l;

/**
 * Room row keyed by sku, so each product id has one stored row.
 */
@Entity(tableName = "SkuDetails")
public class SkuDetails {

    @PrimaryKey
    @NonNull
    public String sku;

    public String type;
    public String skuType;
    public String price;
    public String formattedPrice;
    /**
     * Amount fields are in micros. For example, 1,990,000 micros is 1.99 in priceCurrencyCode.
     */
    public long priceAmountMicros;
    public String priceCurrencyCode;
    public String subscriptionPeriod;
    public String freeTrialPeriod;
    public long introductoryPriceAmountMicros;
    public String introductoryPricePeriod;
    public String introductoryPrice;
    public int introductoryPriceCycles;

    public String title;
    public String description;
    public String originalPrice;
    public long originalPriceAmountMicros;
    public String iconUrl;

    public SkuDetails() {
    }

    public SkuDetails(l sd) {
        sku = sd.b();
        type = sd.d();
        price = sd.c();
        price = sd.c();
        formattedPrice = sd.a();
        priceAmountMicros = sd.b.optLong("price_amount_micros");
        priceCurrencyCode = sd.b.optString("price_currency_code");
        subscriptionPeriod = sd.b.optString("subscriptionPeriod");
        freeTrialPeriod = sd.b.optString("freeTrialPeriod");
        introductoryPriceAmountMicros = sd.b.optLong("introductoryPriceAmountMicros");
        introductoryPricePeriod = sd.b.optString("introductoryPricePeriod");
        introductoryPrice = sd.b.optString("introductoryPrice");
        introductoryPriceCycles = sd.b.optInt("introductoryPriceCycles");
        title = sd.b.optString("title");
        description = sd.b.optString("description");
        // When the original-price keys are absent, both original fields fall back to the current
        // price, so original and current prices come out equal.
        originalPrice = sd.b.has("original_price")? sd.b.optString("original_price"): sd.a();
        originalPriceAmountMicros = sd.b.has("original_price_micros")? sd.b.optLong("original_price_micros"): sd.b.optLong("price_amount_micros");
        iconUrl = sd.b.optString("iconUrl");
    }
}
