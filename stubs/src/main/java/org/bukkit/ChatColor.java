// Stand-in for Bukkit's ChatColor: the colours Readable uses, each giving its chat colour code.
package org.bukkit;

public enum ChatColor{
	GOLD('6'), GREEN('a'), WHITE('f'), RED('c'), GRAY('7');

	private final char code;

	ChatColor(char code){
		this.code = code;
	}
	public String toString(){
		return "\u00A7" + code;
	}
}
