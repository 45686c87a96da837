/*
 * Handles the unmute command by deleting the player's entry in the config's mute section and
 * confirming to the sender. Because the name is resolved with getOfflinePlayer, offline players
 * can be unmuted. Only the mute section is touched.
 */
package me.solravan.BanSystem.cmds;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class unmute implements CommandExecutor
{
	String prefix = me.solravan.BanSystem.Main.getInstance().settings.getString("prefix");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// A denied sender gets no reply, and returning true stops Bukkit from printing the usage
		// text.
		if(!sender.hasPermission("BanSystem.unmute"))
		{
			return true;
		}
		if(args.length < 1)
		{
			sender.sendMessage(prefix + ChatColor.GREEN + " /unmute <player>");
			return true;
		}
		// Looks for a key equal to the UUID's string form directly under mute.
		if(!me.solravan.BanSystem.Main.getInstance().getConfig().getConfigurationSection("mute").contains(Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString()))
		{
			sender.sendMessage(prefix + ChatColor.RED + " That player is not muted.");
			return true;
		}
		// Setting the path to null removes that UUID's whole entry, and saveConfig writes the
		// change to disk.
		me.solravan.BanSystem.Main.getInstance().getConfig().set("mute." + Bukkit.getOfflinePlayer(args[0]).getUniqueId(), null);
		me.solravan.BanSystem.Main.getInstance().saveConfig();
		sender.sendMessage(prefix + ChatColor.GREEN + " unmuted " + ChatColor.RED + args[0]);
		return true;
	}
}
