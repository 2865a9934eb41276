/*
 * Groups a list of RecommendSymptom entries under one batchRecommendUniqId string shared by the
 * whole list.
 */
package com.ixvevio.studymedicine.model;


import java.util.ArrayList;

public final class RecommendSymptomList {

    /**
     * There is one id for the whole batch, not one per symptom; each entry in symptomDtos carries
     * only its own key and name.
     */
    private String batchRecommendUniqId;
    private ArrayList<RecommendSymptom> symptomDtos;

    public final String getBatchRecommendUniqId() {
        return this.batchRecommendUniqId;
    }

    public final ArrayList<RecommendSymptom> getSymptomDtos() {
        return this.symptomDtos;
    }

    public final void setBatchRecommendUniqId(String batchRecommendUniqId) {
        this.batchRecommendUniqId = batchRecommendUniqId;
    }

    public final void setSymptomDtos(ArrayList<RecommendSymptom> symptomDtos) {
        this.symptomDtos = symptomDtos;
    }

}
