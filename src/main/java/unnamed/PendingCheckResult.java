/*
 * Carries one boolean, set once in the constructor and read directly from the final field.
 */
package unnamed;

/**
 * The answer of a check for pending transactions: whether any are waiting.
 */
public class PendingCheckResult {
   public final boolean pending;

   public PendingCheckResult(boolean pending) {
      this.pending = pending;
   }
}
