package text.cache;

import collection.BoundedCache;

import model.Composition;

public class MemoryCache {

    /**
     * A single shared cache for the whole process, bounded at 20 entries.
     */
    public static final MemoryCache instance = new MemoryCache();
    public final BoundedCache<String, Composition> entries = new BoundedCache<>(20);

    public void put(String str, Composition composition) {
        // Null keys are ignored rather than stored.
        if (str == null) {
            return;
        }
        this.entries.put(str, composition);
    }
}
