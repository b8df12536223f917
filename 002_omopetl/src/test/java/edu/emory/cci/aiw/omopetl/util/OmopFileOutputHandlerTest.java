/*
 * Checks OmopFileOutputHandler's per-table select statements and tab-separated headers. For each
 * known table the select must read that table's _final table, and its columns must line up one to
 * one with the header fields. For a name the handler does not list, it answers with whatever value
 * it last stored.
 */
package edu.emory.cci.aiw.omopetl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class OmopFileOutputHandlerTest {

    private static final String[] TABLES = {"address", "care_site", "condition_occurrence", "death",
            "drug_exposure", "email", "location", "measurement", "mrn", "name", "observation", "person",
            "phone_number", "procedure_occurrence", "provider", "visit_occurrence"};

    @Test
    public void selectColumnsLineUpWithHeaderFields() {
        OmopFileOutputHandler handler = new OmopFileOutputHandler();
        for (String table : TABLES) {
            String select = handler.getSelectStatement(table);
            // Each select must read from <table>_final and have an order by clause after that; if
            // either clause is missing, indexOf gives -1 and substring throws.
            assertEquals(" from " + table + "_final", select.substring(select.indexOf(" from "), select.indexOf(" order by ")));
            String[] columns = select.substring("select ".length(), select.indexOf(" from ")).split(",");
            String[] fields = handler.getHeader(table).split("\t");
            assertEquals(table, columns.length, fields.length);
            for (int i = 0; i < columns.length; i++) {
                String column = columns[i].trim();
                // Header fields are quoted, so the first and last characters are cut off before
                // comparing.
                String field = fields[i].substring(1, fields[i].length() - 1);
                // A column named id shows in the header as the table's own key, so for mrn the
                // column id must match the field mrn_id.
                assertEquals(table, column.equals("id") ? table + "_id" : column, field);
            }
        }
    }

    @Test
    public void unlistedNameReturnsLastStoredValue() {
        OmopFileOutputHandler handler = new OmopFileOutputHandler();
        // An unknown name gets null until a table is looked up; after the mrn lookups it gets
        // mrn's values, after the two setters it gets theirs, and mrn still keeps its own.
        assertNull(handler.getSelectStatement("unknown"));
        assertNull(handler.getHeader("unknown"));

        String mrnSelect = handler.getSelectStatement("mrn");
        String mrnHeader = handler.getHeader("mrn");
        assertEquals(mrnSelect, handler.getSelectStatement("unknown"));
        assertEquals(mrnHeader, handler.getHeader("unknown"));

        handler.setInsertStatement("select 1");
        handler.setHeader("\"one\"");
        assertEquals("select 1", handler.getSelectStatement("unknown"));
        assertEquals("\"one\"", handler.getHeader("unknown"));
        assertEquals(mrnSelect, handler.getSelectStatement("mrn"));
    }
}
