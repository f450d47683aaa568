/*
 * Loads the native library named hntr2tj and reports success as a boolean instead of letting
 * errors escape.
 */
package jp.co.elbelio.soft.hntrlibM;

class HntrJniNativeLibraryLoader {
    public static boolean loadLibrary(){
        boolean ret = false;
        try {
            System.loadLibrary("hntr2tj");
            ret = true;
        }
        catch (SecurityException ex) {}
        catch (UnsatisfiedLinkError ex) { ret = false; }
        catch (Throwable ex) { ret = false; }

        // Every failure, including a SecurityException, leaves ret false.
        return ret;
    }
}
