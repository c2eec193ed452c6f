/*
 * Drives the Readable plugin end to end: run builds a StandInServer over a temporary folder, feeds
 * it one slash command per line, and returns what the player was told. Each run enables the plugin
 * afresh and disables it at end of input, so state carries between runs only through the texts.yml
 * the tests expect under Readable. The hand starts empty, so /give sets the stack first, and its
 * third number picks the paper's data value, which the tests use to refer back to a text by id.
 */
package net.zenvador.Readable;

import static org.bukkit.ChatColor.GOLD;
import static org.bukkit.ChatColor.GRAY;
import static org.bukkit.ChatColor.RED;
import static org.bukkit.ChatColor.WHITE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.StandInServer;

public class ReadablePluginTest{
	/**
	 * TemporaryFolder gives each test a fresh root that is deleted afterwards, so no texts pass
	 * from one test to another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Start the plugin on the stand-in server, run the commands as the player and stop it
	 * @return what the player was told, one message a line
	 */
	private String run(String... commands) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush and UTF-8 make every message reach the buffer before it is decoded, and run
		// returns only after onDisable.
		new StandInServer(getClass().getClassLoader(), folder.getRoot(), new PrintStream(out, true, "UTF-8"))
				.run(new BufferedReader(new StringReader(String.join("\n", commands))));
		return out.toString("UTF-8");
	}
	/**
	 * Checks containment only, not order, and shows the whole output when a message is missing.
	 */
	private void assertTold(String told, String... messages){
		for(String message : messages)
			assertTrue(told, told.contains(message));
	}

	@Test
	public void writesAndReadsAStack() throws Exception{
		// assertEquals pins the whole output, so any extra message fails this test.
		assertEquals("Text is now written on those papers.\n"
				+ "These sheets are" + GOLD + " Readable" + WHITE + ": '" + GRAY + "hello world" + WHITE + "'\n",
				run("/give paper 3", "/write hello world", "/read"));
	}
	@Test
	public void keepsTextsAcrossRestarts() throws Exception{
		run("/give paper 1", "/write kept");
		File texts = new File(folder.getRoot(), "Readable/texts.yml");
		String saved = new String(Files.readAllBytes(texts.toPath()), "UTF-8");
		assertTrue(saved, saved.contains("'1': kept"));
		assertTold(run("/give paper 1 1", "/read"), GRAY + "kept");
		// An unterminated quote makes the YAML load fail; reload must then report it and save must
		// refuse, leaving the file byte for byte as it was.
		Files.write(texts.toPath(), "'1: broken".getBytes("UTF-8"));
		assertTold(run("/readable reload", "/readable save"), "Texts failed to load", "Texts not saved");
		assertEquals("'1: broken", new String(Files.readAllBytes(texts.toPath()), "UTF-8"));
	}
	@Test
	public void givesEachTextItsOwnId() throws Exception{
		// The second /write must get a new id, since data 1 still reads 'one'.
		assertTold(run("/give paper 1", "/write one", "/give paper 1", "/write two", "/give paper 1 1", "/read"), GRAY + "one");
	}
	@Test
	public void writesOnlyOnBlankPaper() throws Exception{
		// A bare /write makes onCommand return false, so the server prints the usage line from
		// plugin.yml.
		assertTold(run("/give paper 1", "/write a", "/write b", "/give stone", "/write c", "/write"),
				"This page isn't blank", "You only can write on pages.", "Usage: /write [-add|-a] <text>");
	}
	@Test
	public void addsToTextUpTo512Characters() throws Exception{
		char[] words = new char[600];
		Arrays.fill(words, 'x');
		String added = new String(words);
		// "one two " is 8 characters plus 600 x's, 608 in all, so the expected text keeps 504 x's;
		// WHITE after it pins where the text ends.
		assertTold(run("/give paper 1", "/write one", "/write -add two", "/write -a " + added, "/read"),
				"Text is now added on that paper.", GRAY + ("one two " + added).substring(0, 512) + WHITE);
	}
	@Test
	public void readsBlankCrossedOffAndOtherItems() throws Exception{
		// Data 7 matches no text in an empty folder, and the test expects it to read as crossed
		// off.
		assertTold(run("/read", "/give paper 2", "/read", "/give paper 1 7", "/read"),
				"Do you seriously want to try to read that !?", "These sheets are blank.", "This sheet is" + RED + " Crossed off");
	}
	@Test
	public void erasesTheStack() throws Exception{
		assertTold(run("/give paper 2", "/write x", "/erase", "/read", "/give stone 5", "/erase", "/read"),
				"Those papers are now blank.", "These sheets are blank.", "You only can erase pages.", "Do you seriously");
	}
	@Test
	public void managesTexts() throws Exception{
		// The paper written after save is still in hand after reload and reads as crossed off,
		// while data 1 keeps 'saved'.
		assertTold(run("/give paper 1", "/write saved", "/readable save", "/give paper 1", "/write unsaved",
				"/readable reload", "/read", "/give paper 1 1", "/read", "/readable version", "/readable help", "/readable x"),
				RED + " Crossed off", GRAY + "saved", "The version of Readable is 1.0", "To write text to a paper", "Bad command");
	}
	@Test
	public void foldsIdsIntoItemData() throws Exception{
		File texts = new File(folder.newFolder("Readable"), "texts.yml");
		// 32768 is one past Short.MAX_VALUE, so the first id does not fit a short, yet 'big' must
		// still read back.
		Files.write(texts.toPath(), "nextData: 32768".getBytes("UTF-8"));
		assertTold(run("/give paper 1", "/write big", "/read"), GRAY + "big");
		// With nextData gone, the test expects numbering to restart so that data 1 reads 'a'.
		Files.write(texts.toPath(), new byte[0]);
		assertTold(run("/give paper 1", "/write a", "/give paper 1", "/write b", "/give paper 1 1", "/read"), GRAY + "a");
		// 32768 maps to -32768 as a plain cast would, but 65536 is expected to give 1, not 0,
		// which is the data of blank paper.
		assertEquals(-32768, ReadablePlugin.plugin.getShortData(32768));
		assertEquals(1, ReadablePlugin.plugin.getShortData(65536));
	}
}
