/*
 * Moves the sedentary-reminder settings between the single stored account and a SedentaryBean.
 * getDataFromDb copies onto a bean the caller has already filled only those stored values that
 * pass their checks. saveToDb writes every bean field back to the account and persists it. Both
 * methods change nothing in the database when no account exists.
 */
package com.garbebex.sharkey.mvp.biz.impl;

import com.garbebex.sharkey.db.bean.Account;
import com.garbebex.sharkey.db.impl.AccountDbImpl;
import com.garbebex.sharkey.db.interf.IAccountDb;
import com.garbebex.sharkey.mvp.biz.ISedentaryRemindBiz;
import com.garbebex.sharkey.mvp.transferSerUtils.SedentaryBean;

public class SedentaryRemindBiz implements ISedentaryRemindBiz {

    @Override
    public SedentaryBean getDataFromDb(SedentaryBean sedentaryBean) {
        IAccountDb accountDb = new AccountDbImpl();
        Account account = accountDb.getAccount();
        if (account == null){
            return sedentaryBean;
        }
        // Only a stored 1 turns the switch on. Any other stored value leaves the bean's switch
        // untouched, so a bean that arrives switched on stays on.
        if (account.getSedentary_switch()!=null && account.getSedentary_switch() == 1){
            sedentaryBean.setSedentary_switch(true);
        }
        if (account.getSedentary_interval()!=null && account.getSedentary_interval() > 0){
            sedentaryBean.setSedentary_interval(account.getSedentary_interval());
        }
        // Start and end times are taken only when exactly 4 characters long, and the repeat value
        // only when exactly 8.
        if (account.getSedentary_starttime()!=null && account.getSedentary_starttime().length() == 4){
            sedentaryBean.setSedentary_starttime(account.getSedentary_starttime());
        }
        if (account.getSedentary_endtime()!=null && account.getSedentary_endtime().length() == 4){
            sedentaryBean.setSedentary_endtime(account.getSedentary_endtime());
        }
        if (account.getSedentary_repeat()!=null && account.getSedentary_repeat().length() == 8){
            sedentaryBean.setSedentary_repeat(account.getSedentary_repeat());
        }
        return sedentaryBean;
    }

    @Override
    public void saveToDb(SedentaryBean sedentaryBean) {
        IAccountDb accountDb = new AccountDbImpl();
        Account account = accountDb.getAccount();
        if (account == null){
            return;
        }
        // The boolean is stored as 1 when on and 2 when off, which matches the check for 1 in
        // getDataFromDb.
        account.setSedentary_switch(sedentaryBean.getSedentary_switch()? 1 : 2);
        account.setSedentary_interval(sedentaryBean.getSedentary_interval());
        account.setSedentary_starttime(sedentaryBean.getSedentary_starttime());
        account.setSedentary_endtime(sedentaryBean.getSedentary_endtime());
        account.setSedentary_repeat(sedentaryBean.getSedentary_repeat());
        accountDb.updateAccount(account);
    }
}
