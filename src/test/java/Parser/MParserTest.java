/*
 * Parses a generated MIDI file and checks each event's start tick, sorted keys, velocity, delay
 * since the previous note and duration, with times in beats at 480 ticks per beat.
 */
package Parser;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;

public class MParserTest {

	private static void check(MEvent e, long date, String keys, int velocity, double delay, double duration) {
		assertEquals(date, e.getDate());
		assertEquals(keys, e.getKey().toString());
		assertEquals(velocity, e.getVelocity());
		// A delta of 0 demands exact doubles, so the expected values below are the four-decimal
		// figures the parser yields.
		assertEquals(delay, e.getDelay(), 0);
		assertEquals(duration, e.getDuration(), 0);
	}

	@Test
	public void parsesNotesDelaysDurationsAndChords() throws Exception {
		File f = Files.createTempFile("parse", ".mid").toFile();
		f.deleteOnExit();
		TestMidi.write(f, new int[][] {
			{0, 0x90, 60, 100}, {240, 0x90, 60, 0}, // une note-on de vélocité 0 finit la note
			{640, 0x93, 62, 70}, {1440, 0x83, 62, 0}, // canal 4
			{1920, 0x90, 67, 50}, {1925, 0x90, 64, 90}, {2400, 0x80, 64, 0}, {2400, 0x80, 67, 0},
			{2405, 0x90, 69, 80}, {2880, 0x80, 69, 0}});
		ArrayList<MTrack> tracks = new MParser().parse(f);

		// The tempo-only track 0 still yields an MTrack, just an empty one.
		assertEquals(2, tracks.size());
		assertEquals(0, tracks.get(0).id);
		assertEquals(0, tracks.get(0).getSize());
		MTrack t = tracks.get(1);
		assertEquals(1, t.id);
		// Six notes give four events because 64 and 67, five ticks apart, form one chord.
		assertEquals(4, t.getSize());
		check(t.getEvent(0), 0, "[60]", 100, 0.0, 0.5);
		// Delay is 640/480 = 1.3333 beats after tick 0, and duration is (1440-640)/480 = 1.6667;
		// the channel 4 note stays in this track.
		check(t.getEvent(1), 640, "[62]", 70, 1.3333, 1.6667);
		// The chord is dated at its first note with the louder velocity 90; its delay is
		// (1920-640)/480 = 2.6667.
		check(t.getEvent(2), 1920, "[64, 67]", 90, 2.6667, 1.0);
		// le délai compte depuis la note jointe à l'accord (tick 1925)
		check(t.getEvent(3), 2405, "[69]", 80, 1.0, 0.9896);
	}
}
