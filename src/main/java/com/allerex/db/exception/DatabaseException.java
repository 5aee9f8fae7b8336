package com.allerex.db.exception;

/**
 * 该类主要是处理数据库异常的情况
 *
 */
public final class DatabaseException extends Exception {

}
