/*
 * Pairs a symptom key with a symptom name as two plain strings. The accessors store and return
 * them unchanged, and each is null until set.
 */
package com.ixvevio.studymedicine.model;


public final class RecommendSymptom {
    private String symptomKey;
    private String symptomName;

    public final String getSymptomKey() {
        return this.symptomKey;
    }

    public final String getSymptomName() {
        return this.symptomName;
    }

    public final void setSymptomKey(String symptomKey) {
        this.symptomKey = symptomKey;
    }

    public final void setSymptomName(String symptomName) {
        this.symptomName = symptomName;
    }

}
