/*
 * Applies the chat mute rules to private messages by screening each command before it runs. A
 * muted player's /msg is cancelled with the plain muted notice. A temporary mute either lapses,
 * with its entry deleted and the config saved, or cancels the command and reports the time left.
 * Mute state comes from the plugin config filled by the mute and tempmute commands.
 */
package me.solravan.BanSystem.Listeners;

import java.util.concurrent.TimeUnit;

import me.solravan.BanSystem.Main;

import static org.bukkit.ChatColor.*;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class cmdListener implements Listener{

	/**
	 * Cached at construction from settings.yml, which Main loads before building this listener.
	 */
	String prefix = Main.getInstance().settings.getString("prefix");

	@EventHandler
	public void onCMD(PlayerCommandPreprocessEvent e){
		Player p = e.getPlayer();
		// This is a prefix match in any case, as commands are, so any command text starting with
		// /msg or /MSG is covered. Other commands pass untouched.
		if(e.getMessage().toLowerCase().startsWith("/msg")){  
			if(Main.getInstance().getConfig().getConfigurationSection("mute").contains(p.getUniqueId().toString())){
				// Cancelling the preprocess event stops the command from being dispatched at all.
				e.setCancelled(true);
				p.sendMessage(prefix+RED+" You have been muted.");
			}
			if(Main.getInstance().getConfig().getConfigurationSection("tempmute").contains(p.getUniqueId().toString())){
				if(Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire") <= System.currentTimeMillis()){
					Main.getInstance().getConfig().set("tempmute."+p.getUniqueId(), null);
					Main.getInstance().saveConfig();
					// Returning here lets the command run, unless the permanent mute check above
					// already cancelled it.
					return;
				}   
				
				else if(Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire") >= System.currentTimeMillis()){
					e.setCancelled(true);
					long expire = Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire");
					// Remaining time is now minus expire, which is negative while muted. For
					// example, 5,000 ms left gives left = -5,000, shown as 0 minutes and 5 seconds
					// after the sign flips.
					long left = System.currentTimeMillis() - expire;
					
					p.sendMessage(prefix+GRAY+" You have been muted. You will be unmuted in "+RED+((TimeUnit.MILLISECONDS.toMinutes(left))*-1)+GRAY+" minutes and "+RED+((TimeUnit.MILLISECONDS.toSeconds(left)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(left)))*-1)+GRAY+" seconds.");
					
				}
			}
		}
	}

}
