package app.media.sort;

/**
 * Each constant carries its own direction, so there is no separate ascending flag.
 */
public enum SortOrder {
    NAME_ASC,    // Sort by name in ascending order
    DATE_DESC    // Sort by date in descending order
}
