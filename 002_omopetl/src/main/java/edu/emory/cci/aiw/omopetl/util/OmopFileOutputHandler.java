/*
 * Maps an output table name to two strings: a SQL query that reads every row of the matching
 * "_final" table in a fixed order, and a tab-separated, double-quoted header line naming the same
 * columns in the same positions. Each lookup stores its result in an instance field before
 * returning it, so the two fields act as a last-result cache shared with the setters. A name with
 * no case leaves the field as it was, so the result depends on earlier calls: whatever the
 * previous lookup found, whatever a setter stored, or null on a fresh instance. Names match
 * case-sensitively, and a null name throws NullPointerException from the string switch.
 */
package edu.emory.cci.aiw.omopetl.util;

import java.util.logging.Logger;

public class OmopFileOutputHandler {
    /**
     * Used only by the constructor here.
     */
    private static final Logger LOGGER = Logger.getLogger(OmopFileOutputHandler.class.getName());

    /**
     * Last query produced by getSelectStatement or stored by setInsertStatement; it starts null
     * and is what an unrecognized table name returns.
     */
    private String selectStatement;
    /**
     * Last header produced by getHeader or stored by setHeader; it starts null and is returned
     * unchanged for an unrecognized table name.
     */
    private String header;

    /**
     * Logs one INFO message per instance created; nothing else is initialized, so both fields
     * start null.
     */
    public OmopFileOutputHandler(){
        LOGGER.info("Constructing OmopFileOutputHandler");
    }

