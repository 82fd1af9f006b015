/*
 * Builds MTracks by hand and checks their text forms: the first-note line, the instrumental NOTE
 * score, the tight group of mnote lines and the per-event key strings. It also checks the warning
 * printed for a track with fewer than two events. The last test edits a track by inserting events
 * out of order and deleting by position, then checks the results.
 */
package Parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MTrackTest {

	private static MTrack track(int id, MEvent... events) {
		MTrack t = new MTrack(id, 0);
		for (MEvent e : events) t.insertEvent(e);
		return t;
	}

	@Test
	public void translatesTrack() {
		MTrack chordFirst = track(1, new MEvent(0, 0, 60, 80, 0.0, 1.0), new MEvent(1, 480, 67, 80, 1.0, 1.0));
		chordFirst.getEvent(0).addNote(64, 80);
		assertEquals("CHORD (60 64 ) 1.0\n", chordFirst.getFirstNote());

		MTrack rest = track(1, new MEvent(0, 960, 60, 80, 2.0, 0.5), new MEvent(1, 1200, 62, 80, 0.5, 1.0),
				new MEvent(2, 1680, 64, 80, 1.0, 1.0));
		// The first event's 2.0-beat delay makes the score open with a NOTE 0.0 rest line.
		assertEquals("NOTE 0.0 1.5\nNOTE 60 0.5\nNOTE 62 1.0\nNOTE 64 1.0\n", rest.toIntrumentalScore());

		MTrack function = track(3, new MEvent(0, 0, 50, 90, 0.0, 0.5), new MEvent(1, 480, 53, 90, 1.0, 0.5),
				new MEvent(2, 960, 57, 90, 1.0, 1.0));
		// Event 1 becomes a chord; toGFWD writes one mnote per key, lower key first with the
		// event's delay, then 0.0 for the rest, all at the event's velocity.
		function.getEvent(1).addNote(48, 70);
		String group = "group G3 @tight \n{\n0.0 mnote 50 90 @beat2ms(0.5)\n1.0 mnote 48 90 @beat2ms(0.5)\n"
				+ "0.0 mnote 53 90 @beat2ms(0.5)\n1.0 mnote 57 90 @beat2ms(1.0)\n\n}\n";
		assertEquals(group, function.toGFWD());
		// convert lists each event's keys in ascending order, each followed by a space.
		assertArrayEquals(new String[] {"50 ", "48 53 ", "57 "}, function.convert());
	}

	@Test
	public void warnsOnTrackUnderTwoEvents() {
		MTrack one = track(5, new MEvent(0, 0, 60, 80, 0.0, 1.0));
		PrintStream stdout = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Stdout is captured with autoflush and restored in finally, so a failed assert cannot
		// leave it redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			assertEquals("", one.toGFWD());
			assertEquals("", one.toIntrumentalScore());
		} finally {
			System.setOut(stdout);
		}
		// Each of the two calls prints one warning.
		assertEquals("Warning: Track n.5 is empty!\nWarning: Track n.5 is empty!\n", printed.toString().replace("\r", ""));
	}

	@Test
	public void editsTrack() {
		MTrack t = track(2, new MEvent(0, 960, 64, 80, 1.0, 1.0), new MEvent(1, 0, 60, 80, 0.0, 1.0),
				new MEvent(2, 480, 62, 80, 1.0, 1.0), new MEvent(3, 485, 55, 120, 0.0, 1.0));
		// Events sort by date, and event 3 at tick 485 merges into event 2 at tick 480, taking
		// velocity 120, so four inserts leave three events.
		assertEquals(3, t.getSize());
		assertArrayEquals(new String[] {"60 ", "55 62 ", "64 "}, t.convert());
		assertEquals(120, t.getEvent(1).getVelocity());

		// Deletion is by position, so the tick-0 event goes and ids 2 and 0 remain in date order.
		t.deleteEvent(0);
		assertEquals(2, t.getSize());
		assertArrayEquals(new String[] {"55 62 ", "64 "}, t.convert());
		assertTrue(t.toGFWD().contains("1.0 mnote 64 80"));
		assertEquals("******** Track n°2 size :2 *******\n2- @480 [ G3 D4] key:[55 62 ] velocity:120\n"
				+ "0- @960 [ E4] key:[64 ] velocity:80\n", t.toString());
	}
}
