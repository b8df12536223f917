/*
 * Names the target dialect. createFile maps HIVE to the .HQL extension and POSTGRES to .SQL.
 */
package edu.emory.cci.hive.qgen;

public enum QueryType {
	POSTGRES, HIVE
}