    /**
     * Returns the query for tableName by assigning selectStatement in the matching case and
     * returning the field after the switch. Sixteen names are recognized, and each query reads
     * from the table named tableName plus "_final". For example, "mrn" gives "select person_id,
     * health_system, mrn from mrn_final order by person_id". Any other name, including "MRN",
     * falls through to default and returns the previously held value.
     */
    public String getSelectStatement(String tableName) {
        switch (tableName) {
            case "address":
                // Address rows only link a person id to a location id; the street, city, state and
                // zip columns are selected by the location case instead.
                selectStatement = "select person_id,location_id"
                        + " from address_final order by person_id";
                break;
            // Care sites, locations and providers are ordered by their own id rather than
            // person_id, because their select lists have no person_id column.
            case "care_site":
                selectStatement = "select id, care_site_name, place_of_service_concept_id, " +
                        "location_id, care_site_source_value, place_of_service_source_value" +
                        " from care_site_final order by id";
                break;
            case "condition_occurrence":
                // Event tables select their key as plain id; getHeader labels that first column
                // with the table-specific name, here condition_occurrence_id, so header and row
                // positions still line up.
                selectStatement = "select id, person_id, condition_concept_id, condition_start_date" +
                        ", condition_start_datetime, condition_end_date, condition_end_datetime" +
                        ", condition_type_concept_id, stop_reason, provider_id, visit_occurrence_id" +
                        ", condition_source_value, condition_source_concept_id, condition_status_source_value" +
                        ", condition_status_concept_id, condition_code_source_value" +
                        " from condition_occurrence_final order by person_id";
                break;
            case "death":
                selectStatement = "select person_id, death_date, death_datetime" +
                        ", death_type_concept_id, cause_concept_id, cause_source_value" +
                        ", cause_source_concept_id, death_type_source_value" +
                        " from death_final order by person_id";
                break;
            case "drug_exposure":
                selectStatement = "select id, person_id, drug_concept_id, drug_exposure_start_date" +
                        ", drug_exposure_start_datetime, drug_exposure_end_date, drug_exposure_end_datetime" +
                        ", verbatim_end_date, drug_type_concept_id, stop_reason, refills, quantity" +
                        ", days_supply, sig, route_concept_id, lot_number, provider_id, visit_occurrence_id" +
                        ", drug_source_value, drug_code_type_source_value, drug_source_concept_id" +
                        ", route_source_value, dose_unit_source_value" +
                        " from drug_exposure_final order by person_id";
                break;
            case "email":
                selectStatement = "select person_id, email, email_type"
                +" from email_final order by person_id";
                break;
            case "location":
                selectStatement = "select id, address_1, address_2, city, state, zip" +
                        ", county, location_source_value" +
                        " from location_final order by id";
                break;
            case "measurement":
                selectStatement = "select id, person_id, measurement_concept_id, measurement_date" +
                        ", measurement_datetime, measurement_type_concept_id, operator_concept_id" +
                        ", value_as_number, value_as_concept_id, unit_concept_id, range_low, range_high" +
                        ", provider_id, visit_occurrence_id, measurement_source_value" +
                        ", measurement_source_concept_id, unit_source_value, value_source_value" +
                        ", operator_concept_source_value" +
                        " from measurement_final order by person_id";
                break;
            case "mrn":
                selectStatement = "select person_id, health_system, mrn"
                        +" from mrn_final order by person_id";
                break;
            case "name":
                selectStatement = "select person_id, first_name, middle_name, last_name"
                        + ", suffix, prefix"
                        +" from name_final order by person_id";
                break;
            case "observation":
                selectStatement = "select id, person_id, observation_concept_id,  observation_date" +
                        ", observation_datetime, observation_type_concept_id, value_as_number" +
                        ", value_as_string, value_as_concept_id, qualifier_concept_id, unit_concept_id" +
                        ",  provider_id, visit_occurrence_id, observation_source_value" +
                        ", observation_source_concept_id, unit_source_value, qualifier_source_value" +
                        ", observation_type_source_value" +
                        " from observation_final order by person_id";
                break;
            case "person":
                // Person rows select person_id directly rather than id, so the header needs no
                // renaming for this table.
                selectStatement = "select person_id, gender_concept_id, year_of_birth" +
                        ", month_of_birth, day_of_birth, birth_datetime, race_concept_id" +
                        ", ethnicity_concept_id, location_id, provider_id, care_site_id" +
                        ", person_source_value, gender_source_value, gender_source_concept_id" +
                        ", race_source_value, race_source_concept_id, ethnicity_source_value" +
                        ", ethnicity_source_concept_id" +
                        " from person_final order by person_id";
                break;
            case "phone_number":
                // phone_number adds phone_type as a second sort key, so one person's numbers come
                // out grouped by type in a repeatable order; the other person-level tables sort on
                // person_id alone and leave ties in whatever order the database returns.
                selectStatement = "select person_id, phone_number, phone_type"
                        +" from phone_number_final order by person_id, phone_type";
                break;
            case "procedure_occurrence":
                selectStatement = "select id, person_id, procedure_concept_id, procedure_date" +
                        ", procedure_datetime, procedure_type_concept_id, modifier_concept_id" +
                        ", quantity, provider_id, visit_occurrence_id, procedure_source_value" +
                        ", code_type_source_value, procedure_source_concept_id" +
                        ", qualifier_source_value" +
                        " from procedure_occurrence_final order by person_id";
                break;
            case "provider":
                selectStatement = "select id, provider_name, NPI, DEA, specialty_concept_id" +
                        ", care_site_id, year_of_birth, gender_concept_id, provider_source_value" +
                        ", specialty_source_value, specialty_source_concept_id" +
                        ", gender_source_value, gender_source_concept_id" +
                        " from provider_final order by id";
                break;
            case "visit_occurrence":
                selectStatement = "select id, person_id, visit_concept_id, visit_start_date" +
                        ", visit_start_datetime, visit_end_date, visit_end_datetime, visit_type_concept_id" +
                        ", provider_id, care_site_id, visit_source_value" +
                        ", visit_source_concept_id, admitting_source_concept_id" +
                        ", admitting_source_value, discharge_to_concept_id, discharge_to_source_value" +
                        ", preceding_visit_occurrence_id" +
                        " from visit_occurrence_final order by person_id";
                break;
           // An unmatched name does not reset selectStatement, so the result is whatever the field
           // already held.
           default: break;
        }
        return selectStatement;
    }

    /**
     * Stores the given string in the same selectStatement field that getSelectStatement returns; a
     * later call with an unrecognized name returns it, while any recognized name overwrites it.
     */
    public void setInsertStatement(String insertStatement){
        selectStatement = insertStatement;
    }

