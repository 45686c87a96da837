/* Stand-in for the Bukkit server API: an online player; ops hold every permission. */
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public class Player extends OfflinePlayer implements CommandSender {
	private final boolean op;

	public Player(String name, boolean op) {
		super(name);
		this.op = op;
	}

	@Override
	public boolean hasPermission(String permission) {
		return op;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().sendMessage(this, message);
	}

	public void kickPlayer(String message) {
		Bukkit.getServer().kickPlayer(this, message);
	}
}
