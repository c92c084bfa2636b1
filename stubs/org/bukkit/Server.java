// Stand-in for a Minecraft server: loads the plug-in that plugin.yml names and plays the lines it reads as players.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;

import org.bukkit.command.Command;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's org.bukkit.Server is an interface; this class instead loads the plug-in named by
 * plugin.yml and replays lines such as "join NAME", "NAME /team ARGS" and "NAME hits NAME".
 */
public class Server
{
  public static void main(String[] args) throws Exception
  {
    run(new BufferedReader(new InputStreamReader(System.in)), new File("plugins"));
  }

  public static void run(BufferedReader input, File pluginsFolder) throws Exception
  {
    PluginDescriptionFile description = new PluginDescriptionFile(Server.class.getResourceAsStream("/plugin.yml"));
    JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(description, new File(pluginsFolder, description.getName()));
    Bukkit.players.clear();
    plugin.onEnable();
    String line;
    while ((line = input.readLine()) != null)
    {
      String[] words = line.trim().split("\\s+");
      Player player = Bukkit.getPlayer(words[0]);
      Player target = words.length == 3 ? Bukkit.getPlayer(words[2]) : null;
      if (words.length == 2 && words[0].equals("join"))
      {
        Bukkit.players.put(words[1].toLowerCase(), new Player(words[1]));
      }
      else if (words.length == 2 && words[0].equals("quit"))
      {
        Bukkit.players.remove(words[1].toLowerCase());
      }
      else if (player != null && words.length > 1 && words[1].startsWith("/"))
      {
        String label = words[1].substring(1).toLowerCase();
        if (description.getCommands().containsKey(label))
        {
          // A false result from onCommand is ignored here; Bukkit answers it with the command's
          // usage message.
          plugin.onCommand(player, new Command(label), label, Arrays.copyOfRange(words, 2, words.length));
        }
        else
        {
          player.sendMessage("Unknown command");
        }
      }
      else if (player != null && target != null && (words[1].equals("hits") || words[1].equals("shoots")))
      {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(words[1].equals("hits") ? player : new Arrow(player), target);
        Bukkit.getPluginManager().callEvent(event);
        System.out.println(event.isCancelled() ? "Damage to " + target.getName() + " cancelled" : target.getName() + " takes the damage");
      }
      else
      {
        System.out.println("Unknown line or player not online: " + line);
      }
    }
    Bukkit.getPluginManager().disablePlugin(plugin);
  }
}
