/*
 * Answers click, open and close events by looking up the action target of the current client
 * context and, when one exists, registering and then dispatching the same action name on it.
 * onClick also enforces a check argument and passes any RuntimeException through
 * ExceptionWrapper.wrap before rethrowing. The static getInstance lazily creates the shared
 * ClickActionState.
 */
package unnamed;

public class ClickActionHandler implements ClickActionListener {
   static final int DEFAULT_LIMIT = 25;
   public static final int ACTION_LIMIT = 13;
   @Override
   public void onClick(int check) {
      try {
         ActionTarget target = client.instance.getContext(-1008243485).getActionTarget(-1479435275);
         if(target != null) {
            // Only the one expected check value passes. Any other value throws before anything is
            // registered, and the catch below then wraps that exception too.
            if(check != 1666466956) {
               throw new IllegalStateException();
            }

            target.register("npR101", 1415208121);
            target.dispatch("npR101", (byte)94);
         }

      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "na.ab(" + ')');
      }
   }

   @Override
   public void onOpen() {
      ActionTarget target = client.instance.getContext(-1008243485).getActionTarget(-1795154696);
      if(target != null) {
         target.register("npR101", 2045852241);
         target.dispatch("npR101", (byte)94);
      }

   }

   @Override
   public void onClose() {
      ActionTarget target = client.instance.getContext(-1008243485).getActionTarget(-1306126077);
      if(target != null) {
         target.register("npR101", 847779100);
         target.dispatch("npR101", (byte)94);
      }

   }

   /**
    * The method is synchronized, so concurrent first calls create only one ClickActionState. The
    * check matters only while no instance exists: a value of 3116 or more then throws. Once the
    * instance is created, it is returned whatever the check.
    */
   public static synchronized ClickActionState getInstance(short check) {
      try {
         if(ClickActionState.instance == null) {
            if(check >= 3116) {
               throw new IllegalStateException();
            }

            ClickActionState.instance = new ClickActionState();
         }

         return ClickActionState.instance;
      } catch (RuntimeException e) {
         throw ExceptionWrapper.wrap(e, "na.av(" + ')');
      }
   }
}
