/*
 * Handles the unban command by deleting the player's entry in the config's ban section and
 * confirming to the sender. The name is resolved with getOfflinePlayer, so the target need not be
 * online. Only the ban section is touched.
 */
package me.solravan.BanSystem.cmds;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class unban implements CommandExecutor
{
	String prefix = me.solravan.BanSystem.Main.getInstance().settings.getString("prefix");
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// A denied sender gets no reply, and returning true stops Bukkit from printing the usage
		// text.
		if(!sender.hasPermission("BanSystem.unban"))
		{
			return true;
		}
		if(args.length < 1)
		{
			sender.sendMessage(prefix + ChatColor.GREEN + " /unban <player>");
			return true;
		}
		// Looks for a key equal to the UUID's string form directly under ban.
		if(!me.solravan.BanSystem.Main.getInstance().getConfig().getConfigurationSection("ban").contains(Bukkit.getOfflinePlayer(args[0]).getUniqueId().toString()))
		{
			sender.sendMessage(prefix + ChatColor.RED + " That player is not banned.");
			return true;
		}
		// Setting the path to null removes the whole entry for that UUID, and saveConfig writes
		// the change to disk.
		me.solravan.BanSystem.Main.getInstance().getConfig().set("ban." + Bukkit.getOfflinePlayer(args[0]).getUniqueId(), null);
		me.solravan.BanSystem.Main.getInstance().saveConfig();
		sender.sendMessage(prefix + ChatColor.GREEN + " unbanned " + ChatColor.RED + args[0]);
		return true;
	}
}
