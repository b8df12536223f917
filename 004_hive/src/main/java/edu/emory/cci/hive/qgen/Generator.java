package edu.emory.cci.hive.qgen;

import java.io.IOException;

public abstract class Generator {

	/**
	 * Writes a fixed set of Hive query files into QueryGenerator.QUERY_DIR, one file per call,
	 * named from the call's arguments.
	 */
	public static void main(String[] args) throws IOException{

		String[] hive = {"markup10"};
		// Covers only image 4.
		for(int a=4;a<5;a++){
			for(String algo:hive){
				QueryGenerator.outputMicsi(QueryType.HIVE, algo, a, 1);
			}
		}
		
		String [] hq = {"markup0"};
		for(String algo : hq){
		QueryGenerator.outputMicQuery(QueryType.HIVE, algo, 0, 1);
		}
		
		
		hq = new String[]{"markup2"}; 
		for(String algo : hq){
		QueryGenerator.outputMicQuery(QueryType.HIVE, algo, 0, 1);
		}
		
		hq = new String[]{"markup2"}; 
		for(String algo : hq){
		QueryGenerator.outputMictQuery(QueryType.HIVE, algo, 0, 0, 0, 1);
		}
		
		hq = new String[]{"markup6"}; 
		for(String algo : hq){
		QueryGenerator.outputMictbbQuery(QueryType.HIVE, algo, 0, 0, 0, 1);
		}
		
		
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", 0, 1);
		// With both ids null the query groups by image and algorithm, and the file name has no _I
		// or _A part.
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", null, null);
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", 0, 1);
		
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature10", null, null);

		QueryGenerator.outputMicsi(QueryType.HIVE, "markup10", 0, 1);
	}

}
