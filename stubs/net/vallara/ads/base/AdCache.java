// Stand-in for the mediation SDK's per-placement ad cache.
package net.vallara.ads.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Ads kept per placement until taken. The stand-in managers share it; their vendors are ready at
 * once, so a preload fills the cache at once.
 */
public class AdCache<T> {
    private final Map<String, List<T>> ads = new HashMap<>();
    private final Supplier<T> factory;

    public AdCache(Supplier<T> factory) {
        this.factory = factory;
    }

    /**
     * Builds ads until the placement holds count of them; none while the no-fill switch is on.
     */
    public void preload(int count, String placement) {
        List<T> list = get(placement);
        while (!AcbVendorConfig.noFill && list.size() < count) {
            list.add(factory.get());
        }
    }

    /**
     * Takes up to count ads out of the placement's cache; none while the no-fill switch is on.
     */
    public List<T> take(String placement, int count) {
        List<T> list = AcbVendorConfig.noFill ? new ArrayList<>() : get(placement);
        List<T> head = list.subList(0, Math.min(count, list.size()));
        List<T> taken = new ArrayList<>(head);
        head.clear();
        return taken;
    }

    private List<T> get(String placement) {
        List<T> list = ads.get(placement);
        if (list == null) {
            list = new ArrayList<>();
            ads.put(placement, list);
        }
        return list;
    }
}
