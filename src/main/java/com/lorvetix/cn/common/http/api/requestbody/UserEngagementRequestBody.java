/*
 * Request body that tells how pushes are to reach this device. It has a flat set of string
 * settings and a nested device_info tree. device_info splits into device (type, OS, vendor, model,
 * screen size, identifiers), network (connection type, operator, IPv4 address) and general (a
 * device id). Every field is public and has a setter. Only the links to nested objects also have
 * getters, which let a caller reach a child that is already attached and fill it in place.
 */
package com.lorvetix.cn.common.http.api.requestbody;

/**
 * Body of push/engagement/android: how pushes reach this device, and the device itself.
 */
public class UserEngagementRequestBody {
    public String target;
    public String push_type;
    public String notification_bar_type;
    public String notify_type;
    public String notification_bar_priority;
    public String remind;
    public String app_key;
    public String open_url;
    public String notification_channel;
    public String open_type;
    public String popup_activity;
    public String activity;
    /**
     * The same user_id field also appears in PushOpenRequestBody and PushSettingRequestBody.
     */
    public String user_id;
    public String target_value;
    /**
     * Starts null. It must be set with setDevice_info before getDevice_info is used to fill its
     * children, or the chain hits null.
     */
    public DeviceInfoBean device_info;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public void setNotification_bar_type(String notification_bar_type) {
        this.notification_bar_type = notification_bar_type;
    }

    public void setNotify_type(String notify_type) {
        this.notify_type = notify_type;
    }

    public void setNotification_bar_priority(String notification_bar_priority) {
        this.notification_bar_priority = notification_bar_priority;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }

    public void setNotification_channel(String notification_channel) {
        this.notification_channel = notification_channel;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public void setPopup_activity(String popup_activity) {
        this.popup_activity = popup_activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTarget_value(String target_value) {
        this.target_value = target_value;
    }

    public DeviceInfoBean getDevice_info() {
        return device_info;
    }

    public void setDevice_info(DeviceInfoBean device_info) {
        this.device_info = device_info;
    }

    /**
     * Groups the three parts of the device description. Each child starts null until its setter is
     * called.
     */
    public static class DeviceInfoBean {
        public DeviceBean device;
        public NetworkBean network;
        public GeneralBean general;

        public DeviceBean getDevice() {
            return device;
        }

        public void setDevice(DeviceBean device) {
            this.device = device;
        }

        public NetworkBean getNetwork() {
            return network;
        }

        public void setNetwork(NetworkBean network) {
            this.network = network;
        }

        public GeneralBean getGeneral() {
            return general;
        }

        public void setGeneral(GeneralBean general) {
            this.general = general;
        }

        /**
         * deviceType and osType are int codes whose meanings are not defined in this class.
         * osVersion, vendor and model are free text.
         */
        public static class DeviceBean {
            public int deviceType;
            public int osType;
            public String osVersion;
            public String vendor;
            public String model;
            /**
             * Like udid below, this starts null and must be set before getScreenSize is used to
             * fill it.
             */
            public ScreenSizeBean screenSize;
            public UdidBean udid;

            public void setDeviceType(int deviceType) {
                this.deviceType = deviceType;
            }

            public void setOsType(int osType) {
                this.osType = osType;
            }

            public void setOsVersion(String osVersion) {
                this.osVersion = osVersion;
            }

            public void setVendor(String vendor) {
                this.vendor = vendor;
            }

            public void setModel(String model) {
                this.model = model;
            }

            public ScreenSizeBean getScreenSize() {
                return screenSize;
            }

            public void setScreenSize(ScreenSizeBean screenSize) {
                this.screenSize = screenSize;
            }

            public UdidBean getUdid() {
                return udid;
            }

            public void setUdid(UdidBean udid) {
                this.udid = udid;
            }

            /**
             * The two setters are independent, so a side that is never set stays 0.
             */
            public static class ScreenSizeBean {
                public int height;
                public int width;

                public void setHeight(int height) {
                    this.height = height;
                }

                public void setWidth(int width) {
                    this.width = width;
                }
            }

            /**
             * Holds three identifiers: the Android id, the IMEI and a separate field for a hash.
             * Nothing here computes the MD5, so the caller must fill imeiMd5 on its own.
             */
            public static class UdidBean {
                public String androidId;
                public String imei;
                public String imeiMd5;

                public void setAndroidId(String androidId) {
                    this.androidId = androidId;
                }

                public void setImei(String imei) {
                    this.imei = imei;
                }

                public void setImeiMd5(String imeiMd5) {
                    this.imeiMd5 = imeiMd5;
                }
            }
        }

        /**
         * connectionType and operatorType are int codes. ipv4 holds the address as text.
         */
        public static class NetworkBean {
            public int connectionType;
            public int operatorType;
            public String ipv4;

            public void setConnectionType(int connectionType) {
                this.connectionType = connectionType;
            }

            public void setOperatorType(int operatorType) {
                this.operatorType = operatorType;
            }

            public void setIpv4(String ipv4) {
                this.ipv4 = ipv4;
            }
        }

        /**
         * Holds only device_id, kept apart from the identifiers in UdidBean.
         */
        public static class GeneralBean {
            public String device_id;

            public void setDevice_id(String device_id) {
                this.device_id = device_id;
            }
        }
    }
}
