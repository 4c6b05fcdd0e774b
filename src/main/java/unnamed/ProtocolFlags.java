/*
 * A single static switch, false until some code sets it.
 */
package unnamed;

/**
 * Protocol settings: with modernProtocol an entity update's flags may take a second byte, and
 * movement moves to flag 0x200.
 */
public class ProtocolFlags {
   static boolean modernProtocol;
}
