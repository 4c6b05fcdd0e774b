/*
 * Gathers method labels on one RuntimeException: wrap extends an existing wrapper or creates a new
 * one, and getMessage joins the labels with the cause.
 */
package unnamed;

/**
 * A runtime failure with the labels of the methods it passed through, innermost first. Wrapping a
 * wrapper adds the label and keeps the original cause.
 */
public class ExceptionWrapper extends RuntimeException {
   public String labels;

   ExceptionWrapper(Throwable cause, String label) {
      super(cause);
      this.labels = label;
   }

   public static ExceptionWrapper wrap(Throwable cause, String label) {
      ExceptionWrapper wrapper;
      if(cause instanceof ExceptionWrapper) {
         wrapper = (ExceptionWrapper)cause;
         // The same object is returned, so rethrowing it keeps the first stack trace, and the
         // labels read inner first, then outer.
         wrapper.labels = wrapper.labels + ' ' + label;
      } else {
         wrapper = new ExceptionWrapper(cause, label);
      }
      return wrapper;
   }

   @Override
   public String getMessage() {
      return this.labels + " | " + this.getCause();
   }
}
