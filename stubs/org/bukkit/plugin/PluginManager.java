// Stand-in for the Bukkit API's org.bukkit.plugin.PluginManager: hands each event to the @EventHandler methods that take its type.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
  private final Map<Listener, JavaPlugin> listeners = new LinkedHashMap<>();

  public void registerEvents(Listener listener, JavaPlugin plugin)
  {
    listeners.put(listener, plugin);
  }

  /**
   * Bukkit's callEvent declares no checked exception and logs handler errors; here a handler's
   * exception comes out wrapped in InvocationTargetException.
   */
  public void callEvent(Object event) throws ReflectiveOperationException
  {
    for (Listener listener : listeners.keySet())
    {
      for (Method method : listener.getClass().getMethods())
      {
        if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event))
        {
          method.invoke(listener, event);
        }
      }
    }
  }

  public void disablePlugin(JavaPlugin plugin)
  {
    plugin.onDisable();
    listeners.values().removeIf(plugin::equals);
  }
}
