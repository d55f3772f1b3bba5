/*
 * Maps a billing library SkuDetails onto a Room table row keyed by sku, copying each getter into a
 * public column.
 */
package app.billing.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;


@Entity(tableName = "SkuDetails")
public class SkuDetails {

    /**
     * The primary key allows at most one row per sku.
     */
    @PrimaryKey
    @NonNull
    public String sku;

    public String type;
    /**
     * The copy constructor does not assign this field, so it stays null unless it is set
     * separately.
     */
    public String skuType;
    public String price;
    public String formattedPrice;
    /**
     * Micro amounts are the price times 1,000,000, so a price of 1.99 is stored as 1990000.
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

    public SkuDetails(com.android.billingclient.api.SkuDetails sd) {
        sku = sd.getSku();
        type = sd.getType();
        price = sd.getPrice();
        price = sd.getPrice();
        // Both price and formattedPrice take getPrice, the display string with its currency
        // symbol; the numeric value is held in priceAmountMicros.
        formattedPrice = sd.getPrice();
        priceAmountMicros = sd.getPriceAmountMicros();
        priceCurrencyCode = sd.getPriceCurrencyCode();
        subscriptionPeriod = sd.getSubscriptionPeriod();
        freeTrialPeriod = sd.getFreeTrialPeriod();
        introductoryPriceAmountMicros = sd.getIntroductoryPriceAmountMicros();
        introductoryPricePeriod = sd.getIntroductoryPricePeriod();
        introductoryPrice = sd.getIntroductoryPrice();
        introductoryPriceCycles = sd.getIntroductoryPriceCycles();
        title = sd.getTitle();
        description = sd.getDescription();
        originalPrice = sd.getOriginalPrice();
        originalPriceAmountMicros = sd.getOriginalPriceAmountMicros();
        iconUrl = sd.getIconUrl();
    }
}
