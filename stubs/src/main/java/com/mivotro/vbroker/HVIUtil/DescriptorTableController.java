// Stand-in for the ORB product's API (com.mivotro.vbroker): the controller of the product's
// table of descriptors kept for deployed applications. The served glassfish ORB keeps no such
// table, so there is nothing to remove.
package com.mivotro.vbroker.HVIUtil;

public final class DescriptorTableController {
    private DescriptorTableController() {
    }

    /** Removes every entry of the table. */
    public static void removeAll() {
    }
}
