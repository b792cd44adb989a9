/*
 * Builds a four-entry series whose middle entries share timestamp 20. It prints the full index,
 * two filtered indexes, and their union and intersection, then walks the full index entry by
 * entry.
 */
package fr.uge.series;

public class TimeSeriesExample {

	public static void main(String[] args) {
		var series = new TimeSeries<String>();
		series.add(10, "rain");
		series.add(20, "sun");
		// A repeated timestamp is accepted; only a smaller one is rejected.
		series.add(20, "wind");
		series.add(30, "rain");

		var all = series.index();
		var notWind = series.index(element -> !element.equals("wind"));
		var notSun = series.index(element -> !element.equals("sun"));
		System.out.println("index():\n" + all);
		System.out.println("not wind:\n" + notWind);
		System.out.println("not sun:\n" + notSun);
		System.out.println("not wind or not sun:\n" + notWind.or(notSun));
		System.out.println("not wind and not sun:\n" + notWind.and(notSun));

		System.out.println("walked:");
		for (var data : all) {
			System.out.println(data.timestamp() + " -> " + data.element());
		}
	}
}
