/*
 * Declares the attachment table operations: single or bulk add, delete, flag for deletion, list by
 * medical record id, bulk delete by record ids and flag reset.
 */
package com.ixvevio.studymedicine.db;

import java.util.List;

/**
 * 附件表操作
 */
public interface AttachInfoDAO {
    void addAttach(List<AttachInfoTable> list);

    void addAttach(AttachInfoTable attach);

    void delete(AttachInfoTable attach);

    void updateAttachToDelete(long ldbAttId);

    List<AttachInfoTable> getAttachList(String medicalId);

    List<AttachInfoTable> getAttachList(long medicalId);

    void deleteByMedicalIds(List<Long> medicalIds);

    void resetModifyFlag();
}
