/*
 * Base type for a pooled object's state flag, with one volatile-boolean default implementation.
 */
package app.pool.factory;

/**
 * The state FactoryPools.PooledFactory flags on a Poolable: released while it sits in the pool,
 * in use once acquired.
 */
public abstract class StateVerifier {

    public static final class DefaultStateVerifier extends StateVerifier {
        /**
         * volatile so a release written on one thread is seen by a check on another.
         */
        public volatile boolean isReleased;
    }
}
