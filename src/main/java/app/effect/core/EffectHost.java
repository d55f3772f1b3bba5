package app.effect.core;

/**
 * Empty interface; its nested Callback types the save-task listener.
 */
public interface EffectHost {


    interface Callback {

    }

}
