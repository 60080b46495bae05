/*
 * Converts digit strings to Chinese numerals. getChinese spells an amount with place units and 元,
 * splitting long inputs recursively into four-digit groups marked 万 or 亿, while getDiscount maps
 * each nonzero digit directly.
 */
package com.pelbetia.utils;

/**
 * 
 * 将阿拉伯数字转换成中文数字
 * 
 */
public class NumberToChinese {

	/**
	 * deep is the group level: 0 ends with 元, 1 adds 万 and 2 adds 亿. For example, "12345" splits
	 * into "1" at level 1, giving 一万, and "2345" at level -1, clamped to 0, giving 二仟三佰四拾五元.
	 */
	public static String getChinese(String src, int deep) {

		if (deep < 0) {
			deep = 0;
		}
		String s1 = "";
		if (src.length() > 4) {
			s1 = getChinese(src.substring(0, src.length() - 4), deep + 1);
			s1 += getChinese(src.substring(src.length() - 4, src.length()),
					deep - 1);
		} else {
			for (int i = 0; i < src.length(); i++) {
				switch (src.charAt(i)) {
				case '0':
					s1 += "零";
					break;
				case '1':
					s1 += "一";
					break;
				case '2':
					s1 += "二";
					break;
				case '3':
					s1 += "三";
					break;
				case '4':
					s1 += "四";
					break;
				case '5':
					s1 += "五";
					break;
				case '6':
					s1 += "六";
					break;
				case '7':
					s1 += "七";
					break;
				case '8':
					s1 += "八";
					break;
				case '9':
					s1 += "九";
					break;
				}

				// Digits counted from the right pick the unit, and 元 follows the last digit only
				// at level 0.
				switch (src.length() - 1 - i) {
				case 0:
					if (deep == 0)
						s1 += "元";
					break;
				case 1:
					s1 += "拾";
					break;
				case 2:
					s1 += "佰";
					break;
				case 3:
					s1 += "仟";
					break;
				}
			}
		}

		// Drops a single trailing 零, so "10" at level 1 becomes 一拾 before 万 is added.
		if (s1.length() > 0 && s1.lastIndexOf("零") == s1.length() - 1)
			s1 = s1.substring(0, s1.length() - 1);

		if (deep == 1)
			s1 += "万";
		if (deep == 2)
			s1 += "亿";

		return (s1);
	}

	// 获得折扣数
	public static String getDiscount(String dk) {

		String disStr = "";
		for (int i = 0; i < dk.length(); i++) {
			// '0' and other characters add nothing, so "80" yields 八.
			switch (dk.charAt(i)) {

			case '1':
				disStr += "一";
				break;
			case '2':
				disStr += "二";
				break;
			case '3':
				disStr += "三";
				break;
			case '4':
				disStr += "四";
				break;
			case '5':
				disStr += "五";
				break;
			case '6':
				disStr += "六";
				break;
			case '7':
				disStr += "七";
				break;
			case '8':
				disStr += "八";
				break;
			case '9':
				disStr += "九";
				break;
			}

		}
		return disStr;

	}
}
