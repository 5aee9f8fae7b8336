/*
 * Holds an app key, a channel and a set of device identifiers, all read once in the constructor
 * from DeviceUtils and IdUtils. They are exposed only through getters, with no setters. Equality
 * and hashing use the same seven fields, so equal objects hash alike. The context and the Android
 * ID take no part in either.
 */
package com.velraria.info;

import android.content.Context;

import com.velraria.sdk.util.DeviceUtils;
import com.velraria.sdk.util.IdUtils;

public final class DeviceInfo {

    private String appKey;// appkey
    private String token;
    private String channel;// 渠道号
    private Context context;
    private String deviceId;
    private String imei;
    private String macAddress; // mac地址
    private String subscriberId;
    private String androidId;

    public DeviceInfo(String appKey, String channel, Context context) {
        this.appKey = appKey;
        // Nothing in this class assigns token again, so getToken returns null for every instance.
        this.token = null;
        this.channel = channel;
        this.context = context;
        // Unlike the other identifiers, deviceId is read without the context; every value is
        // captured here once and not refreshed afterwards.
        this.deviceId = DeviceUtils.getDeviceId();
        this.imei = DeviceUtils.getImei(context);
        this.macAddress = DeviceUtils.getMacAddress(context);
        this.subscriberId = DeviceUtils.getSubscriberId(context);
        this.androidId = IdUtils.getAndroidId(context);
    }

    public final String getDeviceId() {
        return deviceId;
    }

    public final String getImei() {
        return imei;
    }

    public final String getSubscriberId() {
        return subscriberId;
    }

    public final String getMacAddress() {
        return macAddress;
    }

    public final String getAppKey() {
        return appKey;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class comparison; since the class is final this behaves like an instanceof check.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) obj;
        // Each field pair counts as equal when both are null or equals agrees; the first mismatch
        // returns false.
        if (channel == null) {
            if (other.channel != null) {
                return false;
            }
        } else if (!channel.equals(other.channel)) {
            return false;
        }
        if (imei == null) {
            if (other.imei != null) {
                return false;
            }
        } else if (!imei.equals(other.imei)) {
            return false;
        }
        if (macAddress == null) {
            if (other.macAddress != null) {
                return false;
            }
        } else if (!macAddress.equals(other.macAddress)) {
            return false;
        }
        if (appKey == null) {
            if (other.appKey != null) {
                return false;
            }
        } else if (!appKey.equals(other.appKey)) {
            return false;
        }

        if (token == null) {
            if (other.token != null) {
                return false;
            }
        } else if (!token.equals(other.token)) {
            return false;
        }
        if (deviceId == null) {
            if (other.deviceId != null) {
                return false;
            }
        } else if (!deviceId.equals(other.deviceId)) {
            return false;
        }
        if (subscriberId == null) {
            if (other.subscriberId != null) {
                return false;
            }
        } else if (!subscriberId.equals(other.subscriberId)) {
            return false;
        }
        return true;
    }

    public final String getToken() {
        return token;
    }

    public final String getChannel() {
        return channel;
    }

    public final String getAndroidId() {
        return androidId;
    }

    @Override
    public final int hashCode() {
        // Folds the same seven fields that equals compares, multiplying by 31 at each step, with
        // null counting as 0. With all seven fields null the value is 31^7 = 27512614111. That
        // exceeds int range and wraps to 1742810335.
        final int prime = 31;
        int result = 1;
        // Field order sets each field's multiplier, so reordering these lines changes every hash
        // but not equality.
        result = prime * result + ((channel == null) ? 0 : channel.hashCode());
        result = prime * result + ((imei == null) ? 0 : imei.hashCode());
        result = prime * result + ((macAddress == null) ? 0 : macAddress.hashCode());
        result = prime * result + ((appKey == null) ? 0 : appKey.hashCode());
        result = prime * result + ((token == null) ? 0 : token.hashCode());
        result = prime * result + ((deviceId == null) ? 0 : deviceId.hashCode());
        result = prime * result + ((subscriberId == null) ? 0 : subscriberId.hashCode());
        return result;
    }

}
