package Parser;

import java.io.File;
import java.util.ArrayList;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

public class MParser {

	//constants declaration
	public final static int NOTE_ON = 0x90;
	public final static int NOTE_OFF = 0x80;
	
	/**
	 * The result has one MTrack per file track, in file order, and each id is its index.
	 */
	public  ArrayList<MTrack> parse(File MidiFile) throws Exception{
		ArrayList<MTrack> performance = new ArrayList<MTrack>();
		Sequence sequence= MidiSystem.getSequence(MidiFile);
		// For metrical files this is ticks per quarter note, so tick counts divided by it give
		// beats.
		int T_res = sequence.getResolution(); // la résolution de la séquence (en ticks)
		int trackNumber = 0;//pour keeping track of the index of the translated track
		for (Track track :  sequence.getTracks()) {
			 int taille = track.size();
			 MTrack tr = new MTrack(trackNumber,taille); // la nouvelle track
			 trackNumber++;
			 int noteCounter = 0; // comptera les notes non DOublons
			 long prevDate = 0; // la date du dernier event
			    for (int i=0; i < track.size(); i++) { 
			        MidiEvent event = track.get(i);
			        MidiMessage message = event.getMessage();
			        if (message instanceof ShortMessage) {
						ShortMessage sm = (ShortMessage) message;
						// getCommand drops the channel bits, so note-ons on every channel are
						// read.
						if (sm.getCommand() == NOTE_ON) {
							int key = sm.getData1();
							int velocity = sm.getData2();
							// A note-on with velocity 0 acts as a note-off and starts no note.
							if(velocity != 0){
								long date = event.getTick(); //le temps du début de cette note
								long dur = -1;// sa durée
								// regarder si on a un note on ou un note off  du meme 
								//^^ key pour pouvoir déterminer  sa durée
								//rappelons qu'un note on avec un velocity de 0 vaut un note off
								for(int j=i;j<track.size()&&dur==-1;j++){
									MidiEvent nextEvent = track.get(j);
							        message = nextEvent.getMessage();
									if (message instanceof ShortMessage) {
										sm = (ShortMessage) message;
										if (sm.getCommand() == NOTE_ON && sm.getData1() == key && sm.getData2() == 0) {
											dur = nextEvent.getTick()-date;										
										} else if(sm.getCommand() == NOTE_OFF && sm.getData1() == key){
											dur = nextEvent.getTick()-date;		
										}
									}
								}
								
									// Parfois on peut tombé sur des event dupliqués
									// ^^^^^^^devant les difficultés de gérer tout ça on va desable ce genre de doublons
									// ^^et les ajouter comme  une seule note avec ses tous key ^^
									// on applique sur les event dont les dates sont à moins de 10 ticks
									// de celle de l'event précédent
									
								double delay = (((double)date-prevDate)/T_res);// converting tick delay to time delay 
								// This is updated even when the note merges into a chord, so the
								// next delay counts from this note.
								prevDate = date;
								// let's approach the values
								delay=Math.round(delay * Math.pow(10, 4)) / Math.pow(10, 4);
								double duration = (double)dur/ T_res;
								duration=Math.round(duration * Math.pow(10, 4)) / Math.pow(10, 4);
								if(noteCounter>0){
									MEvent prevME = tr.getEvent(noteCounter-1);
									//checking and creating a new Mevent
									if((Math.abs(prevME.getDate()-date)<10)){
										prevME.addNote(key,velocity);
									} else {
										 MEvent me = new MEvent(noteCounter,date,key,velocity,delay,duration);
										 tr.addEvent(me);
										 noteCounter++;
									}
								} else {
									 MEvent me = new MEvent(noteCounter,date,key,velocity,delay,duration);
									 tr.addEvent(me);
									 noteCounter++;
								}	
							}					
						}  
			        }
			    } 
			    // The constructor received the raw MIDI event count; it is replaced here by the
			    // number of MEvents.
			    tr.setSize(noteCounter);
			    performance.add(tr);						
		}
  return performance;
	    
	}
}
