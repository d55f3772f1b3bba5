package app.billing.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;


/**
 * Room row keyed by sku, so there is at most one stored purchase per sku, and saving another
 * purchase of the same sku targets that same row.
 */
@Entity(tableName = "Purchase")
public class Purchase {

    @PrimaryKey
    @NonNull
    public String sku;

    public String orderId;
    public String packageName;
    public String skuType;
    public long purchaseTime;
    public String purchaseToken;
    public int purchaseState;
    public String developerPayload;
    public boolean acknowledged;
    public boolean autoRenewing;
    public String originalJson;
    public String signature;
    public String obfuscatedAccountId;
    public String obfuscatedProfileId;

    public Purchase() {}

    /**
     * Absent keys fall back to the client's defaults: acknowledged is true and the purchase state
     * is 1 (purchased).
     */
    public Purchase(com.android.billingclient.api.Purchase purchase, String skuType) {
        orderId = purchase.getOrderId();
        packageName = purchase.getPackageName();
        sku = purchase.getSkus().get(0);
        this.skuType = skuType;
        purchaseTime = purchase.getPurchaseTime();
        this.purchaseToken = purchase.getPurchaseToken();
        // a raw state of 4 (pending) is stored as 2, every other value as 1
        purchaseState = purchase.getPurchaseState();
        developerPayload = purchase.getDeveloperPayload();
        acknowledged = purchase.isAcknowledged();
        autoRenewing = purchase.isAutoRenewing();
        originalJson = purchase.getOriginalJson();
        signature = purchase.getSignature();
        // If reading the two ids fails, the failure is logged, both ids stay null, and the rest of
        // the row is kept.
        try {
            obfuscatedAccountId = purchase.getAccountIdentifiers().getObfuscatedAccountId();
            obfuscatedProfileId = purchase.getAccountIdentifiers().getObfuscatedProfileId();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
