// Stand-in for Bukkit's ItemStack: a stack of one material, with an amount and a data value.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack{
	private final Material type;
	private final int amount;
	private final short durability;

	public ItemStack(Material type, int amount, short durability){
		this.type = type;
		this.amount = amount;
		this.durability = durability;
	}
	/**
	 * Drops data, which Bukkit keeps.
	 */
	public ItemStack(Material type, int amount, short durability, Byte data){
		this(type, amount, durability);
	}
	public Material getType(){
		return type;
	}
	public int getAmount(){
		return amount;
	}
	public short getDurability(){
		return durability;
	}
}
