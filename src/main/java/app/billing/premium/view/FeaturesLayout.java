/*
 * A LinearLayout that inflates premium_features_layout into itself when it is built, so the
 * feature rows become its own direct children.
 */
package app.billing.premium.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.billing.premium.R;

/**
 * Holds the premium feature rows in linearLayout_addTextView.
 */
public class FeaturesLayout extends LinearLayout {

    public FeaturesLayout(Context context) {
        super(context);
        // Passing true for attachToRoot adds the inflated views straight to this layout.
        LayoutInflater.from(context).inflate(R.layout.premium_features_layout, this, true);
    }
}
