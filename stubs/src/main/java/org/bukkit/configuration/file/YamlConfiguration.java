// Stand-in for Bukkit's YamlConfiguration: a flat key/value YAML file, read and written by SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration{
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void load(File file) throws IOException, InvalidConfigurationException{
		values.clear();
		try(Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)){
			Map<?, ?> map = (Map<?, ?>) new Yaml().load(in);
			if(map != null)
				for(Map.Entry<?, ?> entry : map.entrySet())
					values.put(String.valueOf(entry.getKey()), entry.getValue());
		}catch(YAMLException | ClassCastException e){
			throw new InvalidConfigurationException(e);
		}
	}
	/**
	 * Unlike Bukkit, which creates missing parent folders before saving, this stub writes the file
	 * directly.
	 */
	public void save(File file) throws IOException{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)){
			new Yaml(options).dump(values, out);
		}
	}
	public String getString(String path){
		Object value = values.get(path);
		return value == null ? null : value.toString();
	}
	public int getInt(String path, int def){
		Object value = values.get(path);
		return value instanceof Number ? ((Number) value).intValue() : def;
	}
	public boolean isSet(String path){
		return values.containsKey(path);
	}
	/**
	 * Paths stay flat here, so "a.b" is one literal key, unlike Bukkit, which splits paths at dots
	 * into nested sections.
	 */
	public void set(String path, Object value){
		values.put(path, value);
	}
}
