/*
 * Resets pooled lists by clearing them; any non-List object fails the cast.
 */
package app.pool.factory;

import androidx.annotation.NonNull;

import java.util.List;

public class ListResetter implements FactoryPools.Resetter {
    @Override
    public void reset(@NonNull Object object) {
        List objectList = ((List) object);
        objectList.clear();
    }
}
