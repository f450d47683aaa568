/*
 * Accumulates float samples into a running count, sum and sum of squares. Mean, standard deviation
 * and throughput are derived from these on demand, and getStatistics copies the results into a
 * Statistics object.
 */
package com.sun.jms.util;

public class Statistician
{
  String name;
  int count = 0;
  float minimum = Float.MAX_VALUE;
  float maximum = Float.MIN_VALUE;
  float sampleSum = 0;
  float sampleSumSquares = 0;
  long startTime;

  public void
  reset()
  {
    count = 0;
    minimum = Float.MAX_VALUE;
    maximum = 0;
    sampleSum = 0;
    sampleSumSquares = 0;
    startTime = 0;
  }

  public Statistician()
  {
    this("");
  }

  public Statistician(String name)
  {
    this.name = name;
    reset();
  }

  public void
  setName(String name)
  {
    this.name = name;
  }

  /**
   * Only the first call after construction or reset records the time, because reset sets startTime
   * back to 0.
   */
  public void
  start()
  {
    if (startTime == 0)
    {
      startTime = System.currentTimeMillis();
    }
  }

  public void
  addSample(float sample)
  {
	  count++;
	  sampleSum += sample;
	  sampleSumSquares += sample * sample;
	  if (sample > maximum)
        	maximum =  sample;

	  if (sample < minimum)
        	minimum = sample;
  }

  public int
  getCount()
  {
    return count;
  }

  public float
  getMean()
  {
    float mean = 0;
	  if (count > 0)
      mean = sampleSum / count;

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
  getElapsedTime()
  {
    return System.currentTimeMillis() - startTime;
  }

  public float
  getStdDeviation()
  {
    float stdDeviation = 0;
    // Variance is the mean of squares minus the square of the mean, clamped at 0 because float
    // rounding can push it slightly negative. For example, samples 2 and 4 give 10 − 9 = 1, so the
    // deviation is 1.
    if (count > 0)
      stdDeviation = (float) Math.sqrt(Math.max(0, sampleSumSquares / count - getMean() * getMean()));

    return stdDeviation;
  }

  public float
  getThroughput()
  {
    // Samples per second: count divided by the milliseconds elapsed since start(), times 1000. For
    // example, 50 samples in 2000 ms gives 25.
    return count / getElapsedTime() * 1000;
  }

  public Statistics
  getStatistics()
  {
    return new Statistics(getCount(), getMinimum(), getMaximum(),
                               getMean(), getStdDeviation(), getThroughput());
  }

  public String
  toString()
  {
    StringBuffer buffer = new StringBuffer(name);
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
