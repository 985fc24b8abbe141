/*
 * Request body for the push preferences: an on/off flag, the user id, a strategy id, a list of
 * hours and one inactive hour. Setters fill it before sending. Only strategy_id, push_hours and
 * inactive_hour also have getters.
 */
package com.lorvetix.cn.common.http.api.requestbody;

import java.util.List;

/**
 * Body of push/setting: whether pushes are wanted and at which hours.
 */
public class PushSettingRequestBody {
    public boolean push_enable;
    public String user_id;
    public int strategy_id;
    /**
     * Hours as plain integers. setPush_hours stores the list it is given, so later changes to that
     * list show here.
     */
    public List<Integer> push_hours;
    public int inactive_hour;

    public void setPush_enable(boolean push_enable) {
        this.push_enable = push_enable;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(int strategy_id) {
        this.strategy_id = strategy_id;
    }

    public List<Integer> getPush_hours() {
        return push_hours;
    }

    public void setPush_hours(List<Integer> push_hours) {
        this.push_hours = push_hours;
    }

    public int getInactive_hour() {
        return inactive_hour;
    }

    public void setInactive_hour(int inactive_hour) {
        this.inactive_hour = inactive_hour;
    }
}
