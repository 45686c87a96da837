/*
 * Toggles the lockdown flag in config.yml and saves it. PlayerLogin reads that flag to turn away
 * new logins without BanSystem.bypass. Turning it on also kicks every online player who lacks
 * bypass, while turning it off only clears the flag.
 */
package me.solravan.BanSystem.cmds;

import me.solravan.BanSystem.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import static org.bukkit.ChatColor.*;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class lockdown implements CommandExecutor{

	String prefix = Main.getInstance().settings.getString("prefix");
	String website = Main.getInstance().settings.getString("website");

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(!sender.hasPermission("BanSystem.lockdown")){
			return true;
		}
		
		// A missing flag reads as false, so the first use locks the server.
		if(!Main.getInstance().getConfig().getBoolean("lockdown")){
			Main.getInstance().getConfig().set("lockdown", true);
			Main.getInstance().saveConfig();
			
			sender.sendMessage(prefix+GREEN+" The server is now on lockdown");
			
			for(Player p : Bukkit.getServer().getOnlinePlayers()){
				if(!p.hasPermission("BanSystem.bypass")){
					// The message is read from settings.yml on each kick, and its & colour codes
					// are translated here.
					p.kickPlayer(ChatColor.translateAlternateColorCodes('&', Main.getInstance().settings.getString("lockdownMessage")));
				}
			}
			
			return true;
		} else {
			Main.getInstance().getConfig().set("lockdown", false);
			Main.getInstance().saveConfig();
			sender.sendMessage(prefix+GREEN+" The server is now unlocked");
		}
		
		
		return true;
	}

}
