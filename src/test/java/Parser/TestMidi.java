package Parser;

import java.io.File;

import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

// écrit un .mid format 1 pour les tests: la piste 0 ne porte que le tempo (120 BPM)
public class TestMidi {
	public static final int RESOLUTION = 480;

	/**
	 * Each row of a track is {tick, status, key, velocity}, status being 0x90 or 0x80 plus the
	 * channel.
	 */
	public static File write(File f, int[][]... tracks) throws Exception {
		Sequence seq = new Sequence(Sequence.PPQ, RESOLUTION);
		Track tempo = seq.createTrack();
		tempo.add(new MidiEvent(new MetaMessage(0x51, new byte[] {0x07, (byte) 0xA1, 0x20}, 3), 0));
		for (int[][] rows : tracks) {
			Track t = seq.createTrack();
			for (int[] r : rows) {
				t.add(new MidiEvent(new ShortMessage(r[1], r[2], r[3]), r[0]));
			}
		}
		MidiSystem.write(seq, 1, f);
		return f;
	}
}
