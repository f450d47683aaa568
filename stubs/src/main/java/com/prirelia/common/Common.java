/*
 * Stand-in for the outside product-information library's API (com.prirelia.common), which reads
 * the rank of the installed product from the installation's data. That rank decides the edition,
 * a purchase check: this stand-in has no installation data and always answers that the data is
 * broken, so no edition is granted by it.
 */
package com.prirelia.common;

public class Common {

    /**
     * Returns the rank of the installed product.
     * @throws CosmiDataBrokenException always: there is no installation data here
     */
    public static int getCosmiRank() throws CosmiDataBrokenException {
        throw new CosmiDataBrokenException("no product rank data");
    }
}
