/*
 * Builds instances of a stored class by reflection. With no Bitmap.Config set, it calls the
 * class's no-argument constructor; otherwise it looks up a public constructor taking a
 * Bitmap.Config and passes the config to it. Failures surface as the checked reflection exceptions
 * that create declares.
 */
package subsampling.image.source;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * @hide
 * A factory that uses reflection to instantiate a class
 * having a default or a Bitmap.Config constructor
 */
public class ReflectiveFactory<T> implements Factory<T> {
    @NonNull
    public Class<? extends T> type;
    @Nullable
    public Bitmap.Config config;

    public ReflectiveFactory(@NonNull Class<? extends T> type) {
        this.type = type;
        // The constructor always leaves config null, so create takes the no-argument path unless
        // the public field is set later.
        this.config = null;
    }

    @Override
    public T create()
            throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        if (this.config == null) {
            return this.type.newInstance();
        }
        // getConstructor finds only public constructors; if the class has no public constructor
        // taking a Bitmap.Config, this throws NoSuchMethodException.
        Constructor<? extends T> c = this.type.getConstructor(Bitmap.Config.class);
        return c.newInstance(this.config);
    }
}
