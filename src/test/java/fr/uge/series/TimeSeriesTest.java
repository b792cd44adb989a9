/*
 * Tests TimeSeries on small series built by a helper that stamps the i-th element at 10 * i, so
 * each expected timestamp list shows which positions an index kept. The tests cover the order and
 * null checks in add, index snapshots and filters, iteration, printing, and combining indexes.
 */
package fr.uge.series;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

public class TimeSeriesTest {

	private static TimeSeries<String> series(String... elements) {
		var series = new TimeSeries<String>();
		for (var i = 0; i < elements.length; i++) {
			series.add(10 * i, elements[i]);
		}
		return series;
	}

	private static List<Integer> timestamps(Iterable<TimeSeries.Data<String>> index) {
		var list = new ArrayList<Integer>();
		// The cast narrows each timestamp so the list compares equal to List.of integer literals.
		index.forEach(data -> list.add((int) data.timestamp()));
		return list;
	}

	@Test
	public void addRecordsEntriesInOrder() {
		var series = series("a");
		// Timestamp 0 equals the last one and is accepted; -1 is lower, is rejected and leaves the
		// size at 2.
		series.add(0, "b");
		assertThrows(IllegalStateException.class, () -> series.add(-1, "c"));
		assertThrows(NullPointerException.class, () -> series.add(5, null));
		assertEquals(2, series.size());
		assertEquals(0, series.get(1).timestamp());
		assertEquals("b", series.get(1).element());
	}

	@Test
	public void indexCoversEntriesAddedBeforeIt() {
		var series = series("a", "b");
		var index = series.index();
		// This entry is added after index() was taken, so the index still lists only the first two
		// entries.
		series.add(30, "c");
		assertEquals(List.of(0, 10), timestamps(index));
	}

	@Test
	public void indexFilterKeepsMatchingPositions() {
		var series = series("a", "b", "a");
		// Elements a, b, a sit at 0, 10 and 20; the filter keeps 0 and 20.
		assertEquals(List.of(0, 20), timestamps(series.index("a"::equals)));
	}

	@Test
	public void indexWalksEntriesInOrder() {
		var series = series("a", "b");
		var walked = new ArrayList<Integer>();
		for (var data : series.index()) {
			walked.add((int) data.timestamp());
		}
		assertEquals(List.of(0, 10), walked);
		assertEquals(walked, timestamps(series.index()));
		var iterator = series.index("b"::equals).iterator();
		iterator.next();
		// Only one entry matches "b", so a second next() must throw.
		assertThrows(NoSuchElementException.class, iterator::next);
		assertFalse(series.index("z"::equals).iterator().hasNext());
	}

	@Test
	public void indexPrintsOneLinePerPosition() {
		assertEquals("0 | a\n10 | b", series("a", "b").index().toString());
	}

	@Test
	public void orMergesPositionsAscendingWithoutRepeats() {
		var series = series("a", "b", "c");
		// The left index keeps 0 and 20 and the right keeps 10 and 20, so the union lists 20 once,
		// in ascending order.
		var or = series.index(e -> !e.equals("b")).or(series.index(e -> !e.equals("a")));
		assertEquals(List.of(0, 10, 20), timestamps(or));
		assertThrows(IllegalArgumentException.class, () -> series.index().or(series("a").index()));
	}

	@Test
	public void andKeepsPositionsInBoth() {
		var series = series("a", "b", "c");
		var and = series.index(e -> !e.equals("b")).and(series.index(e -> !e.equals("a")));
		// Only 20 is in both {0, 20} and {10, 20}.
		assertEquals(List.of(20), timestamps(and));
		assertThrows(IllegalArgumentException.class, () -> series.index().and(series("a").index()));
	}
}
