/*
 * Stand-in for the Bukkit server and its API; not a Minecraft server. It loads the plug-in named by
 * plugin.yml on the classpath, then reads console lines that make players join, quit, chat and type
 * commands, and prints what players and the console are sent, each broadcast and each kick.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}

		@Override
		public void sendMessage(String message) {
			Server.this.sendMessage(this, message);
		}
	};
	private Map<String, Object> description;
	private JavaPlugin plugin;

	/** The plug-in's data folder lies under folder; out receives what the server prints. */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
	}

	/** Runs in the working directory, reading console lines until "stop" or the end of input. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			try {
				server.line(line);
			} catch (RuntimeException e) {
				e.printStackTrace(System.out);
			}
		}
		server.plugin.onDisable();
	}

	/** Creates the main class that plugin.yml names and enables it. */
	public void start() throws IOException, ReflectiveOperationException {
		try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	/** One console line: "join NAME [op]", "quit NAME", "NAME: TEXT" or "console: /COMMAND ARGS". */
	public void line(String line) {
		String[] words = line.trim().split(" +");
		if (words[0].equals("join") && words.length > 1) {
			Player player = new Player(words[1], words.length > 2 && words[2].equals("op"));
			PlayerLoginEvent login = pluginManager.callEvent(new PlayerLoginEvent(player));
			if (login.getResult() == PlayerLoginEvent.Result.ALLOWED) {
				players.put(player.getName(), player);
				out.println(player.getName() + " joined");
			} else {
				out.println(player.getName() + " could not join: " + login.getKickMessage());
			}
			return;
		}
		if (words[0].equals("quit") && words.length > 1) {
			out.println(words[1] + (players.remove(words[1]) == null ? " is not online" : " left"));
			return;
		}
		int colon = line.indexOf(": ");
		if (colon < 0) {
			out.println("Unknown console line: " + line);
			return;
		}
		String name = line.substring(0, colon), text = line.substring(colon + 2);
		Player player = players.get(name);
		if (name.equals("console")) {
			dispatch(console, text);
		} else if (player == null) {
			out.println(name + " is not online");
		} else if (text.startsWith("/")) {
			if (!pluginManager.callEvent(new PlayerCommandPreprocessEvent(player, text)).isCancelled()) {
				dispatch(player, text);
			}
		} else if (!pluginManager.callEvent(new AsyncPlayerChatEvent(player, text)).isCancelled()) {
			out.println("<" + name + "> " + text);
		}
	}

	private void dispatch(CommandSender sender, String text) {
		String[] words = text.replaceFirst("^/", "").split(" +");
		PluginCommand command = plugin.getCommand(words[0]);
		if (command == null) {
			out.println(sender.getName() + " issued " + text);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public File getFolder() {
		return folder;
	}

	public Map<String, Object> getDescription() {
		return description;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Player getPlayer(String name) {
		return players.get(name);
	}

	/** A copy, so that a player may be kicked while the list is walked. */
	public List<Player> getOnlinePlayers() {
		return new ArrayList<>(players.values());
	}

	public void broadcastMessage(String message) {
		out.println("broadcast: " + message);
	}

	public void sendMessage(CommandSender receiver, String message) {
		out.println("to " + receiver.getName() + ": " + message);
	}

	public void kickPlayer(Player player, String message) {
		players.remove(player.getName());
		out.println(player.getName() + " was kicked: " + message);
	}
}
