package com.allerex.db.converter;

/**
 * 数据转换的基础类
 */
abstract class BaseConverter implements  Converter{
    /**
     * 主要在更新的时候用到
     * @param value 被保存的值
     * @return value被保存的值
     */
    @Override
    public Object toDatabaseValue(Object value) {
        // Pass-through: subclasses storing the Java value unchanged inherit both directions as-is.
        return value;
    }

    /**
     * 主要用来处理查询出来的转换,即从数据库获取到值,转化为对象的值
     * @param value 查询到的值
     * @return value 查询到的值
     */
    @Override
    public Object fromDatabaseValue(Object value) {
        return value;
    }
}
