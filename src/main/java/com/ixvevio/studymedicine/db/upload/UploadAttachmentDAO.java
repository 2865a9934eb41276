/*
 * Declares the storage operations for upload attachment records: adding one or many, updating, and
 * deleting by medical id or by record. Records can be looked up by medical id, path, numeric id,
 * or a filter string.
 */
package com.ixvevio.studymedicine.db.upload;


import java.util.List;

public interface UploadAttachmentDAO {
    void add(UploadAttachmentTable attachment);

    void add(List<UploadAttachmentTable> attachments);

    void update(UploadAttachmentTable attachment);

    void deleteAttachByMedicalId(String medicalId);

    void deleteUploadedFile(UploadAttachmentTable uploadAttachmentTable);

    List<UploadAttachmentTable> getUploadFileByMedicalId(String medicalId);

    List<UploadAttachmentTable> getNewestUploadFileByPath(String path);

    UploadAttachmentTable getUploadFileByID(int id);

    List<UploadAttachmentTable> getReadyUploadFile(String filter);
}
