/*
 * Stores timestamped values in a list, appended in non-decreasing timestamp order, and builds
 * Index views that hold arrays of positions into that list. A view covers every position or only
 * those whose element passes a predicate. Each Index is an inner instance bound to the series that
 * made it, so or and and only combine views of that same series object. Iteration, forEach and
 * toString turn each stored position back into its Data through get.
 */
package fr.uge.series;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public final class TimeSeries<V> {

	record Data<V>(long timestamp, V element) {

		public Data(long timestamp, V element) {
			// The element must be non-null, while any timestamp value is accepted.
			this.element = Objects.requireNonNull(element);
			this.timestamp = timestamp;
		}
	}

	class Index implements Iterable<Data<V>> {
		private final int[] index;

		private Index(int[] index) {
			this.index = index;
		}

		public int size() {
			return index.length;
		}
	
		@Override
		public void forEach(Consumer<? super Data<V>> consumer) {
			Objects.requireNonNull(consumer);
			for (int  i: index) {
				consumer.accept(get(i));
			}
		}

		private TimeSeries<V> getTimeSeries() {
			return TimeSeries.this;
		}

		public Index or(Index index) {
			Objects.requireNonNull(index);
			// Comparing with equals checks that both views come from the same series object, since
			// TimeSeries does not override equals.
			if (!getTimeSeries().equals(index.getTimeSeries())) {
				throw new IllegalArgumentException("not same time series");
			}
			// Produces the ascending union without duplicates, e.g. [0,2] or [1,2] gives [0,1,2].
			return new Index(
					IntStream.concat(Arrays.stream(this.index), Arrays.stream(index.index)).sorted().distinct().toArray());
		}

		public Index and(Index index) {
			Objects.requireNonNull(index);
			if (!getTimeSeries().equals(index.getTimeSeries())) {
				throw new IllegalArgumentException("not same time series");
			}
			// Keeps the argument's positions that also occur in this view, in the argument's
			// order, e.g. [0,1,2] and [2,0] gives [2,0].
			HashSet<Integer> set = new HashSet<>();
			Arrays.stream(this.index).forEach(set::add);
			return new Index(Arrays.stream(index.index).filter(set::contains).toArray());
		}

		@Override
		public Iterator<Data<V>> iterator() {
			return new Iterator<>() {
				private int actualIndex = 0;
				
				@Override
				public boolean hasNext() {
					if (actualIndex <= Index.this.size() - 1) {
						return true;
					} else {
						return false;
					}
				}

				@Override
				public Data<V> next() {
					if (!hasNext()) {
						throw new NoSuchElementException("no more element in iterator");
					}
					var res = get(index[actualIndex]);
					actualIndex++;
					return res;

				}

			};
		}
		
		@Override
		public String toString() {
			// Each position becomes one line of the form "timestamp | element".
			return Arrays.stream(index).mapToObj(i->new StringBuilder(get(i).timestamp+" | ").append(get(i).element).toString()).collect(Collectors.joining("\n"));
		}
	}

	private final ArrayList<Data<V>> datas = new ArrayList<>();

	public void add(long timestamp, V element) {
		// An empty series accepts any timestamp; after that, only a timestamp earlier than the
		// last one throws, so equal timestamps are allowed.
		if (size() >= 1) {
			if (timestamp < get(size() - 1).timestamp) {
				throw new IllegalStateException("timestamp not valid");
			}
		}
		datas.add(new Data<>(timestamp, element));
	}

	public int size() {
		return datas.size();
	}

	public Data<V> get(int index) {
		return datas.get(index);
	}

	public Index index() {
		return new Index(IntStream.range(0, size()).toArray());
	}

	public Index index(Predicate<? super V> filter) {
		// Positions are tested in ascending order, so the view stays sorted.
		return new Index(IntStream.range(0, size()).filter(i -> filter.test(get(i).element)).toArray());
	}
}
