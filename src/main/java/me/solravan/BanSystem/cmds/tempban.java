/*
 * Handles the tempban command. After the permission and argument checks it writes the ban's start
 * time, length in milliseconds, expiry time and kick text to the plugin config under
 * tempban.<player UUID>, and saves after each write. The length argument picks one of four unit
 * branches, and that branch sets both the stored duration and the broadcast text. The expiry is
 * then worked out from that stored duration. Last, the online target is kicked with the ban text
 * and the whole server is told.
 */
package me.solravan.BanSystem.cmds;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class tempban implements CommandExecutor
{
	/**
	 * These are read once, when the executor is built, so later edits to the settings are not
	 * picked up by this instance. The website closes the kick text as the appeal address.
	 */
	String website = me.solravan.BanSystem.Main.getInstance().settings.getString("website");
	String prefix = me.solravan.BanSystem.Main.getInstance().settings.getString("prefix");
	/**
	 * Per-call working values kept as fields of the one executor, so each run overwrites what the
	 * last one left. The regex check further down means broadcast and msg are always set again
	 * before they are used.
	 */
	String broadcast;
	String player;
	String reason = "";
	String msg;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
	{
		// Acts only for the tempban command name. Any other command routed here falls through and
		// still returns true.
		if(cmd.getName().equals("tempban"))
		{
			// A sender without the permission gets no reply. Returning true stops Bukkit from
			// printing the command's usage text.
			if(!sender.hasPermission("BanSystem.tempban"))
			{
				return true;
			}
			// Three arguments are the minimum: the target, the length and at least one word of
			// reason.
			if(args.length < 3)
			{
				sender.sendMessage(prefix + ChatColor.GREEN + " /tempban <player> <s,m,h,d> <reason>");
				return true;
			}
			else if(Bukkit.getPlayer(args[0]) == null)
			{
				// Only online players can be tempbanned, because the UUID, the kick and the name
				// below all come from the live player.
				sender.sendMessage(prefix + ChatColor.RED + " Player not found.");
				return true;
			}
			else if(!(args[1].endsWith("s") || args[1].endsWith("m") || args[1].endsWith("h") || args[1].endsWith("d")))
			{
				// A length whose last character is not s, m, h or d gets this hint.
				sender.sendMessage(prefix + ChatColor.RED + " Please specify a unit of time.");
				return true;
			}
			else if(!args[1].matches("[0-9]+[smhd]"))
			{
				// Input that passed the unit check but is not plain digits plus one unit letter
				// lands here, such as "h", "1.5h" or "-5m". Because of this check, exactly one of
				// the four branches below runs.
				sender.sendMessage(prefix + ChatColor.GREEN + " /tempban <player> <s,m,h,d> <reason>");
				return true;
			}
			// Ban start time, in epoch milliseconds.
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".time", System.currentTimeMillis());
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			// Joins every word from args[2] on with single spaces, so "spam bot" stays "spam bot".
			// Cleared first too, in case an earlier call stopped before the clearing at the end.
			reason = "";
			for(int i = 2; i < args.length; i++)
			{
				reason = reason + (i > 2 ? " " : "") + args[i];
			}
			// Worked example: "30m" skips this branch and enters the minutes one. There replace
			// leaves "30", and TimeUnit.MINUTES.toMillis(30) = 1,800,000 ms is stored as the
			// duration, while the broadcast reads "30 minutes".
			if(args[1].endsWith("s"))
			{
				me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.SECONDS.toMillis(Long.valueOf(args[1].replace("s",""))));
				me.solravan.BanSystem.Main.getInstance().saveConfig();
				// The broadcast quotes the full joined reason, as the kick message shows it.
				broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily banned " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("s","") + " seconds" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
			}
			if(args[1].endsWith("m"))
			{
				me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.MINUTES.toMillis(Long.valueOf(args[1].replace("m",""))));
				me.solravan.BanSystem.Main.getInstance().saveConfig();
				broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily banned " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("m","") + " minutes" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
			}
			if(args[1].endsWith("h"))
			{
				me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.HOURS.toMillis(Long.valueOf(args[1].replace("h",""))));
				me.solravan.BanSystem.Main.getInstance().saveConfig();
				broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily banned " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("h","") + " hours" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
			}
			if(args[1].endsWith("d"))
			{
				me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration", TimeUnit.DAYS.toMillis(Long.valueOf(args[1].replace("d",""))));
				me.solravan.BanSystem.Main.getInstance().saveConfig();
				broadcast = prefix + " " + ChatColor.RED + sender.getName() + ChatColor.GRAY + " temporarily banned " + ChatColor.RED + args[0] + ChatColor.GRAY + " for " + ChatColor.RED + args[1].replace("d","") + " days" + ChatColor.GRAY + "." + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + "'" + ChatColor.GREEN + ChatColor.ITALIC + reason + ChatColor.GRAY + "'";
			}
			// The expiry is now plus the duration read back from the config just written, so a
			// 1,800,000 ms ban ends half an hour from this clock reading. It uses a fresh reading,
			// not the stored .time.
			long expiry = System.currentTimeMillis() + me.solravan.BanSystem.Main.getInstance().getConfig().getLong("tempban."+Bukkit.getPlayer(args[0]).getUniqueId() + ".duration");
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban." + Bukkit.getPlayer(args[0]).getUniqueId() + ".expire", expiry);
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			// The matched player's exact name, which can differ from args[0] because getPlayer
			// also accepts partial or differently cased names.
			player = Bukkit.getPlayer(args[0]).getName();
			Date expire = new Date(me.solravan.BanSystem.Main.getInstance().getConfig().getLong("tempban." + Bukkit.getPlayer(player).getUniqueId() + ".expire"));
			// Date's deprecated getters return the day of month, a zero-based month and the years
			// since 1900, hence the +1 and +1900. The kick screen therefore shows day/month/year.
			msg = ChatColor.GRAY + "Banned by: " + ChatColor.RED + sender.getName() + "\n" + ChatColor.RED + "Reason: " + ChatColor.GRAY + reason + ChatColor.RED + "\n" + "Expirey Date: " + ChatColor.GRAY + expire.getDate() + "/" + (expire.getMonth()+1) + "/" + (expire.getYear()+1900) + "\n" + ChatColor.GRAY + "Ban appeal at: " + ChatColor.RED + website;

			// The kick comes before the broadcast and before the .msg write, while
			// getPlayer(args[0]) still finds the target online.
			Bukkit.getPlayer(args[0]).kickPlayer(msg);
			Bukkit.broadcastMessage(broadcast);
			// The kick text is kept under .msg, and here the player is looked up by his full name.
			me.solravan.BanSystem.Main.getInstance().getConfig().set("tempban." + Bukkit.getOfflinePlayer(player).getUniqueId() + ".msg", msg);
			me.solravan.BanSystem.Main.getInstance().saveConfig();
			reason = "";
			return true;
		}
		return true;
	}
}
