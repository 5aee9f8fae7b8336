package com.allerex.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记表的 id 字段; autoIncrement 为 true 时 id 由数据库分配, 插入时不写该字段
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
    /**
     * Defaults to true, so a field carrying this annotation without arguments is given its id by
     * the database.
     */
    boolean autoIncrement() default true;
}
