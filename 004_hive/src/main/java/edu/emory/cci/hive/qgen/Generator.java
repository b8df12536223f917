/*
 * Writes a fixed batch of HIVE query files by calling QueryGenerator's static writers with
 * hard-coded table names and ids. Each call builds one query string and writes it to its own file
 * under QueryGenerator.QUERY_DIR, so the calls do not depend on each other's order.
 */
package edu.emory.cci.hive.qgen;

import java.io.IOException;

public abstract class Generator {

	public static void main(String[] args) throws IOException{

		String[] hive = {"markup10"};
		// The bounds 4 and 5 mean this loop runs only once, for imageId 4.
		for(int imageId=4;imageId<5;imageId++){
			for(String table:hive){
				QueryGenerator.outputMicsi(QueryType.HIVE, table, imageId, 1);
			}
		}
		
		String [] hq = {"markup0"};
		for(String table : hq){
		QueryGenerator.outputMicQuery(QueryType.HIVE, table, 0, 1);
		}
		
		
		hq = new String[]{"markup2"}; 
		for(String table : hq){
		QueryGenerator.outputMicQuery(QueryType.HIVE, table, 0, 1);
		}
		
		hq = new String[]{"markup2"}; 
		for(String table : hq){
		QueryGenerator.outputMictQuery(QueryType.HIVE, table, 0, 0, 0, 1);
		}
		
		hq = new String[]{"markup6"}; 
		for(String table : hq){
		QueryGenerator.outputMictbbQuery(QueryType.HIVE, table, 0, 0, 0, 1);
		}
		
		
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", 0, 1);
		// Passing both ids as null makes outputFiaQuery group by image_id and algorithm_id instead
		// of filtering on them.
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", null, null);
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature0", 0, 1);
		
		QueryGenerator.outputFiaQuery(QueryType.HIVE, "feature10", null, null);

		QueryGenerator.outputMicsi(QueryType.HIVE, "markup10", 0, 1);
	}

}
