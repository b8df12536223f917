/*
 * Mutable record of three values, a Long person id, a health system string and an mrn string, each
 * null until its setter runs; they match the person_id, health_system and mrn columns the "mrn"
 * query selects.
 */
package edu.emory.cci.aiw.omopetl.dest.table;

import edu.emory.cci.aiw.etl.table.AbstractRecord;

public class Mrn extends AbstractRecord
{

    private Long personId;
    private String healthSystem;
    private String mrn;

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public String getHealthSystem() {
        return healthSystem;
    }

    public void setHealthSystem(String healthSystem) {
        this.healthSystem = healthSystem;
    }

    public String getMrn() {
        return mrn;
    }

    public void setMrn(String mrn) {
        this.mrn = mrn;
    }
}
