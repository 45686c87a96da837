/*
 * Tests the BanSystem plug-in end to end by checking two things after each step: the transcript
 * the server printed and the YAML files the plug-in saved under plugins/BanSystem. Each test gets
 * its own folder under target/servers, named after the test method. run feeds lines and returns
 * the output with '§' codes stripped. Expiry is forced by editing the plug-in's live configuration
 * through Main.getInstance() rather than by waiting. restart builds a new server on the same
 * folder, so a test can check what the plug-in keeps across a reload from disk.
 */
package me.solravan.BanSystem;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInfo;

/** Each test starts the stand-in server on an empty folder and drives the plug-in by console lines. */
class BanSystemTest {
	/**
	 * Expected lines mostly show this prefix as written, '&' codes included, because run strips
	 * only '§' codes; the lockdown kick is the one place the test expects it translated and then
	 * stripped to [BanSystem].
	 */
	static final String PREFIX = "&7[&4BanSystem&7]";
	static final String LOCKDOWN = PREFIX + " This is the message!";

	File folder;
	ByteArrayOutputStream output;
	Server server;

	@BeforeEach
	void start(TestInfo test) throws Exception {
		// Clearing leftovers from an earlier run makes the plug-in write its default files afresh
		// on start.
		folder = new File("target/servers/" + test.getTestMethod().get().getName());
		if (folder.exists()) {
			try (Stream<Path> paths = Files.walk(folder.toPath())) {
				// Reverse order visits children before their folders, since File.delete cannot
				// remove a folder that still holds files.
				paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
			}
		}
		restart();
	}

	/**
	 * The Server constructor points Bukkit's static calls at the new server, and start makes a new
	 * plug-in instance, which reads its files from disk again while the folder keeps them.
	 */
	void restart() throws Exception {
		output = new ByteArrayOutputStream();
		server = new Server(folder, new PrintStream(output, true, StandardCharsets.UTF_8));
		server.start();
	}

	/** What the server printed for these lines, colour codes left out. */
	String run(String... lines) {
		// Clearing first means only the output of these lines is returned.
		output.reset();
		for (String line : lines) {
			server.line(line);
		}
		// Removes '§' plus one lowercase colour or format code, so "§cAlex" becomes "Alex";
		// uppercase codes would stay.
		return output.toString(StandardCharsets.UTF_8).replaceAll("\u00a7[0-9a-fk-or]", "");
	}

	FileConfiguration file(String name) {
		// Reads the file on disk, so it sees only what the plug-in has saved, not unsaved changes
		// in its memory.
		return YamlConfiguration.loadConfiguration(new File(folder, "plugins/BanSystem/" + name));
	}

	/**
	 * The stub derives this from the name alone, so it matches the keys the plug-in writes under
	 * ban., tempban. and tempmute.
	 */
	static String uuid(String name) {
		return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
	}

	/**
	 * Day/month/year with no leading zeros in the system time zone; a single-digit day or month
	 * stays one digit.
	 */
	static String date(long millis) {
		LocalDate d = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
		return d.getDayOfMonth() + "/" + d.getMonthValue() + "/" + d.getYear();
	}

	@Test
	void startWritesDefaultsAndKeepsEditedSettings() throws Exception {
		FileConfiguration settings = file("settings.yml");
		assertEquals(PREFIX, settings.getString("prefix"));
		assertEquals(LOCKDOWN, settings.getString("lockdownMessage"));
		assertEquals("www.bansystemsite.org", settings.getString("website"));
		FileConfiguration config = file("config.yml");
		for (String section : new String[] {"ban", "mute", "tempban", "tempmute"}) {
			assertNotNull(config.getConfigurationSection(section), section);
		}
		// Comparing with Boolean.FALSE checks that a real boolean is stored, since getBoolean
		// would also give false for a missing key or a string.
		assertEquals(Boolean.FALSE, config.get("lockdown"));
		// /kick with no arguments answers the sender with the usage line and kicks no one.
		assertEquals("Steve joined\nto Steve: " + PREFIX + " /kick <player> <reason>\n", run("join Steve op", "Steve: /kick"));

		// Only the prefix is edited on disk, so after restart the plug-in must keep it while still
		// holding the default lockdown message.
		settings.set("prefix", "[Bans]");
		settings.save(new File(folder, "plugins/BanSystem/settings.yml"));
		restart();
		assertEquals("[Bans]", file("settings.yml").getString("prefix"));
		assertEquals(LOCKDOWN, file("settings.yml").getString("lockdownMessage"));
		assertEquals("Steve joined\nto Steve: [Bans] /kick <player> <reason>\n", run("join Steve op", "Steve: /kick"));
	}

