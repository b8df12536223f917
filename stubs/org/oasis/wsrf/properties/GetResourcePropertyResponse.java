/*
 * Stand-in: an empty type for the WS-ResourceProperties signatures; no registry here serves it.
 */
package org.oasis.wsrf.properties;

public class GetResourcePropertyResponse {
}
