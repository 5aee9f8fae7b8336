package com.allerex.db.converter;

import java.sql.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *  < data converting plugin, used to change data type when you insert or update a table >
 */
public final class TypeConverters {
    /**
     * Returned by forValue for null values so callers always get a converter.
     */
    private static BaseConverter nullConverter = new NullConverter();

    /**
     * the structure < data type  <->  converter >
     */
    private static final Map<Class<?>, Converter> converters = new ConcurrentHashMap<Class<?>, Converter>();

    /**
     * initialization all converters
     */
    static {
        // This boolean mapping is replaced by the BooleanConverter registration below, because
        // later puts overwrite earlier ones.
        register(new ByteConverter(), boolean.class, Boolean.class);
        register(new IntConverter(), int.class, Integer.class);
        register(new DoubleConverter(), double.class, Double.class);
        register(new FloatConverter(), float.class, Float.class);
        register(new LongConverter(), long.class, Long.class);
        register(new ShortConverter(), short.class, Short.class);
        register(new ByteConverter(), byte.class, Byte.class);

        register(new StringConverter(), String.class);
        register(new BlobConverter(), byte[].class);
        // Overwrites the earlier boolean and Boolean entries; registration order decides which
        // converter wins.
        register(new BooleanConverter(), boolean.class, Boolean.class);
        register(new CharConverter(), char.class, Character.class);
        // Only java.sql.Date is registered, so java.util.Date values get no converter.
        register(new DateConverter(), Date.class);
    }

    /**
     * 得到对应的数据类型的转换服务
     * @param type java 数据类型
     * @return 转换服务
     */
    public static Converter forType(Class<?> type) {
        // Returns null for any type that was never registered, including subclasses of registered
        // types.
        return converters.get(type);
    }

    /**
     * Return the converter for the specified value, or the null converter if null.
     *
     * @param value the value to be converted
     * @return the converter for the value
     */
    public static Converter forValue(Object value) {
        // Looks up by the exact runtime class, so a boxed Integer uses the int converter.
        return (value == null) ? nullConverter : forType(value.getClass());
    }

    /**
     * 数据库服务注册
     * @param converter 数据转换服务
     * @param types     数据类型
     */
    private static void register(Converter converter, Class<?>... types) {
        for (Class<?> type : types) {
            // Each type maps to one converter; registering the same type again replaces the
            // previous one.
            converters.put(type, converter);
        }
    }

    /**
     * 是否有对应的转换服务
     * @param type java 数据类型
     * @return 是否有对应的转换服务
     */
    public static boolean hasConverter(Class<?> type) {
        return converters.containsKey(type);
    }
}
