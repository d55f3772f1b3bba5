package app.image.list.selection;

/**
 * Marks an adapter whose items can be selected by dragging over them.
 */
public interface SelectionMarker {
}
