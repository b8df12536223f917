/*
 * Stand-in: an empty type for the grid data service signatures; no registry here serves the grid toolkit.
 */
package gov.nih.nci.cagrid.enumeration.stubs.response;

public class EnumerationResponseContainer {
}
