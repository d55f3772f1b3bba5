package app.permission.widget;

/**
 * Public fields with no defaults; any field left unset stays null.
 */
public class PermissionInfo {
    /**
     * Name of icon.
     */
    public String iconName;

    /**
     * Name of permission.
     */
    public String title;

    /**
     * Description of permission.
     */
    public String description;


}
