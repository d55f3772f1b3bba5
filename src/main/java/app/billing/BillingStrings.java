/*
 * Maps each billing failure case, plus a generic error and an unknown-error fallback, to a string
 * resource id, so billing code can pick a message without importing the app's R class.
 */
package app.billing;

import com.torrolin.lensflare.R;

/**
 * The billing error messages.
 */
public final class BillingStrings {
    public static final int error = R.string.billing_error;
    public static final int user_canceled = R.string.user_canceled;
    public static final int feature_not_supported = R.string.feature_not_supported;
    public static final int service_disconnected = R.string.service_disconnected;
    public static final int billing_unavailable = R.string.billing_unavailable;
    public static final int service_unavailable = R.string.service_unavailable;
    public static final int service_timeout = R.string.service_timeout;
    public static final int item_already_owned = R.string.item_already_owned;
    public static final int item_not_owned = R.string.item_not_owned;
    public static final int dev_error = R.string.dev_error;
    public static final int unknown_error = R.string.unknown_error;
}
