/*
 * Returns JMX j2ee Stats, resets them, and sets a statistics level per type string.
 */
package com.elbelio.software.ejb.management;

import javax.management.j2ee.statistics.Stats;

public interface StatisticsProvider {
	Stats getStats();
	void resetStats();
	void setStatsLevel(String type, int level);
}
