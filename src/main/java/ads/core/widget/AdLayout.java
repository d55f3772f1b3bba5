package ads.core.widget;

/**
 * What an ad layout (such as MoreAppLayout) shows the ads of.
 */
public interface AdLayout {
}
