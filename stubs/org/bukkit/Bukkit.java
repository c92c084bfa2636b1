// Stand-in for the Bukkit API's org.bukkit.Bukkit: the online players and the plugin manager of the stand-in server.
package org.bukkit;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Bukkit
{
  static final Map<String, Player> players = new LinkedHashMap<>();
  private static final PluginManager pluginManager = new PluginManager();

  public static PluginManager getPluginManager()
  {
    return pluginManager;
  }

  public static Player getPlayer(String name)
  {
    // Exact name only; Bukkit also matches a name prefix.
    return players.get(name.toLowerCase());
  }

  public static Player getPlayerExact(String name)
  {
    return getPlayer(name);
  }

  public static void broadcastMessage(String message)
  {
    for (Player player : players.values())
    {
      player.sendMessage(message);
    }
  }
}
