package net.zenvador.Readable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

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
	private String texts() throws Exception{
		return new String(Files.readAllBytes(new File(folder.getRoot(), "Readable/texts.yml").toPath()), "UTF-8");
	}

	@Test
	public void writesAndReadsAStack() throws Exception{
		String told = run("/give paper 3", "/write hello world", "/read");
		assertTrue(told, told.contains("Text is now written on those papers."));
		assertTrue(told, told.contains("hello world"));
		assertTrue(texts(), texts().contains("'1': hello world"));
	}
}
