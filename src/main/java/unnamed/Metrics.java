/*
 * Contract for adjusting an int value and reporting a minimum, a maximum and a count.
 */
package unnamed;

public interface Metrics {
   int adjust(int value);

   int getMin();

   int getMax();

   int getCount();
}
