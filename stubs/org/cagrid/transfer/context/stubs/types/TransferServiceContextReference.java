/*
 * Stand-in: an empty type for the grid data service signatures; no registry here serves the grid toolkit.
 */
package org.cagrid.transfer.context.stubs.types;

public class TransferServiceContextReference {
}
