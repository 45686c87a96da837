/* Stand-in for the Bukkit server API: the colour codes the plug-in uses. */
package org.bukkit;

public enum ChatColor {
	RED('c'), GREEN('a'), GRAY('7'), YELLOW('e'), ITALIC('o');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Turns altColorChar followed by a colour or format code into the '§' form. */
	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll(java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00a7");
	}
}
