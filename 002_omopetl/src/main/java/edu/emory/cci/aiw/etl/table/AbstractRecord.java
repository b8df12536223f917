package edu.emory.cci.aiw.etl.table;

/**
 * Base of the ETL output table rows, such as Mrn.
 */
public abstract class AbstractRecord
{
}
