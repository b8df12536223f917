/*
 * Builds SQL or HiveQL query text for spatial-intersection counts and feature averages, and writes
 * each query to its own file. Every public method follows the same path. It starts a StringBuilder
 * with a fixed prefix and has createFile append the id suffixes and the extension. It then
 * assembles the query in a second builder and passes both to Util.writeFile. The methods share
 * only QUERY_DIR, which is read on every call.
 */
package edu.emory.cci.hive.qgen;

import edu.emory.cci.hive.Util;

import java.io.File;
import java.io.IOException;

public class QueryGenerator {

	/**
	 * This is the directory where every query file is written. It is public and not final, so a
	 * caller can change it before generating files.
	 */
	public static String QUERY_DIR = "/home/analyst/workspace/hive4/queries";

	/**
	 * Appends "_" plus the table name, then one tagged part for each non-null id, then the
	 * extension for the type. For example, "MICT" with markup2, image 0, tiles 0 and 0 and
	 * algorithm 1 under HIVE becomes "MICT_markup2_I0_X0_Y0_A1.HQL". With all ids null, "FIA" with
	 * feature0 becomes "FIA_feature0.HQL".
	 */
	private static void createFile(StringBuilder sb, QueryType type, String table, Integer image_id, Integer tile_x, Integer tile_y, Integer algorithm_id){
		sb.append("_" + table);
		if(image_id != null){
			sb.append("_I" + image_id);
		}
		if(tile_x != null){
			sb.append("_X" + tile_x);
		}
		if(tile_y != null){
			sb.append("_Y" + tile_y);
		}
		if(algorithm_id != null){
			sb.append("_A" + algorithm_id);
		}
		if(type == QueryType.HIVE){
			sb.append(".HQL");
		} else if (type == QueryType.POSTGRES){
			sb.append(".SQL");
		}
	}
	
		/**
		 * Averages every nucleus and cytoplasm feature column in the table. The WHERE and GROUP BY
		 * clauses depend on which ids are null.
		 */
		public static void outputFiaQuery(QueryType type,String table, Integer image_id, Integer algorithm_id) throws IOException {
			// For HIVE, only the tables feature0 and feature10 are accepted, because the regex
			// must match the whole name. Other types skip this check.
			if(type == QueryType.HIVE && !table.matches("feature(0|10)")){
				throw new IllegalArgumentException("table must match feature2");
			}
			StringBuilder sb = new StringBuilder("FIA");
			createFile(sb, type, table, image_id, null, null, algorithm_id);
			StringBuilder ss = new StringBuilder();
			ss.append("SELECT avg(area), avg(perimeter), avg(eccentricity),");
			ss.append(" avg(circularity), avg(major_axis), avg(minor_axis),");
			ss.append(" avg(extent_ratio), avg(mean_intensity), avg(max_intensity),");
			ss.append(" avg(min_intensity), avg(std_intensity), avg(entropy),");
			ss.append(" avg(energy), avg(skewness), avg(kurtosis),");
			ss.append(" avg(mean_gradient_magnitude), avg(std_gradient_magnitude), avg(entropy_gradient_magnitude),");
			ss.append(" avg(energy_gradient_magnitude), avg(skewness_gradient_magnitude), avg(kurtosis_gradient_magnitude),");
			ss.append(" avg(sum_canny_pixel), avg(mean_canny_pixel), avg(cyto_h_meanintensity),");
			ss.append(" avg(cyto_h_meanmediandifferenceintensity), avg(cyto_h_maxintensity), avg(cyto_h_minintensity),");
			ss.append(" avg(cyto_h_stdintensity), avg(cyto_h_entropy), avg(cyto_h_energy),");
			ss.append(" avg(cyto_h_skewness), avg(cyto_h_kurtosis), avg(cyto_h_meangradmag),");
			ss.append(" avg(cyto_h_stdgradmag), avg(cyto_h_entropygradmag), avg(cyto_h_energygradmag),");
			ss.append(" avg(cyto_h_skewnessgradmag), avg(cyto_h_kurtosisgradmag), avg(cyto_h_sumcanny),");
			ss.append(" avg(cyto_h_meancanny), avg(cyto_e_meanintensity), avg(cyto_e_meanmediandifferenceintensity),");
			ss.append(" avg(cyto_e_maxintensity), avg(cyto_e_minintensity), avg(cyto_e_stdintensity),");
			ss.append(" avg(cyto_e_entropy), avg(cyto_e_energy), avg(cyto_e_skewness),");
			ss.append(" avg(cyto_e_kurtosis), avg(cyto_e_meangradmag), avg(cyto_e_stdgradmag),");
			ss.append(" avg(cyto_e_entropygradmag), avg(cyto_e_energygradmag), avg(cyto_e_skewnessgradmag),");
			ss.append(" avg(cyto_e_kurtosisgradmag), avg(cyto_e_sumcanny), avg(cyto_e_meancanny),");
			ss.append(" avg(cyto_g_meanintensity), avg(cyto_g_meanmediandifferenceintensity), avg(cyto_g_maxintensity),");
			ss.append(" avg(cyto_g_minintensity), avg(cyto_g_stdintensity), avg(cyto_g_entropy),");
			ss.append(" avg(cyto_g_energy), avg(cyto_g_skewness), avg(cyto_g_kurtosis),");
			ss.append(" avg(cyto_g_meangradmag), avg(cyto_g_stdgradmag), avg(cyto_g_entropygradmag),");
			ss.append(" avg(cyto_g_energygradmag), avg(cyto_g_skewnessgradmag), avg(cyto_g_kurtosisgradmag),");
			ss.append(" avg(cyto_g_sumcanny), avg(cyto_g_meancanny)");
			ss.append(" FROM ").append(table);
			// A null id becomes a GROUP BY column instead of a filter. With both ids given, both
			// filter and the result is a single aggregate row.
			if(image_id == null && algorithm_id == null){
				ss.append(" GROUP BY image_id, algorithm_id");
			} else if(image_id == null){
				ss.append(" WHERE algorithm_id=").append(algorithm_id);
				ss.append(" GROUP BY image_id");
			} else if(algorithm_id == null){
				ss.append(" WHERE image_id=").append(image_id);
				ss.append(" GROUP BY algorithm_id");
			} else {
				ss.append(" WHERE image_id=").append(image_id);
				ss.append(" AND algorithm_id=").append(algorithm_id);
			}
			ss.append(";\n");
			Util.writeFile(new File(QUERY_DIR, sb.toString()), ss.toString());
		}

