/*
 * Declares the remote operations of a grid data service: reading and querying WSRF resource
 * properties, running CQL queries, and submitting string statements. Query results come back as a
 * result set, an enumeration container or a transfer context reference. The interface holds no
 * state and fixes no call order. Every method may throw RemoteException.
 */
package edu.emory.cci.aim.common;

import gov.nih.nci.cagrid.cqlquery.CQLQuery;
import gov.nih.nci.cagrid.cqlresultset.CQLQueryResults;
import gov.nih.nci.cagrid.data.faults.MalformedQueryExceptionType;
import gov.nih.nci.cagrid.data.faults.QueryProcessingExceptionType;
import gov.nih.nci.cagrid.enumeration.stubs.response.EnumerationResponseContainer;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;

import org.cagrid.transfer.context.stubs.types.TransferServiceContextReference;
import org.oasis.wsrf.properties.GetMultipleResourcePropertiesResponse;
import org.oasis.wsrf.properties.GetMultipleResourceProperties_Element;
import org.oasis.wsrf.properties.GetResourcePropertyResponse;
import org.oasis.wsrf.properties.QueryResourcePropertiesResponse;
import org.oasis.wsrf.properties.QueryResourceProperties_Element;

public interface AIMv1DataServiceI {
    public GetMultipleResourcePropertiesResponse getMultipleResourceProperties(GetMultipleResourceProperties_Element params) throws RemoteException;

    public GetResourcePropertyResponse getResourceProperty(QName params) throws RemoteException;

    public QueryResourcePropertiesResponse queryResourceProperties(QueryResourceProperties_Element params) throws RemoteException;

    /**
     * The query, enumeration, submit and transfer methods also declare the malformed-query and
     * query-processing fault types.
     */
    public CQLQueryResults query(CQLQuery cqlQuery) throws RemoteException, QueryProcessingExceptionType, MalformedQueryExceptionType;

    /**
     * Returns an enumeration container for the same CQL query instead of a full result set.
     */
    public EnumerationResponseContainer enumerationQuery(CQLQuery cqlQuery) throws RemoteException, QueryProcessingExceptionType, MalformedQueryExceptionType;

    public void submit(String[] RDFStatement) throws RemoteException, QueryProcessingExceptionType, MalformedQueryExceptionType;

    /**
     * Returns a transfer context reference instead of the query results themselves.
     */
    public TransferServiceContextReference queryByTransfer(CQLQuery cqlQuery) throws RemoteException, QueryProcessingExceptionType, MalformedQueryExceptionType;

    /**
     * Takes no arguments, so the call carries no data of its own and only returns a transfer
     * context reference.
     */
    public TransferServiceContextReference submitByTransfer() throws RemoteException, QueryProcessingExceptionType, MalformedQueryExceptionType;


}