    /**
     * Returns the header line for tableName the same way, assigning header in the matching case
     * and then returning the field. Column names are joined by tab characters and each is wrapped
     * in double quotes, with no trailing tab or line break. For example, "email" gives
     * "person_id", tab, "email", tab, "email_type". The sixteen recognized names are those of
     * getSelectStatement, and for each one the header lists the same number of columns in the same
     * order as its query.
     */
    public String getHeader(String tableName){
        switch(tableName) {
            case "address":
                header = "\"person_id\"\t\"location_id\"";
                break;
            case "care_site":
                // The first column is labelled care_site_id although the query selects it as id;
                // location, provider and the event tables likewise rename id to their own key,
                // while person and the person-level tables already select person_id.
                header = "\"care_site_id\"\t\"care_site_name\"\t\"place_of_service_concept_id\"\t" +
                        "\"location_id\"\t\"care_site_source_value\"\t\"place_of_service_source_value\"";
                break;
            case "condition_occurrence":
                header = "\"condition_occurrence_id\"\t\"person_id\"\t\"condition_concept_id\"\t" +
                        "\"condition_start_date\"\t\"condition_start_datetime\"\t\"condition_end_date\"\t" +
                        "\"condition_end_datetime\"\t\"condition_type_concept_id\"\t\"stop_reason\"\t" +
                        "\"provider_id\"\t\"visit_occurrence_id\"\t\"condition_source_value\"\t" +
                        "\"condition_source_concept_id\"\t\"condition_status_source_value\"\t" +
                        "\"condition_status_concept_id\"\t\"condition_code_source_value\"";
                break;
            case "death":
                header = "\"person_id\"\t\"death_date\"\t\"death_datetime\"\t\"death_type_concept_id\"\t" +
                        "\"cause_concept_id\"\t\"cause_source_value\"\t\"cause_source_concept_id\"\t" +
                        "\"death_type_source_value\"";
                break;
            case "drug_exposure":
                // 23 columns, matching the 23 selected for drug_exposure; header and query pair up
                // only by position, so adding or removing a field in one list without the other
                // shifts every later label.
                header = "\"drug_exposure_id\"\t\"person_id\"\t\"drug_concept_id\"\t" +
                        "\"drug_exposure_start_date\"\t\"drug_exposure_start_datetime\"\t" +
                        "\"drug_exposure_end_date\"\t\"drug_exposure_end_datetime\"\t" +
                        "\"verbatim_end_date\"\t\"drug_type_concept_id\"\t\"stop_reason\"\t" +
                        "\"refills\"\t\"quantity\"\t\"days_supply\"\t\"sig\"\t\"route_concept_id\"\t" +
                        "\"lot_number\"\t\"provider_id\"\t\"visit_occurrence_id\"\t" +
                        "\"drug_source_value\"\t\"drug_code_type_source_value\"\t" +
                        "\"drug_source_concept_id\"\t\"route_source_value\"" +
                        "\t\"dose_unit_source_value\"";
                break;
            case "email":
                header = "\"person_id\"\t\"email\"\t\"email_type\"";
                break;
            case "location":
                header = "\"location_id\"\t\"address_1\"\t\"address_2\"\t\"city\"\t\"state\""
                    +"\t\"zip\"\t\"county\"\t\"location_source_value\"";
                break;
            case "measurement":
                header = "\"measurement_id\"\t\"person_id\"\t\"measurement_concept_id\"\t" +
                        "\"measurement_date\"\t\"measurement_datetime\"\t\"measurement_type_concept_id\"\t" +
                        "\"operator_concept_id\"\t\"value_as_number\"\t\"value_as_concept_id\"\t" +
                        "\"unit_concept_id\"\t\"range_low\"\t\"range_high\"\t\"provider_id\"\t" +
                        "\"visit_occurrence_id\"\t\"measurement_source_value\"\t" +
                        "\"measurement_source_concept_id\"\t\"unit_source_value\"\t\"value_source_value\"" +
                        "\t\"operator_concept_source_value\"";
                break;
            case "mrn":
                header = "\"person_id\"\t\"health_system\"\t\"mrn\"";
                break;
            case "name":
                header = "\"person_id\"\t\"first_name\"\t\"middle_name\"\t\"last_name\"\t" +
                        "\"suffix\"\t\"prefix\"";
                break;
            case "observation":
                header = "\"observation_id\"\t\"person_id\"\t\"observation_concept_id\"\t" +
                        "\"observation_date\"\t\"observation_datetime\"\t\"observation_type_concept_id\"\t" +
                        "\"value_as_number\"\t\"value_as_string\"\t\"value_as_concept_id\"\t" +
                        "\"qualifier_concept_id\"\t\"unit_concept_id\"\t\"provider_id\"\t" +
                        "\"visit_occurrence_id\"\t\"observation_source_value\"\t" +
                        "\"observation_source_concept_id\"\t\"unit_source_value\"\t" +
                        "\"qualifier_source_value\"\t\"observation_type_source_value\"";
                break;
            case "person":
                header = "\"person_id\"\t\"gender_concept_id\"\t\"year_of_birth\"\t\"month_of_birth\"\t" +
                        "\"day_of_birth\"\t\"birth_datetime\"\t\"race_concept_id\"\t" +
                        "\"ethnicity_concept_id\"\t\"location_id\"\t\"provider_id\"\t\"care_site_id\"" +
                        "\t\"person_source_value\"\t\"gender_source_value\"\t" +
                        "\"gender_source_concept_id\"\t\"race_source_value\"\t" +
                        "\"race_source_concept_id\"\t\"ethnicity_source_value\"\t" +
                        "\"ethnicity_source_concept_id\"";
                break;
            case "phone_number":
                header = "\"person_id\"\t\"phone_number\"\t\"phone_type\"";
                break;
            case "procedure_occurrence":
                header = "\"procedure_occurrence_id\"\t\"person_id\"\t\"procedure_concept_id\"\t" +
                        "\"procedure_date\"\t\"procedure_datetime\"\t\"procedure_type_concept_id\"\t" +
                        "\"modifier_concept_id\"\t\"quantity\"\t\"provider_id\"\t" +
                        "\"visit_occurrence_id\"\t\"procedure_source_value\"\t" +
                        "\"code_type_source_value\"\t\"procedure_source_concept_id\"\t" +
                        "\"qualifier_source_value\"";
                break;
            case "provider":
                header = "\"provider_id\"\t\"provider_name\"\t\"NPI\"\t\"DEA\"\t" +
                        "\"specialty_concept_id\"\t\"care_site_id\"\t\"year_of_birth\"\t" +
                        "\"gender_concept_id\"\t\"provider_source_value\"\t\"specialty_source_value\"\t" +
                        "\"specialty_source_concept_id\"\t\"gender_source_value\"\t" +
                        "\"gender_source_concept_id\"";
                break;
            case "visit_occurrence":
                header = "\"visit_occurrence_id\"\t\"person_id\"\t\"visit_concept_id\"\t" +
                        "\"visit_start_date\"\t\"visit_start_datetime\"\t\"visit_end_date\"\t" +
                        "\"visit_end_datetime\"\t\"visit_type_concept_id\"\t" +
                        "\"provider_id\"\t\"care_site_id\"\t\"visit_source_value\"\t" +
                        "\"visit_source_concept_id\"\t\"admitting_source_concept_id\"\t" +
                        "\"admitting_source_value\"\t\"discharge_to_concept_id\"\t" +
                        "\"discharge_to_source_value\"\t\"preceding_visit_occurrence_id\"";
                break;
            // As in getSelectStatement, an unmatched name keeps the previous header, which is null
            // if neither a lookup nor setHeader has set it.
            default: break;
        }
        return header;
    }

    /**
     * Overwrites the cached header; the next getHeader call with a recognized name replaces it
     * again, so the stored value survives only lookups of unrecognized names.
     */
    public void setHeader(String header){
        this.header = header;
    }
}
