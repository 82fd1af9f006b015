package Parser;

import java.util.ArrayList;
import java.util.Collections;

//un event c'est juste une potentiel NOTE
public class MEvent {
	public int id; // un identifiant
	private long date;
	/**
	 * This holds every key merged into one chord. Keys are sorted ascending after each
	 * setKey(int), and duplicates are kept.
	 */
	private ArrayList<Integer> key; // peut contenir +sieurs touches
	private int velocity;  //pour changer le volume de la note
	/**
	 * The delay is in beats (ticks divided by resolution), measured from the previous note-on
	 * date.
	 */
	private double delay;//délai entre cet événement et le précedent event 
	private double duration;// la durée de cette note (jouée ne même teps qu'est survenu cet evenement)
	
	public static final String[] NOTE_NAMES = {"C", "C#", "D", "D#", "E", "F",
		"F#", "G", "G#", "A", "A#", "B"};
  public MEvent(int id_,long date_,int key_, int velocity_, double delay_, double dur_){
	  id = id_;
	  date = date_;
	  key = new ArrayList<Integer>();
	  key.add(key_);
	  velocity=velocity_;
	  delay=delay_;
	  duration=dur_;
  } 
  
	public long getDate() {
		return date;
	}
	public void setDate(long d){
		date=d;
	}
	public ArrayList<Integer> getKey() {
		return key;
	}
	public void setKey(int k) {
		key.add(k);Collections.sort(key);
	}
	/**
	 * This replaces the list as given, without sorting.
	 */
	public void setKey(ArrayList<Integer> k) {
		key=k;
	}
	public int getVelocity() {
		return velocity;
	}
	public void setVelocity(int v) {
		velocity = v;
	}
	public double getDelay() {
		return delay;
	}
	public void setDelay(double d){
		delay = d;
	}
	public double getDuration() {
		return duration;
	}
	public void setDuration(double d){
		duration = d;
	}
	
	/**
	 * A merged note keeps the louder velocity; its delay and duration are not changed.
	 */
	public void addNote(int k,int v){
		setKey(k);
		setVelocity(Math.max(v,velocity));
	}
	public void addNote(ArrayList<Integer> k,int v){
		for(int i : k){
			setKey(i);
		}
		setVelocity(Math.max(v,velocity));
	}

	/**
	 * For key 60: 60 % 12 = 0 gives "C", and 60/12 - 1 = 4 gives octave 4, so the result is C4.
	 */
	public String getNote(){
		String s = "[";
		for(int k : key){
			int note = k % 12;
		    int octave = (k / 12)-1;
		    String name = NOTE_NAMES[note];
		    s+=" "+name+octave;
		}
	    return s+"]";
	}

	public ArrayList<Integer> compareKey(MEvent me){
		ArrayList<Integer> res = new ArrayList<Integer>();
		for(int k : key){
			if(!me.getKey().contains(k)){
				res.add(k);
			}
		}
		return res;
	}
	@Override
	public String toString(){
		String sk = "[";
		for(int k : key){ sk += k+" ";	}
		sk+="]";
		return id+"-"+" @"+date+" " +getNote()+" key:"+sk+" velocity:"+velocity;
	}
}
