/*
 * Static helpers for an Android app: checking whether a package is installed, reading the default
 * display size, hashing text to lowercase hex MD5, validating mobile numbers, passwords and 15- or
 * 18-character ID card numbers, parsing ints, and putting a size suffix into image URLs. The ID
 * check starts in verifyIDCard, which takes the birth-date slice by length and passes it to
 * validateDate, then calls checkSum for 18-character numbers. The isXxxIllegal methods return true
 * when the input fails.
 */
package com.mia.whpd.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	public static boolean isAppInstalled(Context context, String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}
		// Lookup by name answers the question: getApplicationInfo throws NameNotFoundException for
		// an unknown package, which maps to false.
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	public final static int getWindowsWidth(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Width in pixels of the default display, taken from the service on each call.
		return wm.getDefaultDisplay().getWidth();
	}

	public final static int getwindowsHeight(Context context) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 加密方法
	 * 
	 * @param content
	 * @return
	 */
	public static String getMD5(String content) {
		String hashStr = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII text hashes by that
			// encoding.
			digest.update(content.getBytes());
			hashStr = getHashString(digest);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hashStr;
	}

	/**
	 * 获取摘要并转换成字符串
	 * 
	 * @param digest
	 * @return
	 */
	private static String getHashString(MessageDigest digest) {
		StringBuilder sb = new StringBuilder();
		// Each digest byte becomes two hex digits, high nibble first; masking with 0xf drops sign
		// bits, so byte -1 gives "ff" and 0x0A gives "0a", making a 32-character MD5 string.
		for (byte b : digest.digest()) {
			sb.append(Integer.toHexString((b >> 4) & 0xf));
			sb.append(Integer.toHexString(b & 0xf));
		}
		return sb.toString();
	}

	/**
	 * 验证手机号码
	 * 
	 * @param mobileStr
	 * @return
	 */
	public static boolean isMobileIllegal(String mobileStr) {
		if (TextUtils.isEmpty(mobileStr)) {
			return true;
		} else {
			// matches() must cover the whole string, so exactly 11 characters starting with 1 are
			// needed.
			Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); // 验证手机号
			Matcher m = p.matcher(mobileStr);
			// Inverted result: a matching number gives false, meaning not illegal.
			return m.matches() ? false : true;
		}
	};

	/**
	 * 验证密码是否合法
	 * 
	 * @param password
	 * @return
	 */
	public static boolean isPwdIllegal(String password) {
		if (TextUtils.isEmpty(password)) {
			return true;
		} else {
			// Both lookaheads need at least one digit and one ASCII letter, and the whole string
			// must be 6 to 12 characters; "abc123" gives false, "abcdef" gives true.
			Pattern p = Pattern.compile("(?=.*[0-9])(?=.*[a-zA-Z]).{6,12}");
			Matcher m = p.matcher(password);
			return m.matches() ? false : true;
		}
	}

	/**
	 * string 转 int
	 * 
	 * @param value
	 * @return
	 */
	public static int parseInt(String value) {
		int result = 0;
		try {
			// A null or non-numeric value also throws NumberFormatException here, so callers get 0
			// and cannot tell it from a real "0".
			result = Integer.parseInt(value);
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static boolean verifyIDCard(String cn) {
		int len = cn.length();
		if (len == 15) { // 十五位验证
			// For 15 characters, chars 6 to 11 are taken as a YYMMDD birth date and every
			// character must be a digit.
			if (validateDate(cn.substring(6, 12)) && cn.matches("^[0-9]*$")) {
				return true;
			} else {
				return false;
			}
		} else if (len == 18) { // 十八位验证
			// For 18 characters, chars 6 to 13 are a yyyyMMdd date and the last character is
			// checked by checkSum.
			if (validateDate(cn.substring(6, 14)) && checkSum(cn)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 验证出生日期是否有效
	 * 
	 * @param date
	 *            日期
	 * @return
	 */
	private static boolean validateDate(String date) {
		try {
			/* 日期是否正确 */
			if (6 == date.length()) { // 六位出生日期，年份只有两位
				// With a two-digit year only month 1 to 12 and day 1 to 31 are checked, so
				// "900231" passes.
				int month = Integer.parseInt(date.substring(2, 4));
				int day = Integer.parseInt(date.substring(4));
				if (month > 0 && month < 13 && day > 0 && day <= 31) {
					return true;
				} else {
					return false;
				}
			}
			/* 严格验证日期是否合法 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			// SimpleDateFormat is lenient by default, so "20230230" parses as a March date; the
			// month and day checks below reject such input.
			Date birthday = sdf.parse(date);
			/* 判断生日是否晚于当前时间 */
			Date now = new Date();
			// A birth date after the current time is rejected.
			if (now.before(birthday)) {
				return false;
			}
			/* 判断月份日期是否存在 */
			GregorianCalendar calendar = new GregorianCalendar();
			int month = Integer.parseInt(date.substring(4, 6));
			int day = Integer.parseInt(date.substring(6));
			if (month < 1 || month > 12) {
				return false;
			}
			calendar.setTime(birthday);
			boolean validate = false;
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if (day > 0 && day < 32) {
					validate = true;
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (day > 0 && day < 31) {
					validate = true;
				}
				break;
			case 2:
				// Leap year is read from the parsed date's year, so February allows day 29 only in
				// leap years.
				if (calendar.isLeapYear(calendar.get(Calendar.YEAR))) {
					if (day > 0 && day < 30) {
						validate = true;
					}
				} else {
					if (day > 0 && day < 29) {
						validate = true;
					}
				}
				break;
			default:
				break;
			}
			return validate;
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 计算校验和 将身份证前17位的每位和对应位的加权因子相乘之后，再得到和值
	 * 
	 * @param cn
	 * @return
	 */
	private static boolean checkSum(String cn) {
		boolean flag = false;
		String sub17 = cn.substring(0, 17);
		String sub18 = cn.substring(17);
		// The first 17 characters must all be digits before the weighted sum is built; otherwise
		// the result stays false.
		if (sub17.matches("^[0-9]*$")) { // 如果其中前17位全为数字那么才可以继续验证
			int[] weight = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
			String[] validate = new String[] { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
			int i = 0;
			int ai;
			int sum17 = 0;
			try {
				for (; i < sub17.length(); i++) {
					ai = Integer.parseInt(String.valueOf(sub17.charAt(i)));
					sum17 += ai * weight[i];
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return flag;
			}
			// The weighted sum modulo 11 picks the expected last character; for example a
			// remainder of 2 needs "X", matched case-insensitively.
			if (sub18.equalsIgnoreCase(validate[sum17 % 11])) {
				flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Size codes passed to getFixedImageUrl to choose the suffix.
	 */
	public static final int IMG_SIZE_750_500 = 1;  //750*500图片
	public static final int IMG_SIZE_750_400 = 2;  //750*400图片
	public static final int IMG_SIZE_300_300 = 3;  //300*300图片
	
	/**
	 * 在图片URL扩展名前插入尺寸后缀
	 */
	public static String getFixedImageUrl(String imgUrl,int sizeType){
		if (TextUtils.isEmpty(imgUrl)) {
			return "";
		}
		int dotIndex = imgUrl.lastIndexOf(".");
		if (dotIndex <= imgUrl.lastIndexOf('/')) { // the file name has no extension
			return imgUrl;
		}
		String baseUrl = imgUrl.substring(0, dotIndex);
		String extension = imgUrl.substring(dotIndex);
		String sizeSuffix = "";
		switch (sizeType) {
		case IMG_SIZE_750_500:
			sizeSuffix = "_750_500";
			break;
		case IMG_SIZE_750_400:
			sizeSuffix = "_750_400";
			break;
		case IMG_SIZE_300_300:
			sizeSuffix = "_300_300";
			break;
		default:
			break;
		}
		return baseUrl + sizeSuffix + extension;
	}
}
