package app.pool.factory;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

/**
 * Pool helpers that create a new instance on demand whenever the backing pool is empty.
 */
public final class FactoryPools {

    public static final Resetter<Object> NO_OP = new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
            // Do nothing.
        }
    };

    @NonNull
    @SuppressWarnings("unchecked")
    public static <T extends Poolable> Pools.Pool<T> createPool(int size, @NonNull Factory<T> factory) {
        // SynchronizedPool locks acquire and release. size caps how many released instances are
        // kept, not how many can exist.
        Pools.Pool<T> pool = new Pools.SynchronizedPool<T>(size);
        // NO_OP ignores its argument, so the double cast to any Resetter<T> is sound.
        return new PooledFactory<T>(pool, factory, (Resetter<T>) (Resetter<?>) NO_OP);
    }

    /**
     * Resets stateful objects before they are re-used.
     *
     * @param <T> The type of object that will be reset.
     */
    public interface Resetter<T> {
        /**
         * Resets the object so that it will act like a newly allocated instance.
         *
         * @param object The object to be reset.
         */
        void reset(@NonNull T object);
    }

    /**
     * Allocates new instances of objects.
     *
     * @param <T> The type of object that will be created.
     */
    public interface Factory<T> {
        /**
         * Allocate a new instance of the object.
         */
        T create();
    }

    /**
     * An object whose state the pool marks as released or in use.
     */
    public interface Poolable {
        /**
         * Returns the state instance that the pool flags on acquire and release.
         *
         * @return The state instance associated with this poolable object.
         */
        @NonNull
        StateVerifier getState();
    }

    public static final class PooledFactory<T> implements Pools.Pool<T> {
        public final Pools.Pool<T> pool;
        public final Factory<T> factory;
        public final Resetter<T> resetter;

        public PooledFactory(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
                      @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The backing pool returns null when it holds nothing, and then a fresh instance is
            // made.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
                // 打上未转入池的标记
            }

            // Every instance, recycled or new, is flagged in use before it is returned. getState()
            // must return a DefaultStateVerifier or the cast throws.
            if (result instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) result).getState()).isReleased = false;
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((StateVerifier.DefaultStateVerifier) ((Poolable) instance).getState()).isReleased = true;
            }
            // Reset runs after flagging and before pooling. If the pool is full, release returns
            // false and the already reset instance is dropped.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

}
