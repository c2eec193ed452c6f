// Stand-in for Bukkit's Player: a command sender with an item in hand.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public interface Player extends CommandSender{
	public ItemStack getItemInHand();
	public void setItemInHand(ItemStack item);
}
