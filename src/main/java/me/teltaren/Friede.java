/*
 * Keeps, in the plugin config, a list of peace partners for each player and cancels
 * player-versus-player damage between partners, both for direct hits and for arrows shot by a
 * player. The /team command drives this state: it shows help, lists partners, accepts or declines
 * an invite, and either sends an invite or dissolves an existing partnership. Shared state lives
 * only in the config: "peace.<lowercase name>" holds a string list of lowercase partner names, and
 * "invite.<lowercase invitee>" holds the lowercase inviter name. Accepting adds each name to the
 * other's list, and dissolving removes both entries. The damage check reads the same keys.
 */
package me.teltaren;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Friede extends JavaPlugin implements Listener
{
  
  /**
   * Bukkit calls this when the plugin is enabled. loadConfig runs before the listener is
   * registered, so pending invites are already cleared by the time the first damage event arrives.
   */
  public void onEnable()
  {
    System.out.println("SampleDev42 Friede v" + getDescription().getVersion() + " Aktiviert!");
    loadConfig();
    
    // Registers this object as the listener, with this plugin as its owner, so that onFriedeDMG
    // receives damage events.
    Bukkit.getPluginManager().registerEvents(this, this);
    
    
  }

  
  /**
   * Drops the whole invite section, adds missing default keys, and writes the file. Peace lists
   * survive a restart, but pending invites do not.
   */
  private void loadConfig()
  {
	  getConfig().set("invite", null); // Resets invites after restart
	    // With copyDefaults set to true, any key in the bundled default config that is missing
	    // from the file on disk is added when saveConfig runs.
	    getConfig().options().copyDefaults(true);
	    saveConfig();
  }
  
  public void onDisable()
  {
    System.out.println("[Friede] Plugin Deaktiviert!");
    
  }
  
  
  
  
  /**
   * Cancels the damage when either player's list names the other, so a one-sided entry is enough.
   * Example: if peace.anna is [bob] and peace.bob is empty and Bob hits Anna, Bob's list lacks
   * "anna" but Anna's list contains "bob", so the hit is cancelled.
   */
  @EventHandler
  public void onFriedeDMG(EntityDamageByEntityEvent event) 
  {
    Entity enemy = event.getEntity();
    Entity attacker = event.getDamager();
    
    
    // Handles damage dealt directly by a player to another player. Hits involving non-players skip
    // to the arrow branch.
    if(attacker instanceof Player && enemy instanceof Player) 
	    {
	      // Names are lowercased because onCommand stores every list entry in lowercase, and
	      // contains compares exact strings.
	      List<?> peace1 = this.getConfig().getStringList("peace." + ((Player)attacker).getName().toLowerCase());
	      List<?> peace2 = this.getConfig().getStringList("peace." + ((Player)enemy).getName().toLowerCase());
	      
	      
	      // The nested ifs return only when neither list names the other. In every other case
	      // control falls through to the cancel below.
	      if(!peace1.contains(((Player)enemy).getName().toLowerCase()))
	      {
	     if(!peace2.contains(((Player)attacker).getName().toLowerCase()))
	     {
		 return;
		 }
	     }
	      
	      ((Player)attacker).sendMessage("§8[§eFriede§8] §6Du hast mit §a" + ((Player)enemy).getName() + " §6Frieden geschlossen!");
	      // Cancelling the event means the target takes no damage. Only the attacker is told why.
	      event.setCancelled(true);
	      
	      return;
	    }
	    else
	    {
	    	// Only arrows get the peace check. Other projectiles and non-player damagers reach the
	    	// final return and are left unchanged.
	    	if(attacker instanceof Arrow)
	    	{
	    		// The shooter may be a non-player, for example a mob or a dispenser. In that case
	    		// the check below fails and the damage goes through.
	    		Entity shooter = ((Arrow) attacker).getShooter();
	            
	    		if(shooter instanceof Player && enemy instanceof Player) 
	    		    {
	    		      List<?> peace1 = this.getConfig().getStringList("peace." + ((Player)shooter).getName().toLowerCase());
	    		      List<?> peace2 = this.getConfig().getStringList("peace." + ((Player)enemy).getName().toLowerCase());
	    		      
	    		      
	    		      if(!peace1.contains(((Player)enemy).getName().toLowerCase()))
	    		      {
	    		     if(!peace2.contains(((Player)shooter).getName().toLowerCase()))
	    		     {
	    			 return;
	    			 }
	    		     }
	    		      
	    		      ((Player)shooter).sendMessage("§8[§eFriede§8] §6Du hast mit §a" + ((Player)enemy).getName() + " §6Frieden geschlossen!");
	    		      // The message goes to the shooter, because the damager here is the arrow
	    		      // itself.
	    		      event.setCancelled(true);
	    		      
	    		      return;
	   
	    		}
    	
	    	}
	    	else
    	{
	    		// Any other damager leaves the event untouched.
	    		return;
    		
    	}
	    		
	    }
    
    
  }

    
  
  
  
    /**
     * Dispatches on the arguments: none shows help, while "list", "annehmen" and "ablehnen" handle
     * the sender's own state. Any other single argument is treated as a player name. Every path
     * returns true, so Bukkit never prints the command's usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
    {
    	// Every reply below goes through p, which is the sender cast to Player.
    	Player p = (Player) sender;
    	
    	// Any other command routed to this plugin does nothing and falls through to the final
    	// return.
    	if (cmd.getName().equalsIgnoreCase("team"))
    	{
    		if(args.length == 0)
    		{
        		p.sendMessage("§8[]========<§6Team§8>========[]");
      			p.sendMessage("§8");
      			p.sendMessage("§e/team list§8: §7Zeigt mit wem du Team hast.");
        		p.sendMessage("§e/team §8<§eSpieler§8>: §7Mit jemandem Team schliessen.");
        		p.sendMessage("§e/team §8<§eSpieler§8>: §7Den Frieden wieder auflösen.");
                p.sendMessage("§e/team annehmen§8: §7Den Frieden annehmen.");
                p.sendMessage("§e/team ablehnen§8: §7Den Frieden ablehnen.");
        		p.sendMessage("§8");
        		p.sendMessage("§8[]========<§6Team§8>========[]");
    		}
    		else
    		{
    			// Prints the sender's partner list as numbered lines. For example, [bob, carl]
    			// gives "1. bob" and "2. carl".
    			if(args.length == 1 && args[0].equalsIgnoreCase("list"))
    			{
    				if(this.getConfig().getStringList("peace." + p.getName().toLowerCase()) == null)
    		    	{
    						p.sendMessage("§8[]========<§6Team§8>========[]");
                			p.sendMessage("§8");
                			p.sendMessage("§7Fehler: §3Du hast noch keinen Frieden geschlossen!");
                			p.sendMessage("§8");
                			p.sendMessage("§8[]========<§6Team§8>========[]");
    		    	}
    			else
    			{
    	        	List<String> peace = this.getConfig().getStringList("peace." + p.getName().toLowerCase());
    	    		// The counter is incremented before each line is printed, so numbering starts
    	    		// at 1.
    	    		int number = 0;
    	    		p.sendMessage("§8[]========<§6Team§8>========[]");
    	    		p.sendMessage("§8");
    		    	for(String player2 : peace)
    		    	{
    	    		    number++;
    		        	p.sendMessage("§3" + number + ".§9 " + player2);
    		    	}
    		    	p.sendMessage("§8");
    		    	p.sendMessage("§8[]========<§6Team§8>========[]");
    	        }
    	    	return true;
    			}
    			else
    			{
    				if(args.length == 1 && args[0].equalsIgnoreCase("annehmen"))
    				{
    					
    					// Invites are stored under the invitee's lowercase name, so only the
    					// player who was invited can accept.
    					if(this.getConfig().contains("invite." + p.getName().toLowerCase()))
    					{
    						String inviter = this.getConfig().getString("invite." + p.getName().toLowerCase());
    						// The inviter must be online to accept. If not, the invite stays
    						// stored and can still be accepted later, until the next enable clears
    						// it.
    						if(Bukkit.getPlayer(inviter) == null)
    						{
    							p.sendMessage("§8[]========<§6Team§8>========[]");
    			                p.sendMessage("§8");
    			                p.sendMessage("§7Achtung: §3Dieser Spieler ist nicht online!");
    			                p.sendMessage("§8");
    			                p.sendMessage("§8[]========<§6Team§8>========[]");
    			                return true;
    						}
    					Bukkit.broadcastMessage("§8[]========<§6Team§8>========[]");
    					Bukkit.broadcastMessage("§8");
    					Bukkit.broadcastMessage("§9" + p.getName() + " §7und §9" + Bukkit.getPlayer(inviter).getName() + " §7sind nun ein Team");
    					Bukkit.broadcastMessage("§8");
    					Bukkit.broadcastMessage("§8[]========<§6Team§8>========[]");
    					// Both lists are read, extended with the other player's lowercase name,
    					// and written back with set. This keeps the partnership symmetric and in
    					// the form that onFriedeDMG and the list command match against.
    					List<String> peace = this.getConfig().getStringList("peace." + p.getName().toLowerCase());
    					peace.add(inviter.toLowerCase());
    					List<String> peace2 = this.getConfig().getStringList("peace." + inviter.toLowerCase());
    					peace2.add(p.getName().toLowerCase());
    					// Clears the invite addressed to this player and any invite addressed to
    					// the inviter, then saves once after all four changes.
    					this.getConfig().set("invite." + inviter.toLowerCase(), null);
    					this.getConfig().set("invite." + p.getName().toLowerCase(), null);
    					this.getConfig().set("peace." + p.getName().toLowerCase(), peace);
    					this.getConfig().set("peace." + inviter.toLowerCase(), peace2);
    					saveConfig();
    				}
    					else
    					{
    							p.sendMessage("§8[]========<§6Team§8>========[]");
                				p.sendMessage("§8");
                				p.sendMessage("§7Achtung: §3Du hast kein Teamangebot bekommen!");
                				p.sendMessage("§8");
                				p.sendMessage("§8[]========<§6Team§8>========[]");
    					}
    				}		
    				else
    				{
    					// Declining looks up the invite and checks the inviter's online status the
    					// same way accepting does. It then broadcasts the refusal and removes both
    					// invite keys. The peace lists are not touched.
    					if(args.length == 1 && args[0].equalsIgnoreCase("ablehnen"))
        				{
        					
        					if(this.getConfig().contains("invite." + p.getName().toLowerCase()))
        					{
        						String inviter = this.getConfig().getString("invite." + p.getName().toLowerCase());
        						if(Bukkit.getPlayer(inviter) == null)
        						{
        							p.sendMessage("§8[]========<§6Team§8>========[]");
        			                p.sendMessage("§8");
        			                p.sendMessage("§7Achtung: §3Dieser Spieler ist nicht online!");
        			                p.sendMessage("§8");
        			                p.sendMessage("§8[]========<§6Team§8>========[]");
        			                return true;
        						}
        					Bukkit.broadcastMessage("§8[]========<§6Team§8>========[]");
        					Bukkit.broadcastMessage("§8");
        					Bukkit.broadcastMessage("§9" + p.getName() + " §7hat das Team angebot von §9" + Bukkit.getPlayer(inviter).getName() + " §7Abgelehnt!");
        					Bukkit.broadcastMessage("§8");
        					Bukkit.broadcastMessage("§8[]========<§6Team§8>========[]");
        					this.getConfig().set("invite." + inviter.toLowerCase(), null);
        					// There is no saveConfig here, so the removal stays in memory until
        					// some later save writes the file.
        					this.getConfig().set("invite." + p.getName().toLowerCase(), null);
        				}
        					else
        					{
        							p.sendMessage("§8[]========<§6Team§8>========[]");
                    				p.sendMessage("§8");
                    				p.sendMessage("§7Fehler: §3Du hast kein Teamangebot bekommen");
                    				p.sendMessage("§8");
                    				p.sendMessage("§8[]========<§6Team§8>========[]");
        					}
        				}		
    				else
    				{
    					// The earlier branches have already taken "list", "annehmen" and
    					// "ablehnen", so any other single argument reaches this point as a player
    					// name. Two or more arguments get the usage message instead.
    					if(args.length == 1 && (!(args[0].equalsIgnoreCase("annehmen") || (args[0].equalsIgnoreCase("list")))))
    					{
    					//--Einladen--Start--/\
    	            	
    	    			if(args[0].toLowerCase().equals(p.getName().toLowerCase()))
    	    			{
    		        		// The target name is compared to the sender's own name ignoring case,
    		        		// and the sender cannot team with himself.
    		        		p.sendMessage("§8[]========<§6Team§8>========[]");
    		      			p.sendMessage("§8");
    		      			p.sendMessage("§7Achtung: §7Du kannst kein Team mit dir selbst schliessen!");
    		        		p.sendMessage("§8");
    		        		p.sendMessage("§8[]========<§6Team§8>========[]");
    	    			}
    	    			else
    	    			{
    	    				
    	    			     // getPlayerExact matches the full name among online players. The
    	    			     // target must be online both to invite and to dissolve.
    	    			     if(!(Bukkit.getPlayerExact(args[0]) == null)) //Player is Online?
    	    			     {
    	    					 List<?> peace1 = this.getConfig().getStringList("peace." + p.getName().toLowerCase());
    	    					 // The argument toggles the partnership. If the sender's list
    	    					 // lacks the target, an invite is sent; if the target is already a
    	    					 // partner, the partnership is dissolved.
    	    					 if(!(peace1.contains(args[0].toLowerCase())))
    	    					 {
    	    					 // Each invitee has one invite slot, so a newer invite overwrites
    	    					 // an older one from someone else. The config is saved right away.
    	    					 this.getConfig().set("invite." + args[0].toLowerCase(), p.getName().toLowerCase());
    	    					 saveConfig();
	    	    			     // The invited player is told the exact subcommands for accepting
	    	    			     // and declining.
	    	    			     Player player2 = Bukkit.getPlayer(args[0]);
	    	    			     player2.sendMessage("§8[]========<§6Team§8>========[]");
	    	    			     player2.sendMessage("§8");
	    	    			     player2.sendMessage("§7" + p.getName() +" §7bietet dir Team an!");
	    	    			     player2.sendMessage("§7Annehmen mit: §3/team annehmen");
	    	    			     player2.sendMessage("§7Ablehnen mit: §3/team ablehnen");
	    	    			     player2.sendMessage("§8");
	    	    			     player2.sendMessage("§8[]========<§6Team§8>========[]");
	    	    			     p.sendMessage("§8");
	    	    			     p.sendMessage("§8[]========<§6Team§8>========[]");
	    	    			     p.sendMessage("§8");
	    	    			     p.sendMessage("§7Du hast dem Spieler §9" + Bukkit.getPlayer(args[0]).getName() + " §3Team §7angeboten!");
	    	    			     p.sendMessage("§8");
	    	    			     p.sendMessage("§8[]========<§6Team§8>========[]");
    	    					 }
    	    					 else
    	    					 {
    	    						 p.sendMessage("§8[]========<§6Team§8>========[]");
 	    	    			     p.sendMessage("§8");
 	    	    			     p.sendMessage("§7Du hast den Team mit §9" + Bukkit.getPlayer(args[0]).getName() + " §7aufgelöst!");
 	    	    			     p.sendMessage("§8");
 	    	    			     p.sendMessage("§8[]========<§6Team§8>========[]");
    	    						 Player player2 = Bukkit.getPlayer(args[0]);
	    	    			     player2.sendMessage("§8[]========<§6Team§8>========[]");
	    	    			     player2.sendMessage("§8");
	    	    			     player2.sendMessage("§7" + p.getName() +" §7hat den Team mit dir §3aufgelöst!");
	    	    			     player2.sendMessage("§8");
	    	    			     player2.sendMessage("§8[]========<§6Team§8>========[]");
	    	    			     
	    	    			     // Removes each name from the other player's list so the pair is
	    	    			     // no longer symmetric partners. remove deletes only the first
	    	    			     // matching entry. Both lists are then written back and saved.
	    	    			     List<?> peace = this.getConfig().getStringList("peace." + p.getName().toLowerCase());
	    	    			     peace.remove(args[0].toLowerCase());
	    	    			     List<?> peace2 = this.getConfig().getStringList("peace." + args[0].toLowerCase());
	    	    			     peace2.remove(p.getName().toLowerCase());
	    	    			     this.getConfig().set("peace." + p.getName().toLowerCase(), peace);
	    	    			     this.getConfig().set("peace." + args[0].toLowerCase(), peace2);
	    	    			     saveConfig();
    	    					 }
    	    			     }//Player is Online
    	    			     else
    	    			     {
   	                				// An unknown or offline name only produces this notice, and no
   	                				// config key changes.
   	                				p.sendMessage("§8[]========<§6Team§8>========[]");
   	                				p.sendMessage("§8");
   	                				p.sendMessage("§7Achtung: §3Dieser Spieler ist nicht online!");
   	                				p.sendMessage("§8");
   	                				p.sendMessage("§8[]========<§6Team§8>========[]");
    	    			     }
                    	     
    	    			}
    					//--Einladen--Ende--/\
    	    		
    					}
    					else
    					{
    					// Reached when more than one argument is given.
    					p.sendMessage("§8[]========<§6Team§8>========[]");
      					p.sendMessage("§8");
      					p.sendMessage("§7Command-Fehler: §7Verwende: §3/team");
      					p.sendMessage("§8");
      					p.sendMessage("§8[]========<§6Team§8>========[]");
      					}
    				}
    				}
    			}
    			
    		}
    	}
    	// Also reached by the help, accept, decline and invite paths, which have no return of
    	// their own.
    	return true;
    }
    

	
}
