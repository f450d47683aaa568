/*
 * Holds one set of figures produced by Statistician.getStatistics: count, minimum, maximum, mean,
 * standard deviation, and throughput in samples per second. The values are set once in the
 * constructor and read back only through getters.
 */
package com.sun.jms.util;

public class Statistics
{
  int count;
  float minimum;
  float maximum;
  float mean;
  float stdDeviation;
  float throughput;

  public 
  Statistics(int count, float minimum, float maximum, 
                float mean, float stdDeviation, float throughput)
  {
    this.count = count;
    this.minimum = minimum;
    this.maximum = maximum;
    this.mean = mean;
    this.stdDeviation = stdDeviation;
    this.throughput = throughput;
  }

  public int
  getCount()
  {
    return count;
  }

  public float
  getMean()
  {
	  return mean;
  }

  public float
  getMaximum()
  {
    return maximum;
  }

  public float
  getMinimum()
  {
    return minimum;
  }

  public float
  getStdDeviation()
  {
    return stdDeviation;
  }

  public float
  getThroughput()
  {
    return throughput;
  }

  /**
   * Same layout as Statistician.toString but without the name, so the text begins with a space,
   * for example " Mean = 3.0 Max = 4.0 ...".
   */
  public String
  toString()
  {
    StringBuffer buffer = new StringBuffer();
	  buffer.append(" Mean = ");
	  buffer.append(getMean());
	  buffer.append(" Max = ");
	  buffer.append(getMaximum());
	  buffer.append(" Min = ");
	  buffer.append(getMinimum());
	  buffer.append(" StdDev = ");
    buffer.append(getStdDeviation());
    buffer.append(" over ");
    buffer.append(count);
    buffer.append(" samples");
	  buffer.append(" Throughput = " + getThroughput());

    return buffer.toString();
  }
}
