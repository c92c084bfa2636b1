// Stand-in for the Bukkit API's org.bukkit.entity.Arrow: an arrow and the entity that shot it.
package org.bukkit.entity;

/**
 * A class here; Bukkit's Arrow is an interface.
 */
public class Arrow implements Entity
{
  private final Entity shooter;

  public Arrow(Entity shooter)
  {
    this.shooter = shooter;
  }

  public Entity getShooter()
  {
    return shooter;
  }
}
