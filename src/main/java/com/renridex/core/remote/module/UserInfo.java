/*
 * Plain user record with a numeric id, level and role id, plus mobile, nickname and icon.
 */
package com.renridex.core.remote.module;

public class UserInfo {
    public String modifydate;
    public String icon;
    public String createdate;
    public int id;
    public String mobile;
    public String nickname;
    public int level;
    public int userRoleId;
}
