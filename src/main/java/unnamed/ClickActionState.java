/*
 * target is created with the object and never replaced, so every getActionTarget call on one
 * instance returns the same ActionTarget.
 */
package unnamed;

/**
 * The one shared click-action context (ClickActionHandler.getInstance), which holds the target
 * that click actions are registered with and dispatched to.
 */
public class ClickActionState {
   static ClickActionState instance;
   final ActionTarget target = new ActionTarget();

   public ActionTarget getActionTarget(int check) {
      return this.target;
   }
}
