// Stand-in for a Minecraft server: loads one plugin, enables it, runs one player's typed commands and disables it at end of input.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer{
	private final PluginDescriptionFile description;
	private final JavaPlugin plugin;
	private final StandInPlayer player;

	/**
	 * Load the plugin whose plugin.yml the loader finds, with its data folder in pluginsFolder, and enable it
	 */
	public StandInServer(ClassLoader loader, File pluginsFolder, PrintStream out) throws Exception{
		description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
		plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(pluginsFolder, description.getName()));
		player = new StandInPlayer(out);
		plugin.onEnable();
	}
	/**
	 * Run each line as the player's command until end of input, then disable the plugin
	 */
	public void run(BufferedReader in) throws IOException{
		String line;
		while((line = in.readLine()) != null){
			String[] words = line.trim().replaceFirst("^/", "").split(" +");
			String label = words[0];
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			Map<String, Object> command = description.getCommands().get(label);
			try{
				if(command != null){
					// On false, this sends "Usage: " plus the usage with <command> kept. Bukkit
					// sends the usage alone, with <command> swapped for the label.
					if(!plugin.onCommand(player, new Command(), label, args))
						player.sendMessage("Usage: " + command.get("usage"));
				}else if(label.equals("give")){
					player.setItemInHand(new ItemStack(Material.valueOf(args[0].toUpperCase()),
							args.length > 1 ? Integer.parseInt(args[1]) : 1, args.length > 2 ? Short.parseShort(args[2]) : 0));
				}else{
					player.sendMessage("Unknown command.");
				}
			}catch(RuntimeException e){
				e.printStackTrace();
				player.sendMessage("An internal error occurred while running that command.");
			}
		}
		plugin.onDisable();
	}
	public static void main(String[] args) throws Exception{
		File jar = new File(args[0]).getAbsoluteFile();
		ClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, StandInServer.class.getClassLoader());
		new StandInServer(loader, jar.getParentFile(), System.out).run(new BufferedReader(new InputStreamReader(System.in)));
	}
}
