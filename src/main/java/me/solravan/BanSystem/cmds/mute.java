/*
 * Handles /mute: it records the online target's UUID under the mute section of config.yml, saves
 * it and broadcasts the mute with its reason. ChatEvent and cmdListener then cancel that player's
 * chat and /msg for as long as the key exists. The reason is only broadcast, never stored.
 */
package me.solravan.BanSystem.cmds;

import me.solravan.BanSystem.Main;

import org.bukkit.Bukkit;
import static org.bukkit.ChatColor.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class mute implements CommandExecutor {

	String prefix = Main.getInstance().settings.getString("prefix");
	String website = Main.getInstance().settings.getString("website");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(!sender.hasPermission("BanSystem.mute")){
			return true;
		}
		
		if(args.length < 2){
			sender.sendMessage(prefix+GREEN+" /mute <player> <reason>");
			return true;
		}
		
		// The target must be online because its UUID comes from getPlayer.
		if(Bukkit.getPlayer(args[0]) == null){
			sender.sendMessage(prefix+RED+" Player not found.");
			return true;
		}
			
			// Only the key matters to the listeners, which test it with contains.
			Main.getInstance().getConfig().set("mute."+Bukkit.getPlayer(args[0]).getUniqueId(), "");
			Main.getInstance().saveConfig();
			
			String reason = "";
			for(int i = 1; i < args.length; i++){
				reason = reason+(i > 1 ? " " : "")+args[i];
			}
			
			Bukkit.broadcastMessage(prefix+RED+" "+sender.getName()+GRAY+" has muted "+RED+args[0]+GRAY+" for '"+GREEN+reason+GRAY+"'");
			
		return true;
	}
	
}
