// Stand-in for Bukkit's Material: paper, an empty hand and one other item, with their ids.
package org.bukkit;

public enum Material{
	AIR(0), STONE(1), PAPER(339);

	private final int id;

	Material(int id){
		this.id = id;
	}
	public int getId(){
		return id;
	}
}
