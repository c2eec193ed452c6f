// Stand-in for Bukkit's PluginDescriptionFile: a plugin's name, version, main class and commands, read from its plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class PluginDescriptionFile{
	private final Map<String, Object> values;

	public PluginDescriptionFile(InputStream in){
		values = new Yaml().load(in);
	}
	/**
	 * Missing keys give "null". Bukkit's constructor throws.
	 */
	public String getName(){
		return String.valueOf(values.get("name"));
	}
	public String getVersion(){
		return String.valueOf(values.get("version"));
	}
	public String getMain(){
		return String.valueOf(values.get("main"));
	}
	@SuppressWarnings("unchecked")
	public Map<String, Map<String, Object>> getCommands(){
		return (Map<String, Map<String, Object>>) values.get("commands");
	}
}
