// Stand-in for Bukkit's CommandSender: whoever sends a command and is told the answer.
package org.bukkit.command;

public interface CommandSender{
	public void sendMessage(String message);
}
