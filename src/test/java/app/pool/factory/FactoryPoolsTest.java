/*
 * Verifies the object pools: a pool of bounded size creates objects through a factory when empty,
 * marks each object released when it is returned, and clears that mark when the object is handed
 * out again. A separate test checks that a resetter empties a list before it goes back into the
 * pool.
 */
package app.pool.factory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FactoryPoolsTest {

    /**
     * A pooled object whose state verifier exposes an isReleased flag that the pool sets on
     * release and clears on acquire.
     */
    static class Item implements FactoryPools.Poolable {
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getState() {
            return state;
        }
    }

    @Test
    public void handsBackReleasedObjectsMarkedInUse() {
        // Capacity is one and Item::new makes a fresh object whenever the pool is empty, so two
        // acquires return two different items.
        Pools.Pool<Item> pool = FactoryPools.createPool(1, Item::new);
        Item first = pool.acquire();
        assertFalse(first.state.isReleased);
        Item second = pool.acquire();
        assertNotSame(first, second);

        assertTrue(pool.release(first));
        assertTrue(first.state.isReleased);
        // the pool holds one: the second release is dropped
        assertFalse(pool.release(second));

        Item again = pool.acquire();
        assertSame(first, again);
        assertFalse(again.state.isReleased);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listResetterClearsBeforePooling() {
        // A SimplePool of two, with ArrayList::new as factory and ListResetter applied on release,
        // so a list comes back from the pool empty.
        FactoryPools.PooledFactory<List<String>> pool = new FactoryPools.PooledFactory<>(
                new Pools.SimplePool<>(2), ArrayList::new, new ListResetter());
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        assertTrue(pool.acquire().isEmpty());
    }
}
