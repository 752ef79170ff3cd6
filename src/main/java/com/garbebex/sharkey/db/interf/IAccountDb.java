/*
 * Declares the account store's read, write and clear operations, plus a boolean check of the
 * reminder push setting.
 */
package com.garbebex.sharkey.db.interf;

import com.garbebex.sharkey.db.bean.Account;
import java.util.List;

public interface IAccountDb {
    List<Account> getAll();
    long insertAccount(Account account);
    void updateAccount(Account account);
    void deleteAccountAll();
    Account getAccount();
    boolean isReminderPushOpen();
}
