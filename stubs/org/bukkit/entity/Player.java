// Stand-in for the Bukkit API's org.bukkit.entity.Player: the messages a player gets are printed as [NAME] message.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender
{
  private final String name;

  public Player(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }

  public void sendMessage(String message)
  {
    // Prints to standard output instead of sending to a client.
    System.out.println("[" + name + "] " + message);
  }
}
