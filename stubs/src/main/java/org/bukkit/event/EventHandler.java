// Stand-in for the Bukkit API: marks a listener method that takes an event.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
    /**
     * Bukkit's annotation also has ignoreCancelled.
     */
    EventPriority priority() default EventPriority.NORMAL;
}
