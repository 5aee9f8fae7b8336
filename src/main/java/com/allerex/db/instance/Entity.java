package com.allerex.db.instance;

/**
 * 标志接口，不需实现任何方法
 */
public interface Entity {}
