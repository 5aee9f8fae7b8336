/*
 * Lists the outcomes a download can end with; ERR_NONE means it ended without an error.
 */
package com.allerex.screenlock.download;

/**
 * 下载错误码
 */
public enum ErrorCode {
	ERR_NONE, ERR_NETWORK_NOT_CONNECTION, ERR_NETWORK_INITIATIVE_NOT_CONNECT, ERR_NETWORK_DDXC_ERROR, ERR_UNKNOWN
}
