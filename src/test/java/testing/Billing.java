/*
 * Test helper for billing state. reset drops BillingRepository's instance directly and
 * BillingImpl.Builder's private static instance by reflection, so the next getInstance or build
 * creates fresh objects with nothing carried over from an earlier test. record then inserts a
 * subscription purchase through the repository's purchase DAO. Tests call reset in setUp and
 * record before opening the activity that reads purchases.
 */
package testing;

import app.billing.BillingImpl;
import app.billing.BillingRepository;
import app.billing.model.Purchase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The billing state a test sets up: the process-wide singletons cleared, purchases recorded. */
public final class Billing {

    private Billing() {
    }

    /** Each test starts like a new process: no repository and no billing connection yet. */
    public static void reset() throws Exception {
        BillingRepository.instance = null;
        // The field is private, so reflection is needed. If it were renamed, getDeclaredField
        // would throw NoSuchFieldException and every setUp that calls reset would fail.
        Field instance = BillingImpl.Builder.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Records a subscription as the store would after a purchase (state 1 is purchased). */
    public static void record(String sku, int state) {
        Purchase purchase = new Purchase();
        purchase.sku = sku;
        purchase.skuType = "subs";
        // Deriving the token from the SKU gives each subscription its own token, so recording both
        // plans stores two distinct purchases.
        purchase.purchaseToken = "token-" + sku;
        purchase.purchaseState = state;
        purchase.acknowledged = true;
        BillingRepository repository = BillingRepository.getInstance(RuntimeEnvironment.getApplication());
        repository.getPurchaseDao().insertPurchase(purchase);
        // as the app does after storing a purchase
        repository.purchaseCache.clear();
    }
}
