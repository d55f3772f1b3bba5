/*
 * Extends RelativeLayout, inflates the more-apps ad layout into itself, and carries out each
 * AdLayoutControls call. Each call finds the header text view, the header layout or the inner
 * linear layout by id and changes it directly. Every setter depends on the inflation done in the
 * constructor.
 */
package ads.core.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ads.core.LayoutIds;
import ads.core.ViewIds;
import ads.core.widget.AdLayout;


public class MoreAppLayout extends RelativeLayout implements AdLayoutControls {

    public MoreAppLayout(Context context, AdLayout adLayout) {
        super(context);

        // Inflation has to happen here, before any setter runs, because each setter casts the
        // result of findViewById and fails if the view is not present.
        initViews();
    }

    public void initViews() {
        inflate(getContext(), LayoutIds.moreapp_ad_layout, this);
    }

    @Override
    public void setAdLibraryLinearLayoutVisibility(int visibility) {
        ((LinearLayout) findViewById(ViewIds.adLibrary_ll)).setVisibility(visibility);
        // Setting the same value on this view too means GONE removes the whole layout, not only
        // the inner linear layout.
        this.setVisibility(visibility);
    }

    @Override
    public void setHeaderBackgroundColor(int color) {
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setBackgroundColor(color);
    }

    @Override
    public void setHeaderBackgroundResource(int resourceId) {
        ((RelativeLayout) findViewById(ViewIds.header_layout)).setBackgroundResource(resourceId);
    }

    @Override
    public void setHeaderText(String data) {
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setText(data);
    }

    @Override
    public void setHeaderTextColor(int data) {
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setTextColor(data);
    }

    @Override
    public void setHeaderTextGravity(int data) {
        // The existing params are cast, so the header text view must sit directly inside a
        // RelativeLayout, or this throws ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).getLayoutParams();
        // addRule(int) adds the rule with no anchor view, for example CENTER_IN_PARENT. Rules set
        // earlier are kept, so repeated calls add up, and setLayoutParams applies the change.
        params.addRule(data);
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setLayoutParams(params);
    }

    @Override
    public void setHeaderTextSizeInSp(int data) {
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setTextSize(TypedValue.COMPLEX_UNIT_SP, data);
    }

    @Override
    public void setHeaderTypeFace(Typeface data) {
        ((TextView) findViewById(ViewIds.inHouseAddLib_otherApp_textView)).setTypeface(data);
    }

    @Override
    public void setViewBackgroundColor(int data) {
        ((LinearLayout) findViewById(ViewIds.adLibrary_ll)).setBackgroundColor(data);
    }
}
