/*
 * Declares the doctor table operations: add (returning a long), update, delete, flag for deletion,
 * flag reset, lookups by id, a change count and the doctors of one user.
 */
package com.ixvevio.studymedicine.db;

import java.util.List;

/**
 * 医生表操作
 */
public interface DoctorDAO {
    long addDoctor(DoctorInfoTable doctor);

    void clearDoctor();

    void deleteDoctor(DoctorInfoTable doctor);

    int getChangeCount();

    DoctorInfoTable getDoctor(String doctorId);

    int getMedicalId(String doctorId);

    String getName(long doctorId);

    List<DoctorInfoTable> loadAllDoctors(long user);

    void resetModifyFlag();

    void updateDoctor(DoctorInfoTable doctor);

    void updateDoctorToDelete(String doctorId);
}
