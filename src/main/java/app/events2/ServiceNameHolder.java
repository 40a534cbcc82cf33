/*
 * Immutable holder for a single service name string.
 */
package app.events2;

public class ServiceNameHolder {
   public final String name;

   public ServiceNameHolder(String name) {
      this.name = name;
   }
}
