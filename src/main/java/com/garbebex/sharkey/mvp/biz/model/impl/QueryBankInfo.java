/*
 * Looks up the issuing bank and card type for a card number in a read-only SQLite database in the
 * app's files directory. It returns the bank name reduced to Chinese characters, then "+" and the
 * card type. If no row matches, it returns the localized main_bank_title string instead.
 */
package com.garbebex.sharkey.mvp.biz.model.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garbebex.sharkey.mvp.biz.model.IQueryBankInfo;
import com.garbebex.sharkey.utils.CommonUtils;
import com.garbebex.sharkeyII.R;
import com.garbebex.sharkeyII.SharkeyApplication;

import java.io.IOException;

public class QueryBankInfo implements IQueryBankInfo {
	private static String path = "/data/data/com.garbebex.sharkeyII/files/bank.db";

	@Override
	public String queryBankInfo(String bankNo) {
		try {
			SharkeyApplication.getIns().getAssets().open("bank.db").close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		// Picks the row whose value is a prefix of bankNo, longest first; with values 6222 and
		// 622202, the card 6222021234 matches 622202.
		String sql = "SELECT * FROM BankCardInfo where (substr(?,1,LENGTH(value))) = value order by LENGTH(value) desc" +
				"  limit 1";
		Cursor cursor = sqLiteDatabase.rawQuery(sql, new String[]{bankNo});
		String s = "";
		// The loop ends after the first row, and the query has limit 1, so at most one row is
		// read.
		while (cursor.moveToNext()) {
			String s1 = cursor.getString(0);
			// 发卡行名称，只保留中文字符
			s = s1.replaceAll("[^\\u4e00-\\u9fa5]", "");
			// 后缀卡类型
			s += "+";
			String type = cursor.getString(1);
			s += type;
			break;
		}
		cursor.close();
		sqLiteDatabase.close();
		// s stays empty only when nothing matched, since a match always adds "+".
		if ("".equals(s)) {
			s = CommonUtils.getAppContext().getString(R.string.main_bank_title);
		}
		return s;
	}
}
