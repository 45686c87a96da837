/*
 * Handles /kick from any sender with BanSystem.kick. It joins the words after the name into a
 * reason, disconnects the online target with that reason and the sender's name, and broadcasts the
 * kick. Nothing is written to config, so the player can rejoin at once.
 */
package me.solravan.BanSystem.cmds;

import me.solravan.BanSystem.Main;

import org.bukkit.Bukkit;
import static org.bukkit.ChatColor.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class kick implements CommandExecutor{

	String prefix = Main.getInstance().settings.getString("prefix");
	String website = Main.getInstance().settings.getString("website");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
			if(!sender.hasPermission("BanSystem.kick")){
				return true;
			}
			
			if(args.length < 2){
				sender.sendMessage(prefix+GREEN+" /kick <player> <reason>");
				return true;
			}
			
			// Only online players can be kicked, since getPlayer looks up the name among online
			// players.
			if(Bukkit.getPlayer(args[0]) == null){
				sender.sendMessage(prefix+RED+" Player not found.");
				return true;
			}
			
			String reason = "";
			for(int i = 1; i < args.length; i++){
				reason = reason+(i > 1 ? " " : "")+args[i];
			}
			
			Bukkit.getPlayer(args[0]).kickPlayer(RED+"Kicked by: "+GREEN+sender.getName()+"\n"+RED+"Reason: "+GREEN+reason);
			// The broadcast uses the name as typed, not the matched player's name.
			Bukkit.broadcastMessage(prefix+RED+" "+sender.getName()+GRAY+" kicked "+RED+args[0]+GRAY+" for '"+GREEN+reason+GRAY+"'");
			return true;
	}

}
