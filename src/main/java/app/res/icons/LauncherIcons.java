/*
 * Holds the integer resource identifiers of the app's two launcher icons.
 */
package app.res.icons;

public final class LauncherIcons {

    public static final int ic_launcher;

    public static final int ic_launcher_round = 2131492865;

    static {
        ic_launcher = 2131492864;
    }
}
