package JP.co.Elbelio.soft.jvm;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.util.Iterator;

/**
 * Sizes of the heap areas of this JVM (eden, survivor, tenured and permanent), in bytes, read
 * from the memory pools of java.lang.management. Total is the committed size, free is the
 * committed size less the used size, max is the pool's maximum (-1 when it has none).
 * A generation that this JVM's collector does not have counts as 0.
 */
public final class MemoryInfo {

    /**
     * Each name is matched as a substring of the pool names. Two names cover the pools of older
     * and newer JVMs, for example "Perm Gen" and "Metaspace".
     */
    private static final String[] EDEN = {"Eden"};
    private static final String[] SURVIVOR = {"Survivor"};
    private static final String[] TENURED = {"Old Gen", "Tenured"};
    private static final String[] PERM = {"Perm Gen", "Metaspace"};

    private MemoryInfo() {
    }

    public static long getEdenFreeMemory()      { return free(EDEN); }
    public static long getEdenTotalMemory()     { return total(EDEN); }
    public static long getEdenMaxMemory()       { return max(EDEN); }
    public static long getSurvivorFreeMemory()  { return free(SURVIVOR); }
    public static long getSurvivorTotalMemory() { return total(SURVIVOR); }
    public static long getSurvivorMaxMemory()   { return max(SURVIVOR); }
    public static long getTenuredFreeMemory()   { return free(TENURED); }
    public static long getTenuredTotalMemory()  { return total(TENURED); }
    public static long getTenuredMaxMemory()    { return max(TENURED); }
    public static long getPermFreeMemory()      { return free(PERM); }
    public static long getPermTotalMemory()     { return total(PERM); }
    public static long getPermMaxMemory()       { return max(PERM); }

    private static MemoryUsage usage(String[] names) {
        for (Iterator it = ManagementFactory.getMemoryPoolMXBeans().iterator(); it.hasNext();) {
            MemoryPoolMXBean pool = (MemoryPoolMXBean) it.next();
            for (int i = 0; i < names.length; i++) {
                // The first pool in MXBean order whose name contains any of the names wins. A name
                // contained in two pools reads only the first of them.
                if (pool.getName().indexOf(names[i]) >= 0) {
                    return pool.getUsage();
                }
            }
        }
        // With no matching pool, free, total and max all give 0.
        return null;
    }

    private static long free(String[] names) {
        MemoryUsage u = usage(names);
        // Free counts only committed space, never the room up to max. For example, 64 MB committed
        // and 40 MB used give 24 MB.
        return u == null ? 0 : u.getCommitted() - u.getUsed();
    }

    private static long total(String[] names) {
        MemoryUsage u = usage(names);
        return u == null ? 0 : u.getCommitted();
    }

    private static long max(String[] names) {
        MemoryUsage u = usage(names);
        // getMax gives -1 when the pool has no defined maximum, so -1 and 0 mean different things.
        return u == null ? 0 : u.getMax();
    }
}
