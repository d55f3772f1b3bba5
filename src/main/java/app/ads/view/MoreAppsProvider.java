package app.ads.view;

import ads.core.widget.AdLayout;

/**
 * A list of the developer's other apps, shown in a MoreAppLayout.
 */
public interface MoreAppsProvider extends AdLayout {
}
