// Stand-in for Bukkit's JavaPlugin: the base of a plugin, with its description, data folder and jar resources.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin{
	private PluginDescriptionFile description;
	private File dataFolder;

	public void init(PluginDescriptionFile description, File dataFolder){
		this.description = description;
		this.dataFolder = dataFolder;
	}
	public PluginDescriptionFile getDescription(){
		return description;
	}
	public File getDataFolder(){
		return dataFolder;
	}
	public InputStream getResource(String fileName){
		return getClass().getClassLoader().getResourceAsStream(fileName);
	}
	/**
	 * Abstract here, whereas Bukkit gives all three empty defaults, with onCommand returning
	 * false.
	 */
	public abstract void onEnable();
	public abstract void onDisable();
	public abstract boolean onCommand(CommandSender sender, Command command, String commandLabel, String[] args);
}
