/*
 * Subclasses supply the table name and columns; the type constants start with a space so they can
 * be appended after a column name.
 */
package com.ixvevio.other.db;

/**
 * 描述：存放基本的表构成字段
 * <p>sqlite相关</p>
 */
public abstract class DBTable {

    public abstract String tableName();

    public abstract String[] toColumns();

    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TIME = "time";

    protected static final String TEXT_TYPE = " TEXT";
    protected static final String INTEGER_TYPE = " integer";

}
