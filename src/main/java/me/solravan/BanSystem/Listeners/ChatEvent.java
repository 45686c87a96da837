/*
 * Blocks chat from players listed in the config's mute or tempmute sections by cancelling the
 * async chat event and telling the sender why. Each message reads the shared plugin config through
 * Main.getInstance(). An expired temporary mute is deleted and saved the next time its owner
 * chats.
 */
package me.solravan.BanSystem.Listeners;

import java.util.concurrent.TimeUnit;

import me.solravan.BanSystem.Main;

import static org.bukkit.ChatColor.*;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatEvent implements Listener {
	
	/**
	 * Read once when the listener is built, so later edits to settings.yml do not reach it.
	 */
	String prefix = Main.getInstance().settings.getString("prefix");

	@EventHandler 
	public void onChat(AsyncPlayerChatEvent e){
		Player p = e.getPlayer();
		
		if(Main.getInstance().getConfig().getConfigurationSection("mute").contains(p.getUniqueId().toString())){
			e.setCancelled(true);
			p.sendMessage(prefix+RED+" You have been muted.");
		}
		
		if(Main.getInstance().getConfig().getConfigurationSection("tempmute").contains(p.getUniqueId().toString())){
			// An expiry at or before now lifts the mute. The return skips only the tempmute
			// notice, so a permanent mute set above still keeps the message cancelled.
			if(Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire") <= System.currentTimeMillis()){
				Main.getInstance().getConfig().set("tempmute."+p.getUniqueId(), null);
				Main.getInstance().saveConfig();
				return;
			}
			
			else if(Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire") >= System.currentTimeMillis()){
				e.setCancelled(true);
				long expire = Main.getInstance().getConfig().getLong("tempmute."+p.getUniqueId()+".expire");
				// left is negative while the mute runs, so both parts below flip its sign. With
				// 90,500 ms remaining, left is -90,500: toMinutes gives -1, shown as 1 minute, and
				// -90 minus -60 seconds gives -30, shown as 30 seconds.
				long left = System.currentTimeMillis() - expire;
				
				p.sendMessage(prefix+GRAY+" You have been muted. You will be unmuted in "+RED+((TimeUnit.MILLISECONDS.toMinutes(left))*-1)+GRAY+" minutes and "+RED+((TimeUnit.MILLISECONDS.toSeconds(left)-TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(left)))*-1)+GRAY+" seconds.");
				
			}
		}
		
	}
	
}
