// Stand-in for Qiyu's status-bar notification settings (not served); the app sets none of them.
package com.qiyukf.unicorn.api;

public class StatusBarNotificationConfig {
}
