/*
 * Declares an empty package-private class that has no members or behavior.
 */
package com.elbelio.software.ejb.management.util.specinfo;

class StatsInfoBuilder$1 {
}
