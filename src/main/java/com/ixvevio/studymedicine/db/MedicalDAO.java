/*
 * Declares the data-access operations for medical records and their attribute options: lookups by
 * numeric or string id, add, update and delete, paged listing for a user in several sort orders or
 * by keyword, a change count, and bulk reset and delete-marking calls.
 */
package com.ixvevio.studymedicine.db;

import java.util.List;

public interface MedicalDAO {
	/**
	 * This method is overloaded by key type: one version takes a long id, the other a String id.
	 */
	MedicalInfoTable getMedical(long medical);

	MedicalInfoTable getMedical(String medical);

	long add(MedicalInfoTable medical);

	void update(MedicalInfoTable medical);

	void delete(MedicalInfoTable medical);

	void deleteMedical();

	/**
	 * Each paged list method takes the user id, a page number and a page size.
	 */
	List<MedicalInfoTable> loadMedicalByPage(long user, int page, int pageSize);

	List<MedicalInfoTable> loadMedicalByPageWithTimeAsc(long user, int page, int pageSize);

	List<MedicalInfoTable> loadMedicalByPageWithTimeDesc(long user, int page, int pageSize);

	List<MedicalInfoTable> loadMedicalByPageWithNameAsc(long user, int page, int pageSize);

	List<MedicalInfoTable> loadMedicalByPageWithNameDesc(long user, int page, int pageSize);

	List<MedicalInfoTable> searchMedicalByPage(long user, String keyword, int page, int pageSize);

	int getChangeCount();

	AttributeOptionInfoTable getAttribute(long medical, long attribute);

	List<AttributeOptionInfoTable> getAttributeList(long medical);

    /**
     * Takes a list of ids so that many attribute rows can be handled in a single call.
     */
    void deleteAttribute(List<Long> ids);

    List<Long> getNeedDeleteIds();

	void resetAttribute();

	void saveAttribute(List<AttributeOptionInfoTable> attributes);

	void updateAttribute(AttributeOptionInfoTable attribute);

	void updateMedicalToDeleteById(String medical);

	void resetMedicalModifyFlag();
}