		public static void outputMicQuery(QueryType type, String table, Integer image_id, Integer algorithm_id) throws IOException {
			
			if(type == QueryType.HIVE){
			}
			StringBuilder sb = new StringBuilder("MIC");
			createFile(sb, type, table, image_id, null, null, algorithm_id);
			StringBuilder ss = new StringBuilder();
			// A self-join counts pairs of markups from the same image and algorithm whose outlines
			// intersect. Requiring A.markup_id < B.markup_id counts each unordered pair once and
			// leaves out a markup paired with itself.
			ss.append("SELECT COUNT(*) FROM ").append(table);
			ss.append(" A JOIN ").append(table).append(" B");
			ss.append(" ON A.image_id=B.image_id");
			// Id values are pasted in as text. A null id is appended as the word null, because
			// that is what StringBuilder.append does with a null Integer.
			ss.append(" AND A.image_id=").append(image_id);
			ss.append(" AND B.image_id=").append(image_id);
			ss.append(" AND A.algorithm_id=").append(algorithm_id);
			ss.append(" AND B.algorithm_id=").append(algorithm_id);
			ss.append(" WHERE A.markup_id < B.markup_id");
				ss.append(" AND ST_Intersects(A.outline, B.outline)");

			ss.append(";\n");
			Util.writeFile(new File(QUERY_DIR, sb.toString()), ss.toString());
		}
		
		/**
		 * Each row of the chosen image and algorithm is streamed through the external script 'sj'
		 * with TRANSFORM. Each output row is read as a pair of A and B markups, and the outer
		 * query counts the pairs whose outlines intersect. Unlike the other writers, this one
		 * checks no table name.
		 */
		public static void outputMicsi(QueryType type, String table, Integer image_id, Integer algorithm_id) throws IOException {
			StringBuilder sb = new StringBuilder("MICSI");
			createFile(sb, type, table, image_id, null, null, algorithm_id);
			StringBuilder ss = new StringBuilder();
			ss.append("SELECT COUNT(*) FROM");
			ss.append("(SELECT TRANSFORM(markup_id, outline, image_id, tile_x, tile_y) USING 'sj' AS");
			ss.append(" A_markup_id, A_outline, A_image_id, A_tile_x, A_tile_y,");
			ss.append(" B_markup_id, B_outline, B_image_id, B_tile_x, B_tile_y");
			ss.append(" FROM ").append(table);
			ss.append(" WHERE image_id=").append(image_id);
			ss.append(" AND algorithm_id=").append(algorithm_id);
			ss.append(") derp WHERE ST_Intersects(A_outline, B_outline)");
			ss.append(";\n");
			Util.writeFile(new File(QUERY_DIR, sb.toString()), ss.toString());
		}
		
