/*
 * Declares a static clearCache that ignores its file argument and returns null.
 */
package JP.co.Elbelio.soft.jvm;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

public final class JarURLCache {
    public static final JarFile[] clearCache(File file) throws IOException {
        return null;
    }
}
