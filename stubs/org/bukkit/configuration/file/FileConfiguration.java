// Stand-in for the Bukkit API's org.bukkit.configuration.file.FileConfiguration: a YAML file whose dotted paths are nested sections.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
  private Map<String, Object> root = new LinkedHashMap<>();

  /**
   * Bukkit's load throws checked IOException or InvalidConfigurationException, and save throws
   * IOException; here read and write errors come as UncheckedIOException.
   */
  public void load(File file)
  {
    try (Reader reader = Files.newBufferedReader(file.toPath()))
    {
      Map<String, Object> values = new Yaml().load(reader);
      if (values != null)
      {
        root = values;
      }
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public void save(File file)
  {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    file.getParentFile().mkdirs();
    try (Writer writer = Files.newBufferedWriter(file.toPath()))
    {
      new Yaml(options).dump(root, writer);
    }
    catch (IOException e)
    {
      throw new UncheckedIOException(e);
    }
  }

  public Options options()
  {
    return new Options();
  }

  private Object get(String path)
  {
    String[] keys = path.split("\\.");
    Map<String, Object> section = section(keys, false);
    return section == null ? null : section.get(keys[keys.length - 1]);
  }

  public void set(String path, Object value)
  {
    String[] keys = path.split("\\.");
    Map<String, Object> section = section(keys, value != null);
    if (value != null)
    {
      section.put(keys[keys.length - 1], value);
    }
    else if (section != null)
    {
      section.remove(keys[keys.length - 1]);
    }
  }

  public boolean contains(String path)
  {
    return get(path) != null;
  }

  public String getString(String path)
  {
    Object value = get(path);
    return value == null ? null : value.toString();
  }

  public List<String> getStringList(String path)
  {
    List<String> list = new ArrayList<>();
    if (get(path) instanceof List<?> values)
    {
      for (Object value : values)
      {
        list.add(String.valueOf(value));
      }
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> section(String[] keys, boolean create)
  {
    Map<String, Object> section = root;
    for (int i = 0; i < keys.length - 1; i++)
    {
      Object child = section.get(keys[i]);
      if (!(child instanceof Map))
      {
        if (!create)
        {
          return null;
        }
        child = new LinkedHashMap<String, Object>();
        section.put(keys[i], child);
      }
      section = (Map<String, Object>) child;
    }
    return section;
  }

  public static class Options
  {
    /**
     * In Bukkit this flag makes default values get copied into the config; the stub keeps no
     * defaults and ignores it.
     */
    public Options copyDefaults(boolean value)
    {
      return this;
    }
  }
}
