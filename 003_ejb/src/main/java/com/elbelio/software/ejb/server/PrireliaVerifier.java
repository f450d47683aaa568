/*
 * Checks on the first call whether Prirelia.isPrirelia() can be called without
 * NoClassDefFoundError and caches that answer for later calls.
 */
package com.elbelio.software.ejb.server;

public final class PrireliaVerifier {
    private static boolean bAlreadyExecute=false;
        private static boolean isPrirelia;
    private PrireliaVerifier(){
    }
    public static boolean verifyPrirelia(){
        if ( bAlreadyExecute == false ){
            // Any other exception propagates and leaves bAlreadyExecute false, so the next call
            // checks again.
            try{
                Prirelia.isPrirelia();
                isPrirelia=true;
            } catch( java.lang.NoClassDefFoundError e){
                isPrirelia=false;
            }
            bAlreadyExecute=true;
        }
        return isPrirelia;
    }
}
