package net.zenvador.Readable;

import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

public class ReadablePluginTest{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Start the plugin on the stand-in server, run the commands as the player and stop it
	 * @return what the player was told, one message a line
	 */
	private String run(String... commands) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new StandInServer(getClass().getClassLoader(), folder.getRoot(), new PrintStream(out, true, "UTF-8"))
				.run(new BufferedReader(new StringReader(String.join("\n", commands))));
		return out.toString("UTF-8");
	}
	private void assertTold(String told, String... messages){
		for(String message : messages)
			assertTrue(told, told.contains(message));
	}

	@Test
	public void writesAndReadsAStack() throws Exception{
		assertEquals("Text is now written on those papers.\n"
				+ "These sheets are" + GOLD + " Readable" + WHITE + ": '" + GRAY + "hello world" + WHITE + "'\n",
				run("/give paper 3", "/write hello world", "/read"));
	}
	@Test
	public void givesEachTextItsOwnId() throws Exception{
		assertTold(run("/give paper 1", "/write one", "/give paper 1", "/write two", "/give paper 1 1", "/read"), GRAY + "one");
	}
}
