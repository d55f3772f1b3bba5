package app.billing2;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import b.a.a.a.j;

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
    public String token;
    public long purchaseTime;
    public String productType;
    public int purchaseState;
    public String developerPayload;
    public boolean acknowledged;
    public boolean autoRenewing;
    public String originalJson;
    public String signature;
    public String accountId;
    public String profileId;

    public Purchase() {}

    /**
     * Absent keys fall back to the defaults given here: acknowledged is true and the raw purchase
     * state is 1.
     */
    public Purchase(j purchase, String token) {
        orderId = purchase.c.optString("orderId");
        packageName = purchase.c.optString("packageName");
        sku = purchase.c();
        this.token = token;
        purchaseTime = purchase.c.optLong("purchaseTime");
        this.productType = purchase.b();
        // a raw state of 4 is stored as 2, every other value as 1
        purchaseState = (purchase.c.optInt("purchaseState", 1) == 4)? 2: 1;
        developerPayload = purchase.c.optString("developerPayload");
        acknowledged = purchase.c.optBoolean("acknowledged", true);
        autoRenewing = purchase.c.optBoolean("autoRenewing");
        originalJson = purchase.a;
        signature = purchase.b;
        // If reading the two ids fails, the failure is logged, accountId and profileId stay null,
        // and the rest of the row is kept.
        try {
            accountId = purchase.a().a;
            profileId = purchase.a().b;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