		public static void outputMictbbQuery(QueryType type, String table, Integer image_id, Integer tile_x, Integer tile_y, Integer algorithm_id) throws IOException {
			// For HIVE, the table must be exactly markup6.
			if(type == QueryType.HIVE && !table.matches("markup6")){
				throw new IllegalArgumentException("table must match markup6");
			}
			StringBuilder sb = new StringBuilder("MICTBB");
			createFile(sb, type, table, image_id, tile_x, tile_y, algorithm_id);
			StringBuilder ss = new StringBuilder();
			// This works like the MICT query, but it adds a bounding-box test so that most
			// non-overlapping pairs are rejected before the costlier ST_Intersects call.
			ss.append("SELECT COUNT(*) FROM ").append(table);
			ss.append(" A JOIN ").append(table).append(" B");
			ss.append(" ON A.image_id=B.image_id");
			ss.append(" AND A.image_id=").append(image_id);
			ss.append(" AND B.image_id=").append(image_id);
			ss.append(" AND A.tile_x=B.tile_x");
			// A null tile_x still keeps A.tile_x=B.tile_x, so pairs are matched within each shared
			// tile column instead of within one fixed column.
			if(tile_x != null){
				ss.append(" AND A.tile_x=").append(tile_x);
				ss.append(" AND B.tile_x=").append(tile_x);
			}
			ss.append(" AND A.tile_y=B.tile_y");
			if(tile_y != null){
				ss.append(" AND A.tile_y=").append(tile_y);
				ss.append(" AND B.tile_y=").append(tile_y);
			}
			ss.append(" AND A.algorithm_id=").append(algorithm_id);
			ss.append(" AND B.algorithm_id=").append(algorithm_id);
			ss.append(" WHERE A.markup_id < B.markup_id");
			// Two boxes overlap only if, on each axis, each one's min is not past the other's max.
			// For example, A spanning x 0 to 5 and B spanning x 6 to 9 fails A.max_x >= B.min_x,
			// because 5 < 6.
			ss.append(" AND A.min_x <= B.max_x AND A.max_x >= B.min_x AND A.min_y <= B.max_y AND A.max_y >= B.min_y");
				ss.append(" AND ST_Intersects(A.outline, B.outline)");
			ss.append(";\n");
			Util.writeFile(new File(QUERY_DIR, sb.toString()), ss.toString());
		}
		
		/**
		 * Same as outputMictbbQuery but without the bounding-box prefilter. markup2
		 * or markup6 is accepted for HIVE.
		 */
		public static void outputMictQuery(QueryType type, String table, Integer image_id, Integer tile_x, Integer tile_y, Integer algorithm_id) throws IOException {
			// For HIVE, the regex accepts only markup2 and markup6.
			if(type == QueryType.HIVE && !table.matches("markup(2|6)")){
				throw new IllegalArgumentException("table must match markup6");
			}
			StringBuilder sb = new StringBuilder("MICT");
			createFile(sb, type, table, image_id, tile_x, tile_y, algorithm_id);
			StringBuilder ss = new StringBuilder();
			ss.append("SELECT COUNT(*) FROM ").append(table);
			ss.append(" A JOIN ").append(table).append(" B");
			ss.append(" ON A.image_id=B.image_id");
			ss.append(" AND A.image_id=").append(image_id);
			ss.append(" AND B.image_id=").append(image_id);
			// Pairs are joined only within the same tile. A markup pair that crosses a tile
			// boundary is therefore not counted unless both rows share tile_x and tile_y.
			ss.append(" AND A.tile_x=B.tile_x");
			if(tile_x != null){
				ss.append(" AND A.tile_x=").append(tile_x);
				ss.append(" AND B.tile_x=").append(tile_x);
			}
			ss.append(" AND A.tile_y=B.tile_y");
			if(tile_y != null){
				ss.append(" AND A.tile_y=").append(tile_y);
				ss.append(" AND B.tile_y=").append(tile_y);
			}
			ss.append(" AND A.algorithm_id=").append(algorithm_id);
			ss.append(" AND B.algorithm_id=").append(algorithm_id);
			ss.append(" WHERE A.markup_id < B.markup_id");
				ss.append(" AND ST_Intersects(A.outline, B.outline)");
			ss.append(";\n");
			Util.writeFile(new File(QUERY_DIR, sb.toString()), ss.toString());
		}
	
}
