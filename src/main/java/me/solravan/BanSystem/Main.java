/*
 * Plugin entry point. On enable it publishes itself as the static instance, loads settings.yml and
 * fills in a default prefix, lockdown message and website. It then registers the command executors
 * and the three listeners, and makes sure config.yml has the ban, mute, tempban and tempmute
 * sections and a lockdown flag. Executors and listeners reach all state through getInstance(), so
 * the instance must be set before any of them is constructed. settings.yml holds display text and
 * config.yml holds the punishment records.
 */
package me.solravan.BanSystem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import me.solravan.BanSystem.Listeners.ChatEvent;
import me.solravan.BanSystem.Listeners.PlayerLogin;
import me.solravan.BanSystem.Listeners.cmdListener;
import me.solravan.BanSystem.cmds.ban;
import me.solravan.BanSystem.cmds.kick;
import me.solravan.BanSystem.cmds.lockdown;
import me.solravan.BanSystem.cmds.mute;
import me.solravan.BanSystem.cmds.tempban;
import me.solravan.BanSystem.cmds.tempmute;
import me.solravan.BanSystem.cmds.unban;
import me.solravan.BanSystem.cmds.unmute;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	/**
	 * Null until onEnable runs, yet every executor and listener field initializer dereferences it.
	 */
	public static Main instance;
	public File settingsFile = new File(this.getDataFolder(), "settings.yml");
	/**
	 * Parsed once at construction and again by loadSettingsData in onEnable.
	 */
	public FileConfiguration settings = YamlConfiguration.loadConfiguration(settingsFile);
	
	public static Main getInstance(){
		return instance;
	}
	
	public void onEnable(){
		// Must come first, because constructing any executor or listener below reads
		// Main.getInstance().settings in a field initializer.
		instance = this;
		// Loaded, and its defaults written, before the executors are built, so their cached prefix
		// and website come from the file.
		loadSettingsData(); 
		if(settings.getString("prefix") == null){
			settings.set("prefix", "&7[&4BanSystem&7]");
			saveSettingsData();
		}
		if(settings.getString("lockdownMessage") == null){
			// Built from the prefix defaulted just above, so on a fresh file the lockdown message
			// starts with it.
			settings.set("lockdownMessage", settings.getString("prefix")+" This is the message!");
			saveSettingsData();
		}
		
		if(settings.getString("website") == null){
			settings.set("website", "www.bansystemsite.org");
			saveSettingsData();
		}
		
		// getCommand returns null for a command the plugin does not declare, so each name here
		// must be declared as a plugin command.
		getCommand("ban").setExecutor(new ban());
		getCommand("tempban").setExecutor(new tempban());
		getCommand("kick").setExecutor(new kick());
		getCommand("tempmute").setExecutor(new tempmute());
		getCommand("mute").setExecutor(new mute());
		getCommand("unmute").setExecutor(new unmute());
		getCommand("unban").setExecutor(new unban());
		getCommand("lockdown").setExecutor(new lockdown());
		
		Bukkit.getPluginManager().registerEvents(new cmdListener(), this);
		Bukkit.getPluginManager().registerEvents(new PlayerLogin(), this);
		Bukkit.getPluginManager().registerEvents(new ChatEvent(), this);
		
		
		
		
		// The listeners call contains on these sections without a null check, so each one is
		// created empty when absent.
		if(getConfig().getConfigurationSection("ban") == null){
			getConfig().createSection("ban");
			saveConfig();
		}
		if(getConfig().getConfigurationSection("mute") == null){
			getConfig().createSection("mute");
			saveConfig();
		}
		if(getConfig().getConfigurationSection("tempban") == null){
			getConfig().createSection("tempban");
			saveConfig();
		}
		if(getConfig().getConfigurationSection("tempmute") == null){
			getConfig().createSection("tempmute");
			saveConfig();
		}
		// Defaults to unlocked so that PlayerLogin and lockdown read a definite boolean.
		if(!getConfig().contains("lockdown")){
			getConfig().set("lockdown", false);
			saveConfig();
		}
	}
	
	public void onDisable(){
		
	}
	
	public void saveSettingsData(){
		try {
			settings.save(settingsFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
    public void loadSettingsData(){
        // An existing file is parsed. Load errors are printed, and settings keeps whatever it
        // already held.
        if (settingsFile.exists()){
            try {
                settings.load(settingsFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (InvalidConfigurationException e) {
                e.printStackTrace();
            }
        }else{
        	// A missing file is created by saving the current, empty settings.
        	try {
				settings.save(settingsFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
}
