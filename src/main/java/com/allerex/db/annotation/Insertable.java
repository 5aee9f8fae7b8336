package com.allerex.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标识该字段是否在插入,更新等操作时使用
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Insertable {
    /**
     * Defaults to true, so a field carrying this annotation without arguments stays insertable.
     */
    boolean insertable() default true;
}
