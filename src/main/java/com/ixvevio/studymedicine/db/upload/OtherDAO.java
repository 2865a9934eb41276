/*
 * Declares read-only Room queries over the attribute, Chinese medicine and drug tables. These
 * tables are separate from case_attachment and are not in LocalDatabase's entity list.
 */
package com.ixvevio.studymedicine.db.upload;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Query;

import com.ixvevio.studymedicine.db.AttributeInfoTable;
import com.ixvevio.studymedicine.db.ChineseMedicalInfoTable;
import com.ixvevio.studymedicine.db.DrugInfoTable;

import org.jetbrains.annotations.NotNull;

import java.util.List;

@Dao
public interface OtherDAO {
    @Query("SELECT * FROM attribute_info ")
    List<AttributeInfoTable> getAllAttributeList();

    /**
     * attr_type is compared with the text '1', not the number 1.
     */
    @Query("SELECT * FROM attribute_info WHERE attr_type = '1'")
    List<AttributeInfoTable> getPatientAttributeList();

    /**
     * searchKey goes to LIKE unchanged, so the caller supplies any wildcards. "%gin%" matches
     * anywhere in a value, while "gin" matches only a whole value.
     */
    @Query("SELECT * FROM chinese_medical_info WHERE chines_id LIKE :searchKey OR trade_name LIKE :searchKey OR pinyin LIKE :searchKey OR fun_category LIKE :searchKey COLLATE NOCASE")
    List<ChineseMedicalInfoTable> getChineseMedicineList(@NotNull String searchKey);

    /**
     * The SQL adds wildcards on both sides of genericName, so "asp" matches any name containing
     * it. The parentheses make drugCategory1 apply to all three name tests.
     */
    @Query("SELECT * FROM drug_info WHERE drug_category =:drugCategory1 AND (drug_generic_name_cn LIKE '%'||:genericName||'%' OR drug_brand_name LIKE '%'||:genericName||'%' OR drug_english_name LIKE '%'||:genericName||'%' COLLATE NOCASE)")
    List<DrugInfoTable> getDrugList(int drugCategory1, @NotNull String genericName);

    /**
     * Only attribute_value is selected, so that is the only field of each AttributeInfoTable
     * filled from the row.
     */
    @Query("SELECT attribute_value FROM attribute_info WHERE _id in (:attributeCodes)")
    List<AttributeInfoTable> getAttributeNameList(@NotNull List<Long> attributeCodes);

    /**
     * Only the listed columns are read, and _id is not among them.
     */
    @Query("SELECT drug_message,drug_generic_name_cn,drug_generic_name_en,drug_brand_name,drug_alias_name,drug_english_name,drug_pharmacology,drug_directions,drug_onset_time," +
            "drug_dosage_frequency,drug_adverse_reaction,drug_contraindication,drug_characters,drug_category_code,drug_category," +
            "drug_name_pinyin,drug_notes,drug_message,drug_interaction_description FROM drug_info WHERE _id In (:drugIds)")
    List<DrugInfoTable> getDruglist(@NotNull List<Long> drugIds);

}
