package app.creation;

/**
 * The creations screen's presenter, as MyCreationActivity holds it.
 */
public interface CreationContract {
}
