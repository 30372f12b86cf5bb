package com.valviTec.commons.example;

import com.valviTec.commons.constant.GridFormatConstant;
import com.valviTec.commons.constants.DateFormatNameConstant;
import com.valviTec.commons.dateformat.DateFormatUtil;
import com.valviTec.commons.util.GridConversionUtil;

import java.text.ParseException;
import java.util.Date;

/**
 * Example of the library: validates one coordinate, prints it in every grid format next to
 * that format's display text, then the current time in the ZULU date format.
 */
public final class GridExample {

	private GridExample() {
	}

	public static void main(String[] args) {
		String coordinate = args.length > 0 ? args[0] : "48.858093N002.294694E";
		try {
			System.out.println("Input format: " + GridConversionUtil.validate(coordinate).getDisplayText());
			for (int type = GridFormatConstant.INT_MGRS_1_METER; GridFormatConstant.valueOf(type) != null; type++) {
				GridFormatConstant format = GridFormatConstant.valueOf(type);
				System.out.println(String.format("%1$-32s %2$s", format.getDisplayText(), GridConversionUtil.validateAndConvert(coordinate, format)));
			}
		} catch (ParseException e) {
			System.out.println(e.getMessage());
		}
		System.out.println("Now (ZULU): " + DateFormatUtil.getDateFormatByName(DateFormatNameConstant.ZULU).format(new Date()));
	}

}
