/*
 * Three static fields shared by all code that handles the stream; buffer is created once, when the
 * class loads.
 */
package unnamed;

/**
 * State of the stream PlayerAppearance.resetSession winds down. state is stored multiplied (read
 * with -1276666675): 0 idle, 1 playing, 2 waiting for a pending login.
 */
public class StreamState {
   public static int state;
   public static StreamBuffer buffer = new StreamBuffer();
   public static Object target;
}
