// Stand-in for Alibaba Cloud's real-identity SDK (not served here): the verification callback.
package com.alibaba.security.realidentity;

public interface ALRealIdentityCallback {
    void onAuditResult(ALRealIdentityResult result, String message);
}
