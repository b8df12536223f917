/*
 * Stand-in: a remote fault type for the grid data service signatures; no registry here serves the grid toolkit.
 */
package gov.nih.nci.cagrid.data.faults;

public class MalformedQueryExceptionType extends java.rmi.RemoteException {
}
