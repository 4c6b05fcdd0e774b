/*
 * Raw Iterable with no added members, so iteration yields elements typed as Object.
 */
package unnamed;

public interface Sequence extends Iterable {
}
