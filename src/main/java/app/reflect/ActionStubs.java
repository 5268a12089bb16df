/*
 * Static void methods that each ignore their argument and return at once, with no effect.
 */
package app.reflect;

public class ActionStubs {
   public static void log(String unattached) {

   }

   public static void skip(int times) {

   }

   public static void pause(int period) {

   }

   public static void release(int events) {

   }

   public static void clear() {

   }

   public static void flush() {

   }
}
