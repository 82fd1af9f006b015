import Parser.MParser;
import Parser.MTrack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.swing.JFileChooser;

/*
 * Un fîchier .mid contient une ou plusieurs pistes midi( a partir de format 1)
 * ^^^^  notre programme prend en entrée un .mid format 1. La piste d'indice 1 est la partition
 * instrumentale, les autres sont des fonctions GFWD, les clés de ces fonctions
 * sont leur place dans le fichier d'entrée ^^^^
 * 
 * Remarque: le nom du fichier de sortie est "le  nom du fichier d'entr'ee"+".asco.txt"
 */
public class Midi2Asco {

	/**
	 * Only an approved file is processed. The output is written next to the input, and nothing is
	 * written if the dialog is cancelled.
	 */
	public static void main(String[] args) throws Exception{
	
		    //----------- Traitement du fichier d'entrée/sortie -------
		    JFileChooser dialogue = new JFileChooser(new File(".")); 		    
		    File f =null;
			File outFile;
			Writer out=null;
		    int returnVal = dialogue.showOpenDialog(null); 
		    if (returnVal == JFileChooser.APPROVE_OPTION) {
		    	f = dialogue.getSelectedFile(); // le fichier .mid d'entrée
				// For example, "song.mid" gives "song.mid.asco.txt".
				outFile = new File(f.getPath()+".asco.txt");// le fichier .asco.txt de sortie
				out = new BufferedWriter(new FileWriter(outFile));
			    //---------------------------------------------------------
			    
			    MParser MP = new MParser(); //  Parser de fichiers midi
			    //la structure de donnée qui va contenir tous les musiques parsés
			    ArrayList<MTrack> performance = MP.parse(f);// la performance (les musiques dans le .mid)
			    //................  fin de la partie 1  .....................
			    
			    System.out.println("\n\t\t\t >>> Midi To Antescofo <<<\n");
			    System.out.println(performance.size()+" Tracks");
			    System.out.println("Instrumental score : Track n.\n\n");
			    
			    //......... la partie 2
			    out.write("@FUN_DEF @beat2ms($X) {\n"); //writing standard beat2ms definition
			    out.write("1000*$X*60.0/$RT_TEMPO\n");
			    out.write("}\n");
			    out.write("BPM 120.0" +"\n");
			    out.write("NOTE  0.0  1.0"+"\n");
			    
			    // The file needs at least two tracks; with fewer, get(1) throws
			    // IndexOutOfBoundsException.
			    int posInstrScore = 1; //l'index de la Partition Instrumentale
			    MTrack instrTR = performance.get(posInstrScore);
			    // Removing the score leaves only function tracks in the list. They keep their
			    // parse ids, so groups are named G0, G2, G3, and so on.
			    performance.remove(posInstrScore);// on veut pas avoir la pertition comme une Function Group avec clé..
			    
			    //les différentes traductions des musiques
			    String instrScore = instrTR.toIntrumentalScore(); //convert the Instrumental Score to Asco
			   
			    String firstNotes = instrTR.getFirstNote();
			    String GFWDs = "";
			  
			    for(MTrack t : performance){
			    	GFWDs += t.toGFWD();
			    }
			    //---------- writing the output ----
			    out.write(firstNotes+GFWDs+ instrScore);
		
			    out.flush(); out.close();
		    }
	}
	    
}
