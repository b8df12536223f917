/*
 * Declares one contract: given a CQL query and a user name, produce a CQL query.
 */
package edu.emory.cci.cqlCsm.cqlCsmCql;

import gov.nih.nci.cagrid.cqlquery.CQLQuery;

public interface CqlPreprocessor {
    CQLQuery preprocess(CQLQuery query, String userName);
}
