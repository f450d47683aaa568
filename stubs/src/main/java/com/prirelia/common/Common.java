/*
 * Stand-in for the outside product-information library's API (com.prirelia.common), which reads
 * the rank of the installed product from the installation's data. Here that data is the system
 * property "com.prirelia.common.cosmiRank"; without it the data counts as broken.
 */
package com.prirelia.common;

public class Common {

    /** Name of the system property that holds the installed product's rank. */
    public static final String RANK_PROPERTY = "com.prirelia.common.cosmiRank";

    /**
     * Returns the rank of the installed product.
     * @throws CosmiDataBrokenException when the installed data is missing or unreadable
     */
    public static int getCosmiRank() throws CosmiDataBrokenException {
        String rank = System.getProperty(RANK_PROPERTY);
        if (rank == null) {
            throw new CosmiDataBrokenException("no product rank data (" + RANK_PROPERTY + ")");
        }
        try {
            return Integer.parseInt(rank.trim());
        } catch (NumberFormatException e) {
            throw new CosmiDataBrokenException("product rank data is broken: " + rank);
        }
    }
}
