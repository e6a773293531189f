/*
 * Formats a date with a pattern the caller supplies, using the current time when the date is null.
 */
package cn.dordalin.bx.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {

  public static String fromatDate(Date date, String pattern) {
    if (date == null) {
      date = Calendar.getInstance().getTime();
    }
    // A new formatter is built on each call, so no instance is shared between threads.
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    return sdf.format(date);
  }


}
