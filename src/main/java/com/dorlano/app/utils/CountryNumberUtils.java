/*
 * Validates phone number strings and resolves the account's country name from a string array
 * resource. Each resource entry is split on commas into country name, phone prefix and country
 * code, plus a sort letter from CharacterParser. setResetCountry scans these entries for the code
 * equal to AccountManager's mCountryCode and stores that entry's name in userCountry.
 */
package com.dorlano.app.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dorlano.app.R;
import com.dorlano.app.bean.SortCountrtyModel;
import com.dorlano.app.model.AccountManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CountryNumberUtils {


	// 判断Numbertelphone
	public static boolean isNumberCurrect(int areaNumber, String number) {
		if (TextUtils.isEmpty(number)) {
			return false;
		}
		return isNumeric(number);
	}

	public static boolean isNumeric(String str) {
		// The star lets an empty string match too, so isNumberCurrect rejects empty input first.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * Recursively strips every leading zero, e.g. "0081" becomes "81" and "000" becomes "".
	 */
	public static String delete0(String str) {
		if (str.startsWith("0")) {
			return delete0(str.substring(1, str.length()));
		} else {
			return str;
		}
	}

	public static void setResetCountry(Activity activity) {
		List<SortCountrtyModel> list = filledData(activity.getResources().getStringArray(R.array.date));
		if(list==null||list.size()==0){
			return;
		}
		for (SortCountrtyModel m : list) {
			// The first matching entry wins; if none matches, userCountry keeps its old value.
			if (AccountManager.getInstance().mCountryCode.equals(m.getCourntyCode())) {
				AccountManager.getInstance().userCountry = m.getCountry();
				return;
			}
		}

	}

	private static List<SortCountrtyModel> filledData(String[] date) {
		List<SortCountrtyModel> mSortList = new ArrayList<SortCountrtyModel>();
		for (int i = 0; i < date.length; i++) {
			SortCountrtyModel countrtyModel = new SortCountrtyModel();
			String pinyin;
			date[i].toString().replace(" ", "");
			// Each entry needs at least three comma-separated fields, or the index reads below
			// throw.
			String arrays[] = date[i].split(",");
			countrtyModel.setCountry(arrays[0]);
			countrtyModel.setPhone(arrays[1]);
			countrtyModel.setCourntyCode(arrays[2]);

			String Selling = CharacterParser.getInstance().getSelling(date[i]);
			// An entry whose first converted letter falls outside A-Z is filed under "#".
			pinyin = Selling.substring(0, 1).toUpperCase();
			if (pinyin.matches("[A-Z]")) {
				countrtyModel.setSortLetters(pinyin.toUpperCase());
			} else {
				countrtyModel.setSortLetters("#");
			}

			mSortList.add(countrtyModel);

		}
		return mSortList;

	}

}
