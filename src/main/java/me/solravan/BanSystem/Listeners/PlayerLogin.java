/*
 * Refuses logins during lockdown and for players under a permanent ban or an unexpired temporary
 * ban, showing the kick text stored by the ban commands. The checks run in order and each disallow
 * replaces the earlier result and message, so a ban screen wins over the lockdown message. A
 * temporary ban found expired at login is removed and saved, which lets the player in.
 */
package me.solravan.BanSystem.Listeners;

import me.solravan.BanSystem.Main;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

public class PlayerLogin implements Listener{
	
	@EventHandler
	public void onJoin(PlayerLoginEvent e){
		Player p = e.getPlayer();
		// Staff with BanSystem.bypass can still join a locked server.
		if(Main.getInstance().getConfig().getBoolean("lockdown") && !p.hasPermission("BanSystem.bypass")){
			e.disallow(PlayerLoginEvent.Result.KICK_BANNED, Main.getInstance().settings.getString("lockdownMessage"));
		}
		if(Main.getInstance().getConfig().getConfigurationSection("ban").contains(p.getUniqueId().toString())){
			e.disallow(PlayerLoginEvent.Result.KICK_BANNED, Main.getInstance().getConfig().getString("ban."+p.getUniqueId()+".msg"));
		}
		
		if(Main.getInstance().getConfig().getConfigurationSection("tempban").contains(p.getUniqueId().toString())){
			// The ban holds only while now is strictly before the stored expire time.
			if(System.currentTimeMillis() < Main.getInstance().getConfig().getLong("tempban."+p.getUniqueId()+".expire")){
				e.disallow(PlayerLoginEvent.Result.KICK_BANNED, Main.getInstance().getConfig().getString("tempban."+p.getUniqueId()+".msg"));
			}
			else if(System.currentTimeMillis() >= Main.getInstance().getConfig().getLong("tempban."+p.getUniqueId()+".expire")){
				Main.getInstance().getConfig().set("tempban."+p.getUniqueId(), null);
				Main.getInstance().saveConfig();
			}
		}
	}

}
