package com.elbelio.software.ejb.server;

/**
 * Marks a runtime of the Prirelia Component Container: PrireliaVerifier takes the presence of
 * this class as the sign that the server's own naming environment is to be used.
 */
final class Prirelia {

    private Prirelia() {
    }

    static boolean isPrirelia() {
        // Always true; only whether this class can be loaded tells anything.
        return true;
    }
}
