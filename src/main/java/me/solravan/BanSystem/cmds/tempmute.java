/*
 * Handles the tempmute command with the same argument checks as tempban. It then stores the mute's
 * start time, its length in milliseconds and its expiry under tempmute.<player UUID> in the plugin
 * config, saving after each write, and announces the mute to every player. Unlike the ban command
 * it neither kicks nor messages the target. The reason is not stored in the config and appears
 * only in the broadcast.
 */
package me.solravan.BanSystem.cmds;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class tempmute implements CommandExecutor
{
	/**
	 * Read once, when the executor is built.
	 */
	String prefix = me.solravan.BanSystem.Main.getInstance().settings.getString("prefix");

	/**
	 * Kept on the executor and overwritten by every successful call. The regex check guarantees
	 * one of the four unit branches sets it before the broadcast.
	 */
	String broadcast = "";

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// A sender without the permission gets no reply. Returning true stops Bukkit from printing
		// the usage text.
		if(!sender.hasPermission("BanSystem.tempmute"))
			return true;
		// Needs the target, the length and at least one word of reason.
		if(args.length < 3)
		{
			sender.sendMessage(prefix + ChatColor.GREEN + " /tempmute <player> <s,m,h,d> <reason>");
			return true;
		}
		else if(Bukkit.getPlayer(args[0]) == null)
		{
			// The target must be online, since its UUID is taken from the live player.
			sender.sendMessage(prefix + ChatColor.RED + " Player not found.");
			return true;
		}
		else if(!(args[1].endsWith("s") || args[1].endsWith("m") || args[1].endsWith("h") || args[1].endsWith("d")))
		{
			sender.sendMessage(prefix + ChatColor.RED + " Please specify a unit of time.");
			return true;
		}
		else if(!args[1].matches("[0-9]+[smhd]"))
		{
			// Only digits followed by a single unit letter get past here, so "1.5h" or "h" is
			// rejected and exactly one branch below runs.
			sender.sendMessage(prefix + ChatColor.GREEN + " /tempmute <player> <s,m,h,d> <reason>");
			return true;
		}
		// A local variable, so every call starts from an empty reason.
		String reason = "";
		// Collects the words from args[2] on with single spaces, so "spam bot" stays "spam bot".
		for(int i = 2; i < args.length; i++)
		{
			reason = reason + (i > 2 ? " " : "") + args[i];
		}
		// Mute start time, in epoch milliseconds.
		me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".time", System.currentTimeMillis());
		me.solravan.BanSystem.Main.getInstance().saveConfig();
		// Each branch turns the digits into milliseconds with its own TimeUnit and words the
		// broadcast with the same number and unit name. For example, "2h" gives
		// TimeUnit.HOURS.toMillis(2) = 7,200,000.
		if(args[1].endsWith("s"))
		{
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.SECONDS.toMillis(Long.valueOf(args[1].replace("s",""))));
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily muted " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("s","") + " seconds" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
		}
		if(args[1].endsWith("m"))
		{
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.MINUTES.toMillis(Long.valueOf(args[1].replace("m",""))));
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily muted " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("m","") + " minutes" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
		}
		if(args[1].endsWith("h"))
		{
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.HOURS.toMillis(Long.valueOf(args[1].replace("h",""))));
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily muted " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("h","") + " hours" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
		}
		if(args[1].endsWith("d"))
		{
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.DAYS.toMillis(Long.valueOf(args[1].replace("d",""))));
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily muted " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("d","") + " days" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
		}
		// The expiry is now plus the duration read back from the config, so "45s" gives now +
		// 45,000.
		long expiry = System.currentTimeMillis() + me.solravan.BanSystem.Main.getInstance().getConfig().getLong("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration");
		me.solravan.BanSystem.Main.getInstance().getConfig().set("tempmute."+Bukkit.getPlayer(args[0]).getUniqueId() + ".expire", expiry);
		me.solravan.BanSystem.Main.getInstance().saveConfig();
		// Sent to every online player. The muted player learns of the mute only through this
		// broadcast.
		Bukkit.broadcastMessage(broadcast);
		return true;
	}
}
