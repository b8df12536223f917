import edu.emory.cci.aiw.omopetl.util.OmopFileOutputHandler;
import edu.emory.cci.cqlCsm.cqlCsmCql.CqlPreprocessor;
import edu.emory.cci.utils.common.FileUniqueIdUtil;
import gov.nih.nci.cagrid.cqlquery.CQLQuery;

/**
 * Calls the library parts once each and prints what they return. Run it from the project's root
 * after the build, as the README says.
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        OmopFileOutputHandler handler = new OmopFileOutputHandler();
        System.out.println(handler.getSelectStatement("mrn"));
        System.out.println(handler.getHeader("mrn"));

        String file = args.length > 0 ? args[0] : "README.md";
        System.out.println(file + " id: " + FileUniqueIdUtil.getUniqueId(file));

        CqlPreprocessor sameQuery = (query, userName) -> query;
        CQLQuery query = new CQLQuery();
        System.out.println("preprocess keeps the query: " + (sameQuery.preprocess(query, "analyst") == query));
    }
}
