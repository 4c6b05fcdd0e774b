/*
 * Carries one boolean, set once in the constructor and read directly from the final field.
 */
package unnamed;

/**
 * The outcome of applying pending transactions: whether applying succeeded.
 */
public class PendingTransactionsResult {
   public final boolean applied;

   public PendingTransactionsResult(boolean applied) {
      this.applied = applied;
   }
}
