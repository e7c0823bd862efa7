/*
 * Computes the gap between two date strings, in days for "yyyy-MM-dd" input or in minutes for
 * "yyyy-MM-dd-HH" input, and logs each result.
 */
package com.zallalin.OpQ2keyboard.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils{
	/**
	 * Returns -1 when either string fails to parse; an end two days after begin gives 172,800,000
	 * ms and so 2.
	 */
	public static long doDiffOfDate(String begin, String end) {
		long diffDays = -1;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

			Date beginDate = formatter.parse(begin);
			Date endDate = formatter.parse(end);

			long diff = endDate.getTime() - beginDate.getTime() ;

			// rounded, as a day across a daylight-saving change is an hour short or long
			diffDays =  Math.round(diff /(24* 60 * 60 * 1000.0));
			LogUtil.LogD("날짜 차이 : " + diffDays);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return diffDays;
	}

	/**
	 * Input has hour precision, so the result is a multiple of 60: hours 10 and 13 of one day give
	 * 180; a parse failure returns 0.
	 */
	public static long doDiffOfMin(String begin, String end) {
		long diffMin = 0;

		try {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");

			Date beginDate = formatter.parse(begin);
			Date endDate = formatter.parse(end);

			long diff = endDate.getTime() - beginDate.getTime() ;
			diffMin = diff /(60*1000);
			LogUtil.LogD("키보드 시간 차이 : " + diffMin);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return diffMin;
	}
}