	@Test
	void banRefusesLoginUntilUnban() {
		run("join Steve op", "join Alex");
		String screen = "Banned by: Steve\nReason: griefing\nDate: " + date(System.currentTimeMillis()) + "\nSubmit a ban appeal at: www.bansystemsite.org";
		assertEquals("Alex was kicked: " + screen + "\nbroadcast: " + PREFIX + " Steve banned Alex for griefing.\n", run("Steve: /ban Alex griefing"));
		assertEquals("Alex could not join: " + screen + "\n", run("join Alex"));

		// Bob never joined, so there is only the broadcast and no kick, but the ban still refuses
		// his later login.
		assertEquals("broadcast: " + PREFIX + " Steve banned Bob for spam bot.\n", run("Steve: /ban Bob spam bot"));
		assertTrue(run("join Bob").startsWith("Bob could not join: Banned by: Steve\nReason: spam bot\n"));
		assertEquals("to Steve: " + PREFIX + " /ban <player> <reason>\n", run("Steve: /ban Carl"));
		// A ban typed at the console prints nothing and, as the next check shows, stores no entry.
		assertEquals("", run("console: /ban Carl x"));
		assertFalse(file("config.yml").contains("ban." + uuid("Carl")));

		assertEquals("to Steve: " + PREFIX + " unbanned Alex\nAlex joined\n", run("Steve: /unban Alex", "join Alex"));
		assertFalse(file("config.yml").contains("ban." + uuid("Alex")));
		assertEquals("to CONSOLE: " + PREFIX + " That player is not banned.\n", run("console: /unban Alex"));
	}

	@Test
	void tempbanRefusesLoginUntilExpiry() {
		run("join Steve op", "join Alex");
		// Taken before the command so that the stored time and expiry can be bounded.
		long before = System.currentTimeMillis();
		String out = run("Steve: /tempban Alex 10m spam bot");
		ConfigurationSection ban = file("config.yml").getConfigurationSection("tempban." + uuid("Alex"));
		assertEquals(600000, ban.getLong("duration"));
		assertTrue(ban.getLong("time") >= before);
		// 10m is 600000 ms; expire must be at least time + 600000 and within ten seconds of slack
		// after before + 600000.
		assertTrue(ban.getLong("expire") >= ban.getLong("time") + 600000 && ban.getLong("expire") < before + 610000);
		String screen = "Banned by: Steve\nReason: spam bot\nExpirey Date: " + date(ban.getLong("expire")) + "\nBan appeal at: www.bansystemsite.org";
		assertEquals("Alex was kicked: " + screen + "\nbroadcast: " + PREFIX + " Steve temporarily banned Alex for 10 minutes.\nReason: 'spam bot'\n", out);
		// The stored kick screen keeps its '§' codes, so it is stripped the same way before
		// comparing.
		assertEquals(screen, ban.getString("msg").replaceAll("\u00a7[0-9a-fk-or]", ""));
		assertEquals("Alex could not join: " + screen + "\n", run("join Alex"));

		// Setting expiry 1 ms in the past on the live config makes the next login see an expired
		// ban; the plug-in must then let Alex in and remove the entry from the saved file.
		Main.getInstance().getConfig().set("tempban." + uuid("Alex") + ".expire", System.currentTimeMillis() - 1);
		assertEquals("Alex joined\n", run("join Alex"));
		assertFalse(file("config.yml").contains("tempban." + uuid("Alex")));

		assertEquals("to Steve: " + PREFIX + " /tempban <player> <s,m,h,d> <reason>\n", run("Steve: /tempban Alex 10m"));
		// Bob is not online, so tempban answers Player not found, unlike /ban, which accepted an
		// offline name.
		assertEquals("to Steve: " + PREFIX + " Player not found.\n", run("Steve: /tempban Bob 10m x"));
		// 10 with no unit letter is refused and, as the following check confirms, stores nothing.
		assertEquals("to Steve: " + PREFIX + " Please specify a unit of time.\n", run("Steve: /tempban Alex 10 x"));
		assertFalse(file("config.yml").contains("tempban." + uuid("Alex")));
	}

	@Test
	void kickShowsScreenAndBroadcast() {
		run("join Steve op", "join Alex");
		// The kick removes Alex from the online players, so his next chat line gives "is not
		// online".
		assertEquals("Alex was kicked: Kicked by: Steve\nReason: spam bot\nbroadcast: " + PREFIX + " Steve kicked Alex for 'spam bot'\nAlex is not online\n",
				run("Steve: /kick Alex spam bot", "Alex: hello"));
		assertEquals("to Steve: " + PREFIX + " Player not found.\n", run("Steve: /kick Alex again"));
	}

