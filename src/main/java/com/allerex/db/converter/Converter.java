package com.allerex.db.converter;

/**
 * Each Java type maps to one SQL column type plus a conversion in each direction.
 */
public interface Converter {
    SqlType sqlType();

    /**
     * 插入或者更新时转换值,该值保存在数据库中
     * @return The converted value to be stored in the database
     */
    Object toDatabaseValue(Object value);

    /**
     * 在进行查询的时候,将数据库中的值转换为对象的值
     * @return The converted value received from the database
     */
    Object fromDatabaseValue(Object value);


}
