/*
 * Callback interface with three notifications: begin, end and reset.
 */
package unnamed;

public interface Listener {
   void begin();

   void end();

   void reset();
}
