// Stand-in for the Bukkit API's org.bukkit.plugin.java.JavaPlugin: a plug-in's description, data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public class JavaPlugin
{
  private PluginDescriptionFile description;
  private File configFile;
  private FileConfiguration config;

  public final void init(PluginDescriptionFile description, File dataFolder)
  {
    this.description = description;
    configFile = new File(dataFolder, "config.yml");
  }

  public PluginDescriptionFile getDescription()
  {
    return description;
  }

  /**
   * Unlike Bukkit, no default config.yml is read from the plug-in jar; only the file in the data
   * folder is loaded.
   */
  public FileConfiguration getConfig()
  {
    if (config == null)
    {
      config = new FileConfiguration();
      if (configFile.exists())
      {
        config.load(configFile);
      }
    }
    return config;
  }

  public void saveConfig()
  {
    getConfig().save(configFile);
  }

  public void onEnable()
  {
  }

  public void onDisable()
  {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
  {
    return false;
  }
}
