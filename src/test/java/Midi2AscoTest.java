/*
 * Runs the program's main entry point on its own thread and finds the file chooser it shows by
 * polling the open windows. It then answers that chooser on the Swing event thread and checks the
 * text score written next to the chosen MIDI file. The approve case compares the whole written
 * text. The cancel case checks that the temporary folder still holds only the MIDI file. An
 * exception thrown by main is kept and rethrown on the test thread after the join.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Parser.TestMidi;

public class Midi2AscoTest {
	/**
	 * The rule gives each test a fresh empty directory, which is what lets the cancel test expect
	 * exactly one entry.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Depth-first search of the component tree; returns the first chooser found, or null when the
	 * subtree has none.
	 */
	private static JFileChooser find(Component c) {
		if (c instanceof JFileChooser) return (JFileChooser) c;
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				JFileChooser found = find(child);
				if (found != null) return found;
			}
		}
		return null;
	}

	// lance main, attend son dialogue et y répond
	private static void runMain(Consumer<JFileChooser> answer) throws Exception {
		// A one-element array lets the lambda record main's exception, since a lambda can only
		// capture effectively final locals.
		Exception[] failure = new Exception[1];
		Thread main = new Thread(() -> {
			try { Midi2Asco.main(new String[0]); } catch (Exception e) { failure[0] = e; }
		});
		main.start();
		JFileChooser chooser = null;
		// Polls every 50 ms for at most 200 rounds (about ten seconds); if no chooser ever shows,
		// the answer receives null and the test fails in that step.
		for (int i = 0; i < 200 && chooser == null; i++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && chooser == null) chooser = find(w);
			}
		}
		JFileChooser c = chooser;
		// Swing components are driven on the event dispatch thread, and invokeAndWait blocks until
		// the answer has run.
		SwingUtilities.invokeAndWait(() -> answer.accept(c));
		// The bounded join keeps a hung main from stalling the test; failure is read only after
		// it.
		main.join(10000);
		if (failure[0] != null) throw failure[0];
	}

	@Test
	public void writesScoreForChosenFile() throws Exception {
		// At 480 ticks per beat, track 1 plays 60, then 64 and 67 together at tick 480, then 72;
		// track 2 plays 50, 53 and 57.
		File f = TestMidi.write(dir.newFile("song.mid"), new int[][] {
			{0, 0x90, 60, 100}, {480, 0x80, 60, 0},
			{480, 0x90, 64, 100}, {480, 0x90, 67, 100}, {960, 0x80, 64, 0}, {960, 0x80, 67, 0},
			{960, 0x90, 72, 100}, {1920, 0x80, 72, 0}}, new int[][] {
			{0, 0x90, 50, 100}, {240, 0x80, 50, 0},
			{480, 0x90, 53, 100}, {720, 0x80, 53, 0},
			{960, 0x90, 57, 100}, {1440, 0x80, 57, 0}});
		runMain(c -> { c.setSelectedFile(f); c.approveSelection(); });

		// Track 2 becomes a tight group whose first number is beats since the previous note: 53 at
		// tick 480 after 50 at tick 0 gives 1.0, and its 240-tick length gives beat2ms(0.5).
		assertEquals("@FUN_DEF @beat2ms($X) {\n1000*$X*60.0/$RT_TEMPO\n}\n"
				+ "BPM 120.0\nNOTE  0.0  1.0\n"
				+ "NOTE 60 1.0\n"
				+ "group G2 @tight \n{\n"
				+ "0.0 mnote 50 100 @beat2ms(0.5)\n"
				+ "1.0 mnote 53 100 @beat2ms(0.5)\n"
				+ "1.0 mnote 57 100 @beat2ms(1.0)\n\n}\n"
				+ "CHORD (64 67 ) 1.0\nNOTE 72 1.0\n",
				Files.readString(new File(f.getPath() + ".asco.txt").toPath()));
	}

	@Test
	public void cancelWritesNothing() throws Exception {
		File f = TestMidi.write(dir.newFile("song.mid"), new int[][] {{0, 0x90, 60, 100}, {480, 0x80, 60, 0}});
		runMain(c -> { c.setSelectedFile(f); c.cancelSelection(); });
		assertFalse(new File(f.getPath() + ".asco.txt").exists());
		assertEquals(1, dir.getRoot().list().length);
	}
}
