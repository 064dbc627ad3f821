package com.dormevio.god.events;

/** Karma bands, each with its own spacing between random events. */
public enum Tier {
	/**
	 * The bands mirror each other: the extremes come fastest, NEUTRAL the slowest.
	 */
	VERY_NEGATIVE(4, 7), NEGATIVE(5, 9), NEUTRAL(8, 12), POSITIVE(5, 9), VERY_POSITIVE(4, 7);

	/** Minutes between random events at this tier. */
	final int minMinutes;
	final int maxMinutes;

	Tier(int minMinutes, int maxMinutes) {
		this.minMinutes = minMinutes;
		this.maxMinutes = maxMinutes;
	}

	/**
	 * Upper bounds are inclusive and lower ones exclusive, so exactly 20 is POSITIVE and exactly
	 * -20 is NEGATIVE. NaN fails every comparison and lands on VERY_NEGATIVE.
	 */
	public static Tier of(float karma) {
		return karma >= 60 ? VERY_POSITIVE
				: karma >= 20 ? POSITIVE
				: karma > -20 ? NEUTRAL
				: karma > -60 ? NEGATIVE
				: VERY_NEGATIVE;
	}
}
