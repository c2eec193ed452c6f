/*
 * Lets players write text onto paper items in a Bukkit server. Each written stack keeps a numeric
 * id in its durability, and the text is stored under that id as a key in texts.yml, which is
 * loaded into the shared static texts configuration on enable and saved on disable. onCommand
 * sends /readable subcommands to reload, save, version and help, and sends the player-only /write,
 * /read and /erase to their handlers. Writing picks an id with getNextData and folds it into a
 * short with getShortData; reading unfolds the durability with getItemExpandedData and looks the
 * id up. A durability of 0 always means blank paper.
 */
package net.zenvador.Readable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class ReadablePlugin extends JavaPlugin{
	
	/**
	 * Set in initPlugin; onCommand reaches loadTexts and saveTexts through this static reference.
	 */
	public static ReadablePlugin plugin;
	public static YamlConfiguration texts;
	public static File textsFile;
	/**
	 * Set to false before each load and to true only after texts.load returns, so it records
	 * whether the last load worked; saveTexts and the reload and save replies both depend on it.
	 */
	public static boolean textsLoaded;
	public PluginDescriptionFile pdf;
	public final Logger logger = Logger.getLogger("Minecraft");
	
	/**
	 * Must run before loadTexts and any logging, because those use textsFile and pdf.
	 */
	public void initPlugin(){
		plugin = this;
		pdf = plugin.getDescription();
		textsFile = new File(plugin.getDataFolder(), "texts.yml");
		
	}
	
	public void onEnable(){
		initPlugin();
		loadTexts();
		logInfo(pdf.getName() + " version " + pdf.getVersion() + " is now enable." );
	}
	public void onDisable(){
		saveTexts();
		logInfo(pdf.getName() + " version " + pdf.getVersion() + " is now disable." );
	}
	
	/**
	 * Log info message prefixed with the name of the plugin
	 * @param info the message
	 */
	public void logInfo(String info){
		logger.info("[" + pdf.getName() + "] " + info);
	}
	/**
	 * Log warn message prefixed with the name of the plugin
	 * @param info the message
	 */
	public void logWarn(String info){
		logger.warning("[" + pdf.getName() + "] " + info);
	}
	public void loadTexts(){
		// On first start the data folder is created (one level, mkdir) and the bundled texts.yml
		// is copied in before the load below.
		if(!textsFile.exists()){
			logWarn("Texts files doesn't exist!");
			textsFile.getParentFile().mkdir();
			logInfo("Default texts files deployed.");
			loadDefault("texts.yml", textsFile);
						
		}
		try {
			// A fresh configuration replaces the old one, so a reload drops any in-memory changes
			// that were not saved first.
			texts = new YamlConfiguration();
			textsLoaded = false;
			texts.load(textsFile);
			textsLoaded = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}finally{
			// When loading failed, texts is left as an empty configuration that is not saved over the file.
			logInfo(textsLoaded ? "Texts loaded." : "Texts not loaded, texts.yml is left as it is.");
		}
	}
	/**
	 * Copy default config file from jar to plugin config directory
	 * @param fileName name of file to copy (exemple: test.txt)
	 * @param file destination file
	 */
	public void loadDefault(String fileName, File file){

		try {
			OutputStream out = new FileOutputStream(file);

			// Copies the jar resource in 1024-byte chunks until read returns -1 at end of stream.
			byte buf[]=new byte[1024];
			int len;
			InputStream in = getResource(fileName);
			while((len=in.read(buf))!=-1)
				out.write(buf,0,len);
			out.close();
			in.close();

		} catch (Exception e) {
			e.printStackTrace();
		}



	}
	/**
	 * get a text from texts.yml
	 * @param id the number of the text
	 * @return the text
	 */
	public String getText(int id){
		logInfo("Text " + id + " is being read.");
		// Keys are the decimal id as text, so id 7 is looked up as "7"; the result is null when no
		// such key exists.
		return texts.getString("" + id);
		
	}
	public void saveTexts(){
		// After a failed load, texts is empty, so saving would replace the file on disk with
		// nothing; skipping the save keeps the file as it is.
		if(!textsLoaded){
			logWarn("Texts not saved: texts.yml failed to load, mend it and reload.");
			return;
		}
		try {
			texts.save(textsFile);
			logInfo("Texts saved.");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	public boolean onCommand(CommandSender sender, Command command,
			String commandLabel, String[] args) {
		// commandLabel is the label as typed. A bare /readable with no arguments sends nothing and
		// still returns true.
		if(commandLabel.equals("readable")){
			if(args.length > 0 && args[0] != null){
				if(args[0].equals("reload")){
					plugin.loadTexts();
					sender.sendMessage(textsLoaded ? "Texts reloaded." : "Texts failed to load, see the server log.");
				}else if(args[0].equals("save")){
					plugin.saveTexts();
					sender.sendMessage(textsLoaded ? "Texts saved." : "Texts not saved: texts.yml failed to load.");
				}else if(args[0].equals("version")){
					sender.sendMessage("The version of " + pdf.getName() + " is " + pdf.getVersion());
				}else if(args[0].equals("help")){
					sender.sendMessage("To write text to a paper, take one blank sheet of paper in your hands and type '"
							+ ChatColor.GOLD + "/write" + ChatColor.GREEN+ " <yourtext>" + ChatColor.WHITE + "'."
							+ " If you have several papers in hands " + ChatColor.RED + "all of them" +
									ChatColor.WHITE + " will be write. To clear sheets type '" + ChatColor.GOLD
									+ "/erase'" + ChatColor.WHITE + "."
									);
				}else{
					sender.sendMessage(ChatColor.RED + "Bad command, try arguments: " + ChatColor.GREEN
							+ "reload" + ChatColor.WHITE + ","
							+ ChatColor.GREEN + "save" + ChatColor.WHITE + ","
							+ ChatColor.GREEN + "version" + ChatColor.WHITE + " or "				
							+ ChatColor.GREEN + "help" + ChatColor.WHITE + ".");
				}
			}
		}else if(!(sender instanceof Player)){
			sender.sendMessage("Only players can write, read or erase papers.");
		} else if(commandLabel.equals("write")){
			// Returning false makes Bukkit show the command's usage message.
			if(args.length == 0)
				return false;
			writeText((Player) sender , args);
		}else if(commandLabel.equals("read")){
			readText((Player) sender);
		}else if(commandLabel.equals("erase")){
			erasePaper((Player) sender);
		}
		
		
		return true;
	}
	private void erasePaper(Player player){
		// The stack size is kept so the whole stack is replaced with the same count.
		int amount = player.getItemInHand().getAmount();
		if(player.getItemInHand().getType().getId() != Material.PAPER.getId()){
			player.sendMessage("You only can erase pages.");
			return;
		}
		// Durability 0 marks the paper as blank again; the old text entry is left in texts.yml.
		player.setItemInHand(new ItemStack(Material.PAPER, amount, (short)0, (byte)0));
		if(amount == 1){
			player.sendMessage("That paper is now blank.");
		}else{
			player.sendMessage("Those papers are now blank.");
		}
	}
	/**
	 * write text on paper
	 * @param player
	 * @param args
	 */
	public void writeText(Player player, String[] args){
		int itemData = getItemInHandExpandedData(player);
		// The flag counts only when the held item already has a stored text. On blank paper,
		// "-add" is therefore written as the first word of the text.
		boolean addText = ((args[0].equals("-add") || args[0].equals("-a"))
			&& getText(itemData) != null);
		
		boolean itemIsPaper = (player.getItemInHand().getType().getId() == Material.PAPER.getId());
		int amount =  player.getItemInHand().getAmount();
		int data;
		// Written to only when the paper is blank or is being added to. Non-blank paper without a
		// valid -add falls to the next branch.
		if(itemIsPaper && (itemData == 0 || addText)){
			String text;

			// In add mode the stored text is the prefix, and args[0] (the flag) is skipped because
			// the loop starts at 1. For example, stored "hello" followed by /write -a world gives
			// "hello world".
			if(!addText){
				text = args[0];
				data = getNextData();
			}else{
				text = getText(itemData);
				data = itemData;
			}
			for(int i = 1; i < args.length; i++){
				text = text + " " + args[i];
			}
			// The cap applies after appending, so added words beyond 512 characters are cut off.
			if(text.length()>512){
				text = text.substring(0, 512);
			}
			texts.set(data + "", text);

			// Every paper in the stack gets the same folded id, so they all share one text.
			ItemStack item = new ItemStack(Material.PAPER, amount, getShortData(data));
			player.setItemInHand(item);
			if(!addText){
				if(amount == 1){
					player.sendMessage("Text is now written on that paper.");	
				}else{
					player.sendMessage("Text is now written on those papers.");
				}
			}else{
				if(amount == 1){
					player.sendMessage("Text is now added on that paper.");	
				}else{
					player.sendMessage("Text is now added on those papers.");
				}
			}
			
			
			
		}else if(itemIsPaper && itemData != 0){
			if(amount == 1){
				player.sendMessage("This page isn't blank, erase it, or add text with " + ChatColor.GOLD + "/write -add " +
						ChatColor.GREEN + "<yourtext>" + ChatColor.WHITE + " or " + ChatColor.GOLD
						+ "/write -a " + ChatColor.GREEN + "<yourtext>" + ChatColor.WHITE + 
						". The text max length is " + ChatColor.RED + "512" + ChatColor.WHITE + " characters.");	
			}else{
				player.sendMessage("These pages aren't blank, erase them, or add text with " + ChatColor.GOLD + "/write -add " +
						ChatColor.GREEN + "<yourtext>" + ChatColor.WHITE + " or " + ChatColor.GOLD
						+ "/write -a " + ChatColor.GREEN + "<yourtext>" + ChatColor.WHITE + 
						". The text max length is " + ChatColor.RED + "512" + ChatColor.WHITE + " characters.");
			}
		}else{
			player.sendMessage("You only can write on pages.");
		}
		
	}
	/**
	 * Fold a text id into the short range of item data; 0 is kept for blank paper
	 */
	public short getShortData(int data){
		// Ids above 32767 are shifted down by 65536; for example, 40000 becomes -25536. Id 65536
		// folds to 0, which is reserved for blank paper, so it is forced to 1, which is already
		// the id of another text.
		while(data > Short.MAX_VALUE)
			data = data - 65536;
		if(data == 0){
			logWarn("The storage capacity of texts is exceeded. "
					+ "That probably break the texts synch.");
			logWarn("Do some cleaning in the texts.yml file "
					+ "if you want continu using Readable.");
			data = 1;
		}
		return (short)data;
	}
	/**
	 * Get expanded data of the item that player holds
	 * @param player
	 * @return
	 */
	public int getItemInHandExpandedData(Player player){	
		ItemStack item = player.getItemInHand();
		return getItemExpandedData(item);
	}
	/**
	 * Masking with 0xFFFF reverses getShortData for ids up to 65535; for example, -25536 & 0xFFFF
	 * gives 40000.
	 */
	public int getItemExpandedData(ItemStack item){
		// Unfold the signed item data back into the id it was folded from (-32768 is 32768)
		return item.getDurability() & 0xFFFF;
	}
	/**
	 * Return the next unused id (data) 
	 * @return
	 */
	public int getNextData(){
		// The "nextData" counter lives in the same configuration as the texts and starts at 1. The
		// scan moves past any id already used as a key, and the result is stored so the next
		// search starts there. Ids below the counter are never offered again.
		int next = texts.getInt("nextData", 1);
		while(texts.isSet(next + "")){
			next++;
		}
		
		texts.set("nextData", next);
		return next;
	}
	public void readText(Player player){
		ItemStack item = player.getItemInHand();
		//if paper this is true
		boolean itemIsPaper = (player.getItemInHand().getType().getId() == Material.PAPER.getId());
		if(itemIsPaper){
			int itemData =  getItemExpandedData(item);
			// A nonzero id with no stored entry, for example after its key was removed from
			// texts.yml, is reported as crossed off rather than blank.
			if(itemData != 0){
				String text = getText(itemData);
				if(text != null){
					if(player.getItemInHand().getAmount() == 1){

						player.sendMessage("This sheet is" + ChatColor.GOLD + " Readable" +
								ChatColor.WHITE + ": '" + ChatColor.GRAY+ text + ChatColor.WHITE + "'");

					}
					else{
						player.sendMessage("These sheets are" + ChatColor.GOLD + " Readable" +
								ChatColor.WHITE + ": '" + ChatColor.GRAY + text + ChatColor.WHITE + "'");
					}
				}else{
					if(player.getItemInHand().getAmount() == 1){
						player.sendMessage("This sheet is" + ChatColor.RED + " Crossed off" +
								ChatColor.WHITE + ". You would better erase it.");
					}
					else{
						player.sendMessage("These sheets are" + ChatColor.RED + " Crossed off" +
								ChatColor.WHITE + ". You would better erase they.");
					}
				}
			}else{
				if(player.getItemInHand().getAmount() == 1){
					player.sendMessage("This sheet is blank.");
				}else{
					player.sendMessage("These sheets are blank.");
				}
			}
		}else{
			// Reached for any held item that is not paper, including an empty hand.
			player.sendMessage("Do you seriously want to try to read that !?");
		}
		
	}

}
