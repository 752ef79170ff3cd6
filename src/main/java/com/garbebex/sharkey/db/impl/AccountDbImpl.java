/*
 * Reads and writes Account rows through the shared base. getAccount treats the first row of
 * loadAll as the account and returns null when the table is empty; isReminderPushOpen reads its
 * push switch.
 */
package com.garbebex.sharkey.db.impl;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.dao.AccountDao;
import com.garbebex.sharkey.db.interf.IAccountDb;

import java.util.List;

public class AccountDbImpl extends AbsDbImpl<Account, Long, AccountDao> implements IAccountDb {
    public AccountDbImpl() {
        // The base methods need this dao; without it, every call below throws
        // NullPointerException.
        dao = getDaoSession().getAccountDao();
    }

    @Override
    public List<Account> getAll() {
        return super.loadAll();
    }

    @Override
    public long insertAccount(Account account) {
        return super.insert(account);
    }

    @Override
    public void updateAccount(Account account) {
        super.update(account);
    }

    @Override
    public void deleteAccountAll() {
        super.deleteAll();
    }

    @Override
    public Account getAccount() {
        List<Account> accountList = getAll();
        if (null != accountList && accountList.size() > 0) {
            return accountList.get(0);
        }

        return null;
    }

    @Override
    public boolean isReminderPushOpen() {
        Account account = getAccount();
        // The switch counts as on only when an account row exists and its value is exactly 1; 0, 2
        // or a missing account all give false.
        return account != null && 1 == account.getSwitch_event_push();
    }
}