	@Test
	void muteStopsChatAndMsgUntilUnmute() {
		run("join Steve op", "join Alex");
		assertEquals("broadcast: " + PREFIX + " Steve has muted Alex for 'spam'\n", run("Steve: /mute Alex spam"));
		String muted = "to Alex: " + PREFIX + " You have been muted.\n";
		assertEquals(muted, run("Alex: hello"));
		assertEquals(muted, run("Alex: /msg Steve hi"));
		// Mute blocks chat and /msg only; /spawn is not a plug-in command, so the server just
		// reports it issued.
		assertEquals("Alex issued /spawn\n", run("Alex: /spawn"));

		assertEquals("to Steve: " + PREFIX + " unmuted Alex\n<Alex> hello\n", run("Steve: /unmute Alex", "Alex: hello"));
		assertEquals("to Steve: " + PREFIX + " That player is not muted.\n", run("Steve: /unmute Alex"));
	}

	@Test
	void tempmuteStopsChatAndMsgUntilExpiry() {
		run("join Steve op", "join Alex");
		assertEquals("broadcast: " + PREFIX + " Steve temporarily muted Alex for 2 minutes.\nReason: 'spam bot'\n", run("Steve: /tempmute Alex 2m spam bot"));
		// \Q and \E quote the prefix, whose brackets are regex syntax; right after a 2m mute under
		// 120 s remain, and the test accepts 110 to 119 s, shown as 1 minutes and 50 to 59
		// seconds.
		String muted = "to Alex: \\Q" + PREFIX + "\\E You have been muted. You will be unmuted in 1 minutes and 5\\d seconds.\n";
		assertTrue(run("Alex: hello").matches(muted));
		assertTrue(run("Alex: /msg Steve hi").matches(muted));

		// Same forced expiry as for tempban: the next chat line must pass and the entry must leave
		// the saved file.
		Main.getInstance().getConfig().set("tempmute." + uuid("Alex") + ".expire", System.currentTimeMillis() - 1);
		assertEquals("<Alex> hello\n", run("Alex: hello"));
		assertFalse(file("config.yml").contains("tempmute." + uuid("Alex")));

		assertEquals("to Steve: " + PREFIX + " /tempmute <player> <s,m,h,d> <reason>\n", run("Steve: /tempmute Alex 2m"));
		assertEquals("to Steve: " + PREFIX + " Player not found.\n", run("Steve: /tempmute Bob 2m x"));
		assertEquals("to Steve: " + PREFIX + " Please specify a unit of time.\n", run("Steve: /tempmute Alex 2 x"));
	}

	@Test
	void lockdownKicksAndRefusesAllButBypass() {
		run("join Steve op", "join Alex");
		// Locking kicks the non-op Alex while the op Steve stays and can still chat.
		assertEquals("to Steve: " + PREFIX + " The server is now on lockdown\nAlex was kicked: [BanSystem] This is the message!\n<Steve> still here\n",
				run("Steve: /lockdown", "Steve: still here"));
		assertTrue(file("config.yml").getBoolean("lockdown"));
		// A refused login shows the lockdown message untranslated, and Bob joins because he is op.
		assertEquals("Alex could not join: " + LOCKDOWN + "\nBob joined\n", run("join Alex", "join Bob op"));
		assertEquals("to Steve: " + PREFIX + " The server is now unlocked\nAlex joined\n", run("Steve: /lockdown", "join Alex"));
	}

	@Test
	void commandsWithoutPermissionChangeNothing() throws IOException {
		// The mute on Bob and the ban on Carl give /unmute and /unban something they could undo.
		run("join Steve op", "join Alex", "join Bob", "Steve: /mute Bob spam", "Steve: /ban Carl spam");
		// The file text is kept so it can be compared byte for byte after the refused commands.
		String config = Files.readString(new File(folder, "plugins/BanSystem/config.yml").toPath());
		// Alex is not op, and the stub player grants permissions only to ops, so every command
		// here must print nothing.
		for (String command : new String[] {"/ban Bob x", "/tempban Bob 1m x", "/kick Bob x", "/mute Steve x", "/tempmute Bob 1m x", "/unmute Bob", "/unban Carl", "/lockdown"}) {
			assertEquals("", run("Alex: " + command), command);
		}
		assertEquals(config, Files.readString(new File(folder, "plugins/BanSystem/config.yml").toPath()));
		assertEquals("<Steve> hi\n", run("Steve: hi"));
		// Bob's mute from the setup is still in force.
		assertEquals("to Bob: " + PREFIX + " You have been muted.\n", run("Bob: hi"));
	}
}
