// Stand-in for a Minecraft player: holds one stack in hand and prints what it is told.
package stubs;

import java.io.PrintStream;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player{
	private final PrintStream out;
	private ItemStack itemInHand = new ItemStack(Material.AIR, 0, (short)0);

	public StandInPlayer(PrintStream out){
		this.out = out;
	}
	public void sendMessage(String message){
		out.println(message);
	}
	public ItemStack getItemInHand(){
		return itemInHand;
	}
	public void setItemInHand(ItemStack item){
		itemInHand = item;
	}
}
