// Stand-in for Alibaba Cloud's real-identity SDK (not served here): a verification result;
// audit 1 means verified.
package com.alibaba.security.realidentity;

public class ALRealIdentityResult {
    public final int audit;

    public ALRealIdentityResult(int audit) {
        this.audit = audit;
    }
}
