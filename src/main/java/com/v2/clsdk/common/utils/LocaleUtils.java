/*
 * Maps the device's default locale to one of a fixed set of supported tags. Optionally it adds a
 * "0" or "1" prefix, chosen by the isDomestic flag. The three arrays are parallel by index, so a
 * match at index i selects the same language in each, and index 0 is the fallback when nothing
 * matches.
 */
package com.v2.clsdk.common.utils;

import com.v2.clsdk.common.CLLog;

import java.util.Locale;

public class LocaleUtils {

	public final static String TAG = LocaleUtils.class.getSimpleName();

	/**
	 * Chooses between the "0"-prefixed and "1"-prefixed tables when a prefix is requested; it
	 * defaults to true.
	 */
	public static boolean isDomestic = true;

	public static String getLocale() {
		return getLocale(false);
	}

	public static boolean isIsDomestic() {
		return isDomestic;
	}

	public static void setIsDomestic(boolean isDomestic) {
		LocaleUtils.isDomestic = isDomestic;
	}

	public static String getLocale(boolean includePrefix) {
		try {
			String country = Locale.getDefault().getCountry().toLowerCase();
			String language = Locale.getDefault().getLanguage().toLowerCase();

			for (int i = 0; i < supportedLang.length; i++) {
				// The first entry whose tag contains the language code wins, e.g. "de" matches
				// "de_DE". An empty language matches index 0.
				if (supportedLang[i].toLowerCase().contains(language)) {
					// For Chinese, the country must match too. Language "zh" with country "tw"
					// skips "zh_CN" and returns "zh_TW", while "zh" with country "sg" skips every
					// zh entry and falls back to index 0.
					if (supportedLang[i].toLowerCase().contains("zh") &&
					   !supportedLang[i].toLowerCase().contains(country))
						continue;
					if (includePrefix) {
						if (isDomestic)
							return supportedLangDomestic[i];
						else
							return supportedLangForeign[i];
					} else {
						return supportedLang[i];
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged and the default below is used.
			CLLog.info(TAG, e, "LocaleUtils getLocale");
		}
		// if no matching language is found then return the default language
		if (includePrefix) {
			if (isDomestic)
				return supportedLangDomestic[0];
			else
				return supportedLangForeign[0];
		}
		return supportedLang[0];
	}

	/**
	 * Order matters: the first match wins, and the index links each entry to the prefixed tables.
	 */
	public static final String[] supportedLang = new String[] {
			"en_US",
			"zh_CN",	//zh_CN (Simplified Chinese)
			"zh_TW",	//zh_TW (Traditional Chinese)
			"de_DE",
			"it_IT",
			"ja_JP",
			"fr_FR",
			"es_ES",
			"tr_TR",
			"ko_KR",
			"zh_HK",//zh_HK (Traditional Chinese)
			"iw_IL",
			"pt_PT",
			"ru_RU",
			"vi_VN",
			"he_IL"
	};

	/**
	 * Must keep the same length and order as supportedLang, since it is indexed with the same i.
	 */
	public static final String[] supportedLangDomestic = new String[] {
			"0en_US",
			"0zh_CN",	//zh_CN (Simplified Chinese)
			"0zh_TW",	//zh_TW (Traditional Chinese)
			"0de_DE",
			"0it_IT",
			"0ja_JP",
			"0fr_FR",
			"0es_ES",
			"0tr_TR",
			"0ko_KR",
			"0zh_HK",//zh_HK (Traditional Chinese)
			"0iw_IL",
			"0pt_PT",
			"0ru_RU",
			"0vi_VN",
			"0he_IL"
	};

	/**
	 * Same index alignment as supportedLangDomestic, with the "1" prefix instead of "0".
	 */
	public static final String[] supportedLangForeign = new String[] {
			"1en_US",
			"1zh_CN",	//zh_CN (Simplified Chinese)
			"1zh_TW",	//zh_TW (Traditional Chinese)
			"1de_DE",
			"1it_IT",
			"1ja_JP",
			"1fr_FR",
			"1es_ES",
			"1tr_TR",
			"1ko_KR",
			"1zh_HK",//zh_HK (Traditional Chinese)
			"1iw_IL",
			"1pt_PT",
			"1ru_RU",
			"1vi_VN",
			"1he_IL"
	};

}
