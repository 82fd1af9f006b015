package Parser;

import java.util.ArrayList;

//une musique ce n'est que une liste d'événements (en pratique sequence des potentielles notes)

public class MTrack {
   /**
    * This is the track index in the .mid file, used in the group name G<id>.
    */
   public int id; // pour garder la meme position quil avait  sur le ficher mid
   /**
    * The loops below are bounded by size, not by events.size().
    */
   private int size; //la nombre de MEvents parsé
   private ArrayList<MEvent> events; // la liste des events 
   
   public MTrack(int id_,int size_){
	   id = id_;
	   size = size_;
	   events = new ArrayList<MEvent>();
   }
 
	public int getSize() {
		return size;
	}
	public void setSize(int s) {
		size=s;
	}

	public ArrayList<MEvent> getEvents() {
		return events;
	}
	
	public void addEvent(MEvent me){
		events.add(me);
	}

	@Override
	public  String toString(){
      String s = "******** Track n°"+id+" size :"+size+" *******\n";
      for(MEvent me : events){
      	  s+=me.toString()+"\n";
      }
	  return s;
	}
	public MEvent getEvent(int i){// pour avoir un event par son indice
		return events.get(i);
	}
	/**
	 * The list itself is copied, but the MEvents are shared.
	 */
	public void setEvent(ArrayList<MEvent> mes){// pour affecter une liste d'events à cette track
		events = new ArrayList<MEvent>(mes);
	}
	
	public int eventsNumber(){
		return events.size();
	}

//...................... useful transloating functions................................

  public String getFirstNote(){ // le premier partition sera déclaré comme une simple note dans le .asco. le delay
	  //est donc = au delay entre le premier event et le 2eme
	  if(size==0){ System.out.println("Warning: No first Note!"); return "";}
	  String res = "";
	  MEvent event = this.getEvent(0);
	  MEvent nextEvent = size>1 ? this.getEvent(1) : event; // une seule note: son propre delay
	  ArrayList<Integer> chord = event.getKey();
	  if(chord.size()==1){
		  for(int k : chord){
			  res += "NOTE "+k+" "+nextEvent.getDelay()+"\n";
			  break;
		  }
		  return res; 
	  }
	 
	  res += "CHORD (";
	  for(int k : chord){
		  res += k+" ";
	  }
	  res += ") "+nextEvent.getDelay()+"\n";
	  return res;
  }
	
  /**
   * Each event is written with the next event's delay, so each note lasts until the next one
   * starts. The last event uses its own delay.
   */
  public String toIntrumentalScore(){
	  String res = "";
	  if(size<2){ 
		  System.out.println("Warning: Track n."+id+" is empty!"); 
		  return res;
	  }
	  MEvent event =  this.getEvent(0);
	  if(event.getDelay()!=0){//if there's a silence at the beginning !
		  double delay = event.getDelay();//Note: normally there's just one note in this position;
		  double firstDelay = this.getEvent(1).getDelay();
		  // Example: delays 2.0 and 0.5 give a leading rest, "NOTE 0.0 1.5".
		  double silence = (delay - firstDelay);
		 res += "NOTE "+0.0+" "+silence+"\n";
			  
		 for(int i = 0 ; i<(size-1);i++){
				  event = this.getEvent(i);
				  MEvent nextEvent = this.getEvent(i+1);
				  ArrayList<Integer> chord = event.getKey();
				  if(chord.size()==1){
					  for(int k : chord){
						  res += "NOTE "+k+" "+nextEvent.getDelay()+"\n";
						  break;
					  }
				  } else {
					  res += "CHORD (";
					  for(int k : chord){
						  res += k+" ";
					  }
					  res += ") "+nextEvent.getDelay()+"\n";
				  }
		  }
	  } else {
		 // This starts at 1 because event 0 is written by getFirstNote.
		 for(int i = 1 ; i<(size-1);i++){
			  event = this.getEvent(i);
			  MEvent nextEvent = this.getEvent(i+1);
			  ArrayList<Integer> chord = event.getKey();
			  if(chord.size()==1){
				  for(int k : chord){
					  res += "NOTE "+k+" "+nextEvent.getDelay()+"\n";
					  break;
				  }
			  } else {
				  res += "CHORD (";
				  for(int k : chord){
					  res += k+" ";
				  }
				  res += ") "+nextEvent.getDelay()+"\n";
			  }
		  }
	  }
		  MEvent event0 =  this.getEvent(size-1);
		  ArrayList<Integer> chord0 = event0.getKey();
		  if(chord0.size()==1){
			  for(int k : chord0){
				  res += "NOTE "+k+" "+event0.getDelay()+"\n";
				  break;
			  }
			  return res; 
		  }
		 
		  res += "CHORD (";
		  for(int k : chord0){
			  res += k+" ";
		  }
		  res += ") "+event0.getDelay()+"\n";
	  return res;
  }
    
   
  
  public String toGFWD(){
	  if(this.getSize()<2){ 
		  System.out.println("Warning: Track n."+id+" is empty!"); 
		  return "";
	  }
	  String res = "group G"+id+" @tight \n{\n";
	  MEvent event;
	   for(int i = 0 ; i<size;i++){
		  event = this.getEvent(i);
		  ArrayList<Integer> chord = event.getKey();
		  res += (event.getDelay()+" mnote "+chord.get(0)+" "+event.getVelocity()+" @beat2ms("+event.getDuration()+")\n");
		  for(int k : chord.subList(1, chord.size())){//sauter le premier, il existe déjà
			  // Extra chord keys get delay 0.0, so they sound with the first key.
			  res+= 0.0+" mnote "+k+" "+event.getVelocity()+" @beat2ms("+event.getDuration()+")\n";
		  }
	   }
	  res+="\n}\n";
	  return res;
  }
  

  
// ............................  USEFUL FUNCTIONS FOR EDITING ........................................
  
	//insertion d'un MEvent (+ préservation de l'ordre)
	public void insertEvent(MEvent me){
		boolean flag = true;
		for(int i=0;i<events.size();i++){
			MEvent e = events.get(i);
			// The near-date check comes first, so an event within 10 ticks merges even if it is
			// slightly later.
			if((Math.abs(me.getDate()-e.getDate())<10)){
				e.addNote(me.getKey(),me.getVelocity());
				flag = false;
				break;
			}
			else if (me.getDate()<e.getDate()){//préservation de l'ordre
				ArrayList<MEvent> l = new ArrayList<MEvent>(events.subList(0, i));
				l.add(me);
				l.addAll(events.subList(i, events.size()));
				size++;
				events = l;
				flag = false;
				break;
			}
		}
		if(flag){
			events.add(me);
			size++;
		}
	
	}
	public void deleteEvent(int index){// suppression d'un event à partir de son indice (et donc de son temps)
		events.remove(index);
		size--;
	}
	
	//converting to StringTab
	public String[] convert(){
		String[] res = new String[size];
		for(int i=0;i<size;i++){
			String sk = "";
			for(int k : this.getEvent(i).getKey()){
				sk+=k+" ";
			}
			res[i]=sk;
		}
		return res;
	}
	
	
}
