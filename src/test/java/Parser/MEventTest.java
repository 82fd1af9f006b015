/*
 * Checks that one MEvent names its notes, merges extra keys into a sorted key list, and keeps
 * velocity 90 after a quieter merge. It also checks that compareKey returns this event's keys that
 * the other event lacks.
 */
package Parser;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class MEventTest {

	@Test
	public void namesMergesAndComparesNotes() {
		MEvent e = new MEvent(7, 480, 60, 50, 1.0, 0.5);
		assertEquals("[ C4]", e.getNote());
		e.addNote(64, 90);
		e.addNote(new ArrayList<Integer>(Arrays.asList(61, 21)), 40);
		assertEquals("[21, 60, 61, 64]", e.getKey().toString());
		assertEquals(90, e.getVelocity());
		assertEquals("7- @480 [ A0 C4 C#4 E4] key:[21 60 61 64 ] velocity:90", e.toString());

		MEvent other = new MEvent(8, 960, 60, 80, 1.0, 0.5);
		other.addNote(67, 80);
		// e holds 21, 60, 61, 64 and other holds 60, 67, so only the shared 60 is dropped.
		assertEquals("[21, 61, 64]", e.compareKey(other).toString());
		assertEquals("[67]", other.compareKey(e).toString());
	}
}
