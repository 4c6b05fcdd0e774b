/*
 * Callback contract for a clickable action, with click, open and close events and two property key
 * names.
 */
package unnamed;

public interface ClickActionListener {
    String CLICK_ACTION ="click_action";
    String CLICK_ACTION_PARAMS ="click_action_params";

    void onClick(int check);void onOpen();void onClose();

}
