// Stand-in for Google Play services: client settings (the account and its scopes).
package com.google.android.gms.common.internal;

import android.accounts.Account;

import java.util.Set;

public class h {

    private final Account account;
    private final Set<String> scopes;

    public h(Account account, Set<String> scopes) {
        this.account = account;
        this.scopes = scopes;
    }

    public Account b() {
        return account;
    }

    public Set<String> e() {
        return scopes;
    }
}
