/*
 * Creates instances of T and passes any reflection failure on to the caller.
 */
package subsampling.image.source;

import java.lang.reflect.InvocationTargetException;

/**
 * @hide
 */
public interface Factory<T> {
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;
}
