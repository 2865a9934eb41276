/*
 * Reads rows from the attribute, herb medicine and drug tables into entity objects through a Room
 * database. Every method follows the same path: it acquires a pooled RoomSQLiteQuery, binds any
 * arguments, runs the query on the shared database, and maps each cursor row into an entity by
 * column index. The cursor is then closed and the statement released in a finally block. Two
 * methods build an IN (...) clause sized to the caller's id list, and the two search methods bind
 * one pattern string to both the name and the initials condition. The only state is the database
 * passed to the constructor.
 */
package com.ixvevio.studymedicine.db.upload;

import android.arch.persistence.room.util.StringUtil;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.ixvevio.studymedicine.db.AttributeInfoTable;
import com.ixvevio.studymedicine.db.ChineseMedicalInfoTable;
import com.ixvevio.studymedicine.db.DrugInfoTable;

import java.util.ArrayList;
import java.util.List;

public class OtherDAO_Impl implements OtherDAO {
    /**
     * Every query in this class runs on this database. It is set once in the constructor and never
     * reassigned.
     */
    private final RoomDatabase __db;
    
    public OtherDAO_Impl(RoomDatabase database) {
        this.__db = database;
    }
    
    @Override
    public List<AttributeInfoTable> getAllAttributeList() {
        // The SQL has no placeholders, so the statement is acquired with an argument count of 0.
        // Only rows with IS_ENABLED = 1 are returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MI_ATTRIBUTE where IS_ENABLED = 1", 0);
        final Cursor query = this.__db.query(statement);
        try {
            // Column indexes are looked up once, before the row loop. getColumnIndexOrThrow throws
            // IllegalArgumentException if the result has no such column, so a renamed column fails
            // here instead of reading the wrong field.
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("ATTRIBUTE_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("ATTRIBUTE_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("PROPERTY_INDEX");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("IS_ENABLED");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("IS_REQUIRED");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("ATTRIBUTE_CLASSIC");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("CREATE_DATE");
            // The row count is used as the list's initial capacity. With no matching rows the loop
            // never runs and an empty list is returned, never null.
            final ArrayList<AttributeInfoTable> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The arguments must stay in the AttributeInfoTable constructor's order: id, name,
                // property index, enabled flag, required flag, classic value, modify date, create
                // date.
                list.add(new AttributeInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
            }
            return list;
        }
        finally {
            // The cursor is closed before the pooled statement is released. Because this runs in
            // finally, both happen even when a getter or constructor throws. The statement must
            // not be touched after release.
            query.close();
            statement.release();
        }
    }
    
    @Override
    public List<AttributeInfoTable> getAttributeNameList(final List<Long> list) {
        // The IN clause is built at run time because its length depends on the list. For example,
        // ids [4, 9, 12] give "select * from MI_ATTRIBUTE where ATTRIBUTE_ID in (?,?,?)" with
        // argCount 3. A null list throws NullPointerException at size().
        final StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("select * from MI_ATTRIBUTE where ATTRIBUTE_ID in (");
        final int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        final int argCount = 0 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        int argIndex = 1;
        // Placeholders are 1-based, so argIndex starts at 1 and advances once per element, whether
        // or not the element is null. A null element is bound as SQL NULL, which never compares
        // equal in IN, so it matches no row.
        for (final Long id : list) {
            if (id == null) {
                statement.bindNull(argIndex);
            }
            else {
                statement.bindLong(argIndex, id);
            }
            ++argIndex;
        }
        final Cursor query = this.__db.query(statement);
        try {
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("ATTRIBUTE_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("ATTRIBUTE_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("PROPERTY_INDEX");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("IS_ENABLED");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("IS_REQUIRED");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("ATTRIBUTE_CLASSIC");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("CREATE_DATE");
            // The result list is named list2 so it does not shadow the id parameter.
            final ArrayList<AttributeInfoTable> list2 = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list2.add(new AttributeInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
            }
            return list2;
        }
        finally {
            query.close();
            statement.release();
        }
    }
    
    @Override
    public List<ChineseMedicalInfoTable> getChineseMedicineList(final String s) {
        // The same string s goes to both placeholders, so a row matches on either HERB_NAME or
        // FIRST_LETTERS. LIKE uses s as given, so the caller must add any % wildcards itself. A
        // null s binds NULL, which makes both LIKE tests unknown and returns no rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MI_HERB_MEDICINE where HERB_NAME like ?  OR FIRST_LETTERS like ? ", 2);
        if (s == null) {
            statement.bindNull(1);
        }
        else {
            statement.bindString(1, s);
        }
        if (s == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, s);
        }
        final Cursor query = this.__db.query(statement);
        try {
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("HERB_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("HERB_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("EFFECT");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("FIRST_LETTER");
            // FIRST_LETTER and FIRST_LETTERS are separate columns. Only FIRST_LETTERS takes part
            // in the WHERE clause.
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("FIRST_LETTERS");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("PINYIN");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("CREATE_DATE");
            final ArrayList<ChineseMedicalInfoTable> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The six text columns are read with getString in the order the
                // ChineseMedicalInfoTable constructor expects them. The two dates are read as
                // longs.
                list.add(new ChineseMedicalInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
            }
            return list;
        }
        finally {
            query.close();
            statement.release();
        }
    }
    
    @Override
    public List<DrugInfoTable> getDrugList(final int type, final String s) {
        // The parentheses keep the OR inside, so the TYPE filter applies to both the name match
        // and the initials match. Without them, an initials match of any type would be returned.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MI_DRUG where TYPE = ? AND (DRUG_NAME like ? OR FIRST_LETTERS like ?) ", 3);
        // type is widened to long for binding. Slot 1 is always bound, while slots 2 and 3 depend
        // on s.
        statement.bindLong(1, (long)type);
        if (s == null) {
            statement.bindNull(2);
        }
        else {
            statement.bindString(2, s);
        }
        // As in the herb search, s fills both LIKE slots, and a null s returns nothing.
        if (s == null) {
            statement.bindNull(3);
        }
        else {
            statement.bindString(3, s);
        }
        final Cursor query = this.__db.query(statement);
        try {
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("DRUG_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("DRUG_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("TYPE");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("EFFECT");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("FIRST_LETTER");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("FIRST_LETTERS");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("PINYIN");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("MANU_FACTURER");
            final int columnIndexOrThrow9 = query.getColumnIndexOrThrow("PRESCRIPTION_DESC");
            final int columnIndexOrThrow10 = query.getColumnIndexOrThrow("CONTRAINDICATION");
            final int columnIndexOrThrow11 = query.getColumnIndexOrThrow("SPECIFICATION");
            final int columnIndexOrThrow12 = query.getColumnIndexOrThrow("SPECIFICATION_UNIT");
            final int columnIndexOrThrow13 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow14 = query.getColumnIndexOrThrow("CREATE_DATE");
            final ArrayList<DrugInfoTable> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // Fourteen columns map, in order, to the DrugInfoTable constructor. TYPE is read
                // with getInt, the dates with getLong, and every other field with getString.
                list.add(new DrugInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getLong(columnIndexOrThrow13), query.getLong(columnIndexOrThrow14)));
            }
            return list;
        }
        finally {
            query.close();
            statement.release();
        }
    }
    
    @Override
    public List<DrugInfoTable> getDruglist(final List<Long> list) {
        final StringBuilder builder = StringUtil.newStringBuilder();
        // This uses the same placeholder scheme as getAttributeNameList, applied to DRUG_ID. For
        // example, [7, 8] gives "in (?,?)" bound to 7 and 8.
        builder.append("select * from MI_DRUG where DRUG_ID in (");
        final int size = list.size();
        StringUtil.appendPlaceholders(builder, size);
        builder.append(")");
        final int argCount = 0 + size;
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), argCount);
        int argIndex = 1;
        // Ids are bound in list order. Duplicate ids make no duplicate rows, because IN matches
        // each table row at most once.
        for (final Long id : list) {
            if (id == null) {
                statement.bindNull(argIndex);
            }
            else {
                statement.bindLong(argIndex, id);
            }
            ++argIndex;
        }
        final Cursor query = this.__db.query(statement);
        try {
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("DRUG_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("DRUG_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("TYPE");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("EFFECT");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("FIRST_LETTER");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("FIRST_LETTERS");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("PINYIN");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("MANU_FACTURER");
            final int columnIndexOrThrow9 = query.getColumnIndexOrThrow("PRESCRIPTION_DESC");
            final int columnIndexOrThrow10 = query.getColumnIndexOrThrow("CONTRAINDICATION");
            final int columnIndexOrThrow11 = query.getColumnIndexOrThrow("SPECIFICATION");
            final int columnIndexOrThrow12 = query.getColumnIndexOrThrow("SPECIFICATION_UNIT");
            final int columnIndexOrThrow13 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow14 = query.getColumnIndexOrThrow("CREATE_DATE");
            final ArrayList<DrugInfoTable> list2 = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                list2.add(new DrugInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getInt(columnIndexOrThrow3), query.getString(columnIndexOrThrow4), query.getString(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.getString(columnIndexOrThrow10), query.getString(columnIndexOrThrow11), query.getString(columnIndexOrThrow12), query.getLong(columnIndexOrThrow13), query.getLong(columnIndexOrThrow14)));
            }
            return list2;
        }
        finally {
            query.close();
            statement.release();
        }
    }
    
    @Override
    public List<AttributeInfoTable> getPatientAttributeList() {
        // This differs from getAllAttributeList only in the extra ATTRIBUTE_CLASSIC=1 condition,
        // so its result is a subset of that method's rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("select * from MI_ATTRIBUTE where ATTRIBUTE_CLASSIC=1 and IS_ENABLED = 1", 0);
        final Cursor query = this.__db.query(statement);
        try {
            final int columnIndexOrThrow = query.getColumnIndexOrThrow("ATTRIBUTE_ID");
            final int columnIndexOrThrow2 = query.getColumnIndexOrThrow("ATTRIBUTE_NAME");
            final int columnIndexOrThrow3 = query.getColumnIndexOrThrow("PROPERTY_INDEX");
            final int columnIndexOrThrow4 = query.getColumnIndexOrThrow("IS_ENABLED");
            final int columnIndexOrThrow5 = query.getColumnIndexOrThrow("IS_REQUIRED");
            final int columnIndexOrThrow6 = query.getColumnIndexOrThrow("ATTRIBUTE_CLASSIC");
            final int columnIndexOrThrow7 = query.getColumnIndexOrThrow("MODIFY_DATE");
            final int columnIndexOrThrow8 = query.getColumnIndexOrThrow("CREATE_DATE");
            final ArrayList<AttributeInfoTable> list = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                // The mapping is identical to the other attribute queries, so a change to the
                // AttributeInfoTable constructor must be applied in all three places.
                list.add(new AttributeInfoTable(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getLong(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getInt(columnIndexOrThrow6), query.getLong(columnIndexOrThrow7), query.getLong(columnIndexOrThrow8)));
            }
            return list;
        }
        finally {
            // The same close-then-release order in finally applies here.
            query.close();
            statement.release();
        }
    }
}
