/*
 * A RelativeLayout that inflates the effects layout resource into itself on construction; it
 * serves as the presenter's panel layout.
 */
package app.resources;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

public class EffectPanelView extends RelativeLayout implements EffectPanelLayout {

	public EffectPanelView(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(ResourceIds.effects_rv_layout, this, true);
	}
}
