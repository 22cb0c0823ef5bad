package com.esri.arcgis.discovery.statistics;

/**
 * The count, total, minimum and maximum of a series of values.
 */
public class Statistic {
	private double total;
	private double minimum;
	private double maximum;
	private int count;

	public Statistic() {
	}

	public Statistic(double total, double minimum, double maximum, int count) {
		this.total = total;
		this.minimum = minimum;
		this.maximum = maximum;
		this.count = count;
	}

	public Statistic(Statistic statistic) {
		this(statistic.total, statistic.minimum, statistic.maximum, statistic.count);
	}

	public void addValue(double value) {
		mergeStatistic(new Statistic(value, value, value, 1));
	}

	/** Merging an empty statistic changes nothing. */
	public void mergeStatistic(Statistic other) {
		if (other == null || other.count == 0) return;
		minimum = count == 0 ? other.minimum : Math.min(minimum, other.minimum);
		maximum = count == 0 ? other.maximum : Math.max(maximum, other.maximum);
		total += other.total;
		count += other.count;
	}

	/** @return the mean of the values, or 0 with none */
	public double average() {
		return count == 0 ? 0 : total / count;
	}

	public double getTotal() {
		return total;
	}

	public double getMinimum() {
		return minimum;
	}

	public double getMaximum() {
		return maximum;
	}

	public int getCount() {
		return count;
	}
}
