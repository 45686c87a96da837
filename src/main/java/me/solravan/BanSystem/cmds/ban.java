/*
 * Handles /ban for player senders. It builds a kick screen from the issuer, reason, current date
 * and appeal website, then stores it under ban.<uuid>.msg in config.yml for PlayerLogin to show.
 * It also kicks the target if online and announces the ban. Non-player senders and players without
 * BanSystem.Ban get no reply.
 */
package me.solravan.BanSystem.cmds;

import java.util.Date;

import me.solravan.BanSystem.Main;

import org.bukkit.Bukkit;
import static org.bukkit.ChatColor.*;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ban implements CommandExecutor{

	String prefix = Main.getInstance().settings.getString("prefix");
	String website = Main.getInstance().settings.getString("website");

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if(cmd.getName().equals("ban")){
			if(sender instanceof Player){
				Player p = (Player)sender;
				if(!p.hasPermission("BanSystem.Ban")){
					return true;
				}
				// At least a name and one reason word are needed.
				if(args.length < 2){
					p.sendMessage(prefix+GREEN+" /ban <player> <reason>");
					return true;
				}
				if(args.length >= 2){
						// d day
						// m - 1
						// y - 1900
						
						Date d = new Date(System.currentTimeMillis());
						// With the deprecated Date getters, getDate is the day of the month,
						// getMonth counts from 0 and getYear from 1900. The result is
						// day/month/year without zero padding.
						String date = d.getDate()+"/"+(d.getMonth()+1)+"/"+(d.getYear()+1900);
						
						OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
						String reason = "";
						// Joins the args from index 1 with single spaces, so args {name, spam,
						// bots} gives "spam bots".
						for(int i = 1; i < args.length; i++){
							reason = reason+(i > 1 ? " " : "")+args[i];
						}
						String msg = RED+"Banned by: "+RED+p.getName()+"\n"+RED+"Reason: "+GRAY+reason+"\n"+RED+"Date: "+YELLOW+date+GRAY+"\n"+"Submit a ban appeal at: "+RED+website;
						// The UUID is looked up from the name via getOfflinePlayer, so the target
						// need not be online; an online one is kicked with the ban screen.
						Main.getInstance().getConfig().set("ban."+Bukkit.getOfflinePlayer(args[0]).getUniqueId()+".msg", msg);
						Main.getInstance().saveConfig();
						// getPlayerExact matches only the full name.
						if(Bukkit.getPlayerExact(args[0]) != null){
							Bukkit.getPlayerExact(args[0]).kickPlayer(msg);
						}
						Bukkit.broadcastMessage(prefix+RED+" "+p.getName()+GRAY+" banned "+RED+target.getName()+GRAY+" for "+RED+reason+GRAY+".");
						return true;
				}
			}
		}
		// Always true, so Bukkit never prints the declared usage text.
		return true;
	}

}
