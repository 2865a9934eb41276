package com.ixvevio.other.db;

/**
 * <p>sqlite相关</p>
 */
public abstract class DBData {

    /**
     * 对应建表时的id
     */
    public String id;

    /**
     * 一般对应建表时的time
     */
    public String time;
}
