/*
 * Offers exactly two outcomes, so every ended request counts as either success or failure.
 */
package unnamed;

/**
 * How a billing request ended, as the payment listeners leave it on AuthHost.
 */
public enum PaymentStatus {
   succeeded,
   failed
}
