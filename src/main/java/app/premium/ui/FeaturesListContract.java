package app.premium.ui;

/**
 * The list of premium features the premium screen shows.
 */
public interface FeaturesListContract {
}
