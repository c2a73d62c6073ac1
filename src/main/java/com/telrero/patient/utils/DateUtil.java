/*
 * Static helpers that turn millisecond timestamps and date strings into display text for chat
 * lists, feeds, friend lists and schedules, and that handle parsing, day differences, age, zodiac
 * sign, durations and time-zone shifts. Several relative-time formatters compare the input with
 * System.currentTimeMillis() and with getTimesmorning(), which is today's local midnight, to pick
 * a label such as 刚刚, N分钟前, 昨天 or a formatted date. They hand the chosen pattern to longToString,
 * which goes through dateToString to a new SimpleDateFormat. The one shared mutable object is the
 * static sdf, which getCurrentTime re-patterns on each call. Results follow the device's default
 * time zone and clock, except where GMT+8 or GMT is set explicitly.
 */
package com.telrero.patient.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具类
 */
public class DateUtil
{

    /**
     * These interval constants count seconds, not milliseconds, so they are only compared with
     * gaps that have already been divided by 1000. MONTH and YEAR are fixed 30-day and 365-day
     * spans, not calendar months or years.
     */
    private static final int MINUTE = 60;// 1分钟 = 60秒
    private static final int HOUR = 60 * MINUTE;// 1小时 = 60分钟
    public static final int DAY = 24 * HOUR;// 1天 = 24小时
    private static final int TWO_DAY = 2 * DAY;// 2天
    private static final int MONTH = 30 * DAY;// 月 = 30天
    private static final int YEAR = 365 * DAY;// 年 = 365天
    private static final int MINUTE_SECOND = 60;// 1分钟 = 60秒
    private static final int HOUR_SECOND = 60 * MINUTE_SECOND;// 1小时 = 3600秒

    /**
     * Pattern strings for SimpleDateFormat. HH is the 24-hour field, and the Chinese characters in
     * the later patterns are printed as literal text between the fields.
     */
    public static final String FORMAT_DATE_TIME       = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE            = "yyyy-MM-dd";
    public static final String FORMAT_TIME            = "HH:mm";
    public static final String FORMAT_TIME_SECOND     = "HH:mm:ss";
    public static final String FORMAT_DATE_TIME_MIN_SECOND     = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DATE1_TIME      = "yyyy/MM/dd HH:mm";
    public static final String FORMAT_DATE_TIME_SECOND = "yyyy/MM/dd HH:mm:ss"; // 2017/12/13 20:43:01
    public static final String FORMAT_DATE_TIME_SECOND2 = "yyyy年MM月dd日HH时mm分ss秒"; // 2017年12月13日20时43分01秒
    public static final String FORMAT_MONTH_DAY       = "MM月dd日"; //12月12日
    public static final String FORMAT_MONTH_DAY_TIME  = "MM月dd日HH:mm"; //12月12日16:32

    public static final String FORMAT_YEAY_MONTH_DAY = "yyyy年MM月dd日"; //2017年11月11号
    public static final String FORMAT_YEAY_MONTH_DAY_TIME = "yyyy年MM月dd日HH:mm"; //2017年12月12日10:55
    public static final String FORMAT_YEAR = "yyyy"; //年

    public static final String FORMAT_YEAY_MONTH_DAY_TIME2 = "yyyy年MM月dd日 HH:mm"; //2017年12月12日 10:55

  /**
   * Entry i names the sign that begins in month i (0 = January) on day constellationEdgeDay[i].
   * date2Constellation depends on both arrays having twelve entries in this order.
   */
  public static final  String[] constellationArray = { "水瓶座",
          "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
          "魔羯座" };

  /**
   * Entry m is the first day of month m (0-based) that belongs to constellationArray[m]. For
   * example, entry 2 holds 21, so March 21 onward maps to index 2 and March 20 maps to index 1.
   */
  public static final int[] constellationEdgeDay = { 20, 19, 21, 21, 21, 22, 23, 23,//星座分割日期
          23, 23, 22, 22 };

  /**
   * Only getCurrentTime uses this formatter, and it applies a pattern before every format. The
   * pattern that was last applied stays set between calls.
   */
  private static SimpleDateFormat sdf = new SimpleDateFormat();
  /**
   * Indexed by Calendar.DAY_OF_WEEK - 1, because Calendar numbers Sunday as 1 and Saturday as 7.
   */
  public static String[] dayNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
  /**
   * Builds a chat timestamp label from Calendar fields. A time from today gives HH:mm and one from
   * yesterday gives 昨天 HH:mm. A day two to six days back in the same week row of the month gives
   * the weekday, and all other same-year times give M月d日 HH:mm. A time from another year gives
   * yyyy年M月d日 HH:mm. For example, with now on Wednesday June 10, a message from Monday June 8 at
   * 14:05 gives a difference of 2 and the same week row, so the result is 周一14:05, with no space.
   */
  public static String getNewChatTime(long compareWithTimeStamp) {
    String ftime = "";
    String minute = "HH:mm";

    Calendar now = Calendar.getInstance();
    Calendar compareTime = Calendar.getInstance();
    compareTime.setTimeInMillis(compareWithTimeStamp);
    int hour = compareTime.get(Calendar.HOUR_OF_DAY);
    String timeFormat = "M月d日";

    // Only the calendar year is compared. A message from December 31 read on January 1 therefore
    // skips every relative label and shows the full year pattern.
    boolean yearStatus = now.get(Calendar.YEAR) == compareTime.get(Calendar.YEAR);
    if (yearStatus) {
      timeFormat = timeFormat + " " + minute;
    } else {
      timeFormat = "yyyy年M月d日" + " " + minute;
    }

    //今天 显示 聊天时间
    //昨天 显示 昨天+聊天时间
    //同月同一周内 显示 周几+聊天时间
    //其他同年日期 显示 月日+聊天时间
    //不同年 显示 年月日+聊天时间

    String str = "";
    if (yearStatus) {
      // The MONTH fields are subtracted, so only timestamps from the current month reach the day
      // checks. The last day of the previous month falls to the default case and shows M月d日 HH:mm
      // even when it was yesterday.
      switch (now.get(Calendar.MONTH) - compareTime.get(Calendar.MONTH)) {
        case 0:
          // The day difference is a subtraction of DAY_OF_MONTH values. A timestamp later today or
          // in the future gives zero or a negative number, and a negative number takes the default
          // date form.
          switch (now.get(Calendar.DAY_OF_MONTH) - compareTime.get(Calendar.DAY_OF_MONTH)) {
            case 0:
              str = str + getHourAndMin(compareWithTimeStamp);
              break;
            case 1:
              str = str + "昨天" + " " + getHourAndMin(compareWithTimeStamp);
              break;
            // Cases 2 to 6 apply the same rule. Calendar's first day of the week for the default
            // locale decides where WEEK_OF_MONTH changes.
            case 2:
              if (compareTime.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                // A Sunday in the same week row still shows the date rather than 周日.
                if (compareTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                  str = str + getTime(compareWithTimeStamp, timeFormat);
                } else {
                  str = str + dayNames[compareTime.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(compareWithTimeStamp);
                }
              }else {
                str = str + getTime(compareWithTimeStamp, timeFormat);
              }
              break;
            case 3:
              if (compareTime.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                if (compareTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                  str = str + getTime(compareWithTimeStamp, timeFormat);
                } else {
                  str = str + dayNames[compareTime.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(compareWithTimeStamp);
                }
              }else {
                str = str + getTime(compareWithTimeStamp, timeFormat);
              }
              break;
            case 4:
              if (compareTime.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                if (compareTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                  str = str + getTime(compareWithTimeStamp, timeFormat);
                } else {
                  str = str + dayNames[compareTime.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(compareWithTimeStamp);
                }
              }else {
                str = str + getTime(compareWithTimeStamp, timeFormat);
              }
              break;
            case 5:
              if (compareTime.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                if (compareTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                  str = str + getTime(compareWithTimeStamp, timeFormat);
                } else {
                  str = str + dayNames[compareTime.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(compareWithTimeStamp);
                }
              }else {
                str = str + getTime(compareWithTimeStamp, timeFormat);
              }
              break;
            case 6:
              if (compareTime.get(Calendar.WEEK_OF_MONTH) == now.get(Calendar.WEEK_OF_MONTH)){
                if (compareTime.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                  str = str + getTime(compareWithTimeStamp, timeFormat);
                } else {
                  str = str + dayNames[compareTime.get(Calendar.DAY_OF_WEEK) - 1] + getHourAndMin(compareWithTimeStamp);
                }
              }else {
                str = str + getTime(compareWithTimeStamp, timeFormat);
              }
              break;
            // Seven or more days back, or a negative difference from a future time in this month,
            // shows the month-day pattern.
            default:
              str = str + getTime(compareWithTimeStamp, timeFormat);
              break;
          }
          break;
        // Any other month of the same year uses M月d日 HH:mm, whichever direction the difference
        // goes.
        default:
          str = str + getTime(compareWithTimeStamp, timeFormat);
          break;
      }
      ftime = str;
    } else {
      // str is still empty at this point, so the result is just the year-qualified pattern.
      ftime = str + getYearTime(compareWithTimeStamp, timeFormat);
    }
    return ftime;
  }

  /**
   * Formats in the default time zone with a new formatter on each call, so 13:05 local gives
   * "13:05".
   */
  public static String getHourAndMin(long time) {
    return new SimpleDateFormat("HH:mm").format(new Date(time));
  }

  /**
   * timeFormat must be a valid SimpleDateFormat pattern; an invalid one makes the constructor
   * throw IllegalArgumentException.
   */
  public static String getTime(long time, String timeFormat) {
    return new SimpleDateFormat(timeFormat).format(new Date(time));
  }

  /**
   * Produces the same output as getTime; getNewChatTime calls it for timestamps from other years.
   */
  public static String getYearTime(long time, String timeFormat) {
    return new SimpleDateFormat(timeFormat).format(new Date(time));
  }
    //今天零点的时间戳
    public static Long getTimesmorning() {
        // Only the time fields of the current Calendar are zeroed. The date and the default time
        // zone stay, so the result is the start of today in local time, in epoch milliseconds.
        // Callers treat any value below it as "before today".
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 日期转时间戳
     */
    public static String dateToStamp(String s) throws ParseException
    {
        // Parses in the default time zone and returns epoch milliseconds as a decimal string. In
        // UTC+8, "2020-01-01 00:00:00" gives "1577808000000". Text that does not start with this
        // layout throws ParseException to the caller.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = simpleDateFormat.parse(s);
        long ts = date.getTime();
        res = String.valueOf(ts);
        return res;
    }

    /**
     * 获取描述性时间，如3分钟前，1天前
     * 
     */
    public static String getDescriptionTimeFromTimestamp(long timestamp)
    {
        // Picks a label from the age of the timestamp, measured in whole seconds.
        long currentTime = System.currentTimeMillis();

        // The gap is truncated to whole seconds, and each threshold below is strict. A gap of
        // exactly 60 s still reads 刚刚, and exactly 3600 s reads 60分钟前.
        long timeGap = (currentTime - timestamp) / 1000;// 与现在时间相差秒数
        System.out.println("timeGap: " + timeGap);

        String timeStr = null;
        // Units are checked from largest to smallest, and the first one the gap exceeds is used
        // with integer division. For example, 90000 s exceeds DAY (86400), so it reads 1天前, and 40
        // days (3456000 s) exceeds MONTH (2592000), so it reads 1个月前. A future timestamp gives a
        // negative gap and reads 刚刚.
        if (timeGap > YEAR)
        {
            timeStr = timeGap / YEAR + "年前";
        }
        else if (timeGap > MONTH)
        {
            timeStr = timeGap / MONTH + "个月前";
        }
        else if (timeGap > DAY)
        {// 1天以上
            timeStr = timeGap / DAY + "天前";
        }
        else if (timeGap > HOUR)
        {// 1小时-24小时
            timeStr = timeGap / HOUR + "小时前";
        }
        else if (timeGap > 60)
        {// 1分钟-59分钟
            timeStr = timeGap / 60 + "分钟前";
        }
        else
        {// 1分钟以内
            timeStr = "刚刚";
        }
        return timeStr;
    }

    //动态时间格式化
    public static String getTimeDynamicItemFormat(long messageTime){
        // Feed label. Today's timestamps get minutes or HH:mm, yesterday gets 昨天, older days get
        // MM/dd, and future times keep the default.
        long nowTime = System.currentTimeMillis();
        // The default also covers timestamps from today that are 60 s old or less, because neither
        // branch below overwrites it for them.
        String result = "1分钟前";
        if (messageTime <= nowTime){
            if (messageTime < getTimesmorning()){
                // 1728 * 50000 = 86,400,000 ms, which is 24 hours and fits in an int. The window
                // therefore runs from yesterday 00:00 to just before today's midnight. With
                // midnight at 06-10 00:00, 06-09 00:00:00 reads 昨天 and 06-08 23:59 falls through.
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    // FORMAT_MONTH_DAY_S1 is a public static field that is not final, so
                    // reassigning it anywhere changes this output.
                    result = longToString(messageTime,FORMAT_MONTH_DAY_S1);
                }
            }else{
                long diff = nowTime - messageTime;
                long second = diff / 1000;
                // At 3600 s or more today, the clock time is shown, so a message from 09:00 read
                // at 10:30 shows "09:00".
                if (second >= 3600){
                    result = longToString(messageTime, FORMAT_TIME);
                }else {
                    if (second > 60){
                        long minute = second / 60;
                        result = minute +"分钟前";
                    }
                }

            }
        }
        return result;
    }

    //好友列表时间格式化
    public static String getTimePeopleListItemFormat(long messageTime){
        // Friend-list activity label. Future timestamps read 1分钟前. Older days read N天前, capped at
        // 7, and today uses 现在活跃, minutes or HH:mm.
        long nowTime = System.currentTimeMillis();
        String result = "现在活跃";
        if (messageTime <= nowTime){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    // Days are counted from now, not from midnight. With now at 01:00, a message
                    // 26 hours old is before yesterday but gives 26*3600/86400 = 1, so it reads
                    // 1天前.
                    long diff = nowTime - messageTime;
                    long second = diff / 1000;
                    long day = second / (24* 3600);
                    // Anything a week or more old reads 7天前, so two weeks and one year look the
                    // same.
                    if (day >= 7){
                        day = 7;
                    }
                    result = day+"天前";
                }
            }else{
                long diff = nowTime - messageTime;
                long second = diff / 1000;
                if (second >= 3600){
                    result = longToString(messageTime, FORMAT_TIME);
                }else {
                    if (second > 60){
                        long minute = second / 60;
                        // Only more than three whole minutes shows a count. 239 s gives minute 3
                        // and stays 现在活跃, while 240 s gives 4分钟前.
                        if (minute > 3){
                            result = minute +"分钟前";
                        }else {
                            result = "现在活跃";
                        }
                    }else{
                        result = "现在活跃";
                    }
                }
            }
        }else{
            result = "1分钟前";
        }
        return result;
    }

    public static String getTimeHomePageFriendFormat(long messageTime){
        // Same day bands as getTimePeopleListItemFormat, but time from today is shown as whole
        // hours or minutes instead of a clock time.
        long nowTime = System.currentTimeMillis();
        String result = "1分钟前";
        if (messageTime <= nowTime){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    long diff = nowTime - messageTime;
                    long second = diff / 1000;
                    long day = second / (24* 3600);
                    if (day >= 7){
                        day = 7;
                    }
                    result = day+"天前";
                }
            }else{
                long diff = nowTime - messageTime;
                long second = diff / 1000;
                // The hour test is strict. Exactly 3600 s becomes 60分钟前, and 7300 s becomes 2小时前
                // by integer division.
                if (second > 3600){
                    long hour = second / 3600;
                    result = hour +"小时前";
                }else {
                    if (second > 60){
                        long minute = second / 60;
                        result = minute +"分钟前";
                    }
                }
            }
        }
        return result;
    }

    //匹配信息格式化
    public static String getMatchOrUnFriendTimeFormat(long messageTime){
        // Ignores calendar days and uses only the elapsed seconds. The label is capped at 24小时前
        // once the gap passes 86400 s, and future or sub-minute gaps read 1分钟前.
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - messageTime;
        long second = diff / 1000;
        String result ;
        if (second > 86400){//大于一天显示24小时前
            result = "24小时前";
        }else if (second > 3600){
            long hour = second / 3600;
            result = hour +"小时前";
        }else {
            if (second > 60){
                long minute = second / 60;
                result = minute +"分钟前";
            }else{
                result = "1分钟前";
            }
        }
        return result;
    }

    public static String getMatchOrUnFriendTimeFormat(long messageTime,boolean addJH){
        // Only the minute-level labels get the 活跃 suffix. The hour labels and the 24小时前 cap stay
        // unchanged, so 90 s with addJH gives 1分钟前活跃 and 2 hours gives 2小时前.
        String jh = addJH ? "活跃" : "";
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - messageTime;
        long second = diff / 1000;
        String result ;
        if (second > 86400){//大于一天显示24小时前
            result = "24小时前";
        }else if (second > 3600){
            long hour = second / 3600;
            result = hour +"小时前";
        }else {
            if (second > 60){
                long minute = second / 60;
                result = minute +"分钟前"+jh;
            }else{
                result = "1分钟前"+jh;
            }
        }
        return result;
    }


    public static String getFormatA(long messageTime) {
        // Future times and gaps of one minute or less read 刚刚. Today beyond a minute reads N分钟前,
        // and beyond an hour shows HH:mm. Yesterday reads 昨天 followed by HH:mm, and earlier
        // timestamps use a date-and-time pattern.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    // No space separates the parts, so 21:15 yesterday gives 昨天21:15.
                    result ="昨天" + longToString(messageTime, FORMAT_TIME);
                }else{
                    if (compareDate(currentTimeDate, messageTime) ==  -1  && compareDate(messageTime, getOneYear().getTime()) ==  -1){
                        result = longToString(messageTime, FORMAT_YEAY_MONTH_DAY_TIME);
                    }else{
                        if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                            result =longToString(messageTime, FORMAT_MONTH_DAY_TIME);
                        }else{
                            result =longToString(messageTime, FORMAT_MONTH_DAY_TIME);
                        }
                    }

                }
            }else{
                // 3600000L and 60000L are one hour and one minute in milliseconds. Both tests are
                // strict.
                if ((currentTimeDate - messageTime) > 3600000L) {
                    result = longToString(messageTime, FORMAT_TIME);
                }else {
                    if ((currentTimeDate - messageTime) > 60000L) {
                        // The value Arith.div returns for the gap and 60000.0 is cast to int, and
                        // the cast truncates toward zero.
                        int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                        result = value + "分钟前";
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }
    public static String getFormatB(long messageTime) {
        // Future reads 刚刚 and today shows HH:mm. Yesterday, meaning the 24 hours before today's
        // midnight, reads 昨天, and anything older shows MM月dd日 without the year.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    result =longToString(messageTime, FORMAT_MONTH_DAY);
                }
            }else{
                result =longToString(messageTime, FORMAT_TIME);
            }
        }else{
            result = "刚刚";
        }

        return result;
    }

    public static String getFormatC(long messageTime) {

      // The second count here is only printed to standard output and plays no part in the result.
      long nowTime = System.currentTimeMillis();
      long diff = nowTime - messageTime;
      long second = diff / 1000;
      System.out.println("timeGap: " + second);
      // The weekday comes from formatting the timestamp as yyyy-MM-dd in the default zone and
      // reading that string back in getWeekByDateStr.
      String weekStr = getWeekByDateStr(longToString(messageTime, FORMAT_DATE));
      // getDayString gives the local calendar-day offset from today. -1, 0 and 1 become 昨天, 今天 and
      // 明天, and any other offset shows MM月dd日. For example, tomorrow at 09:30 on a Friday gives
      // 明天(周五)09:30.
      int day = getDayString(new Date(messageTime));
      if (day < -1){
        return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
      }else {
        if (day == -1) {
          return "昨天"+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
        }else {
          if (day == 0) {
            return "今天"+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
          }else {
            if (day == 1) {
              return "明天" +"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
            }else {
              return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
            }
          }
        }
      }

    }
  public static String getFormatC_A(long messageTime) {

      // Same day-offset rules as getFormatC but without the weekday. Today at 14:00 gives 今天14:00,
      // and three days ahead gives MM月dd日 then HH:mm with no separator.
      long nowTime = System.currentTimeMillis();
      long diff = nowTime - messageTime;
      long second = diff / 1000;
      System.out.println("timeGap: " + second);
      int day = getDayString(new Date(messageTime));
      if (day < -1){
        return longToString(messageTime, FORMAT_MONTH_DAY)+longToString(messageTime, FORMAT_TIME);
      }else {
        if (day == -1) {
          return "昨天"+longToString(messageTime, FORMAT_TIME);
        }else {
          if (day == 0) {
            return "今天"+longToString(messageTime, FORMAT_TIME);
          }else {
            if (day == 1) {
              return "明天" +longToString(messageTime, FORMAT_TIME);
            }else {
              return longToString(messageTime, FORMAT_MONTH_DAY)+longToString(messageTime, FORMAT_TIME);
            }
          }
        }
      }
    }
    public static String getFormatC_B(long messageTime) {

        // Appends 开始 to every result. Only offsets below -1 include the weekday in brackets;
        // yesterday, today, tomorrow and later days show the plain prefix and time.
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - messageTime;
        long second = diff / 1000;
        System.out.println("timeGap: " + second);
        String weekStr = getWeekByDateStr(longToString(messageTime, FORMAT_DATE));
        int day = getDayString(new Date(messageTime));
        if (day < -1){
            return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
        }else {
            if (day == -1) {
                return "昨天"+longToString(messageTime, FORMAT_TIME)+"开始";
            }else {
                if (day == 0) {
                    return "今天"+longToString(messageTime, FORMAT_TIME)+"开始";
                }else {
                    if (day == 1) {
                        return "明天" +longToString(messageTime, FORMAT_TIME)+"开始";
                    }else {
                        return longToString(messageTime, FORMAT_MONTH_DAY)+longToString(messageTime, FORMAT_TIME)+"开始";
                    }
                }
            }
        }
    }

  public static String getFormatC_C(long messageTime) {

    // Like getFormatC with 开始 appended. Every branch includes the bracketed weekday, so tomorrow
    // at 08:00 on a Monday gives 明天(周一)08:00开始.
    long nowTime = System.currentTimeMillis();
    long diff = nowTime - messageTime;
    long second = diff / 1000;
    System.out.println("timeGap: " + second);
    String weekStr = getWeekByDateStr(longToString(messageTime, FORMAT_DATE));
    int day = getDayString(new Date(messageTime));
    if (day < -1){
      return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
    }else {
      if (day == -1) {
        return "昨天"+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
      }else {
        if (day == 0) {
          return "今天"+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
        }else {
          if (day == 1) {
            return "明天" +"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
          }else {
            return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME)+"开始";
          }
        }
      }
    }
  }

  public static String getFormatC_C1(long messageTime) {

    // Always uses the full form with no relative words, for example 06月12日(周五)19:30.
    long nowTime = System.currentTimeMillis();
    long diff = nowTime - messageTime;
    long second = diff / 1000;
    System.out.println("timeGap: " + second);
    String weekStr = getWeekByDateStr(longToString(messageTime, FORMAT_DATE));
    return longToString(messageTime, FORMAT_MONTH_DAY)+"("+weekStr+")"+longToString(messageTime, FORMAT_TIME);
  }
    public static String getFormatF(long messageTime) {
        // Same as getFormatA for future times, today and yesterday, except that yesterday is a
        // bare 昨天. Older dates show MM月dd日, or yyyy年MM月dd日 when the four-digit year strings from
        // getYear differ.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    // The year comparison works on calendar years in the default zone. A timestamp
                    // from last December read in January gets the year form even if it is only two
                    // days old.
                    if (!getYear(new Date(messageTime)).equals(getYear(new Date(currentTimeDate)))){
                        result = longToString(messageTime, FORMAT_YEAY_MONTH_DAY);
                    }else{
                        if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                            result =longToString(messageTime, FORMAT_MONTH_DAY);
                        }else{
                            result =longToString(messageTime, FORMAT_MONTH_DAY);
                        }
                    }

                }
            }else{
                if ((currentTimeDate - messageTime) > 3600000L) {
                    result = longToString(messageTime, FORMAT_TIME);
                }else {
                    if ((currentTimeDate - messageTime) > 60000L) {
                        int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                        result = value + "分钟前";
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }

    public static String getFormatFUserHome(long messageTime) {
        // Same rules as getFormatF but with slash patterns. The same year gives MM/dd, such as
        // 05/03, and another year gives yyyy/MM/dd with a literal 日 at the end, such as
        // 2019/05/03日.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "昨天";
                }else{
                    if (!getYear(new Date(messageTime)).equals(getYear(new Date(currentTimeDate)))){
                        result = longToString(messageTime, "yyyy/MM/dd日");
                    }else{
                        if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                            result =longToString(messageTime, "MM/dd");
                        }else{
                            result =longToString(messageTime, "MM/dd");
                        }
                    }

                }
            }else{
                if ((currentTimeDate - messageTime) > 3600000L) {
                    result = longToString(messageTime, FORMAT_TIME);
                }else {
                    if ((currentTimeDate - messageTime) > 60000L) {
                        int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                        result = value + "分钟前";
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }

    //G
    public static String getFormatG(long messageTime) {
        // Anything before today collapses to two labels: 1天前 for yesterday and 2天前 for every
        // earlier date, however old.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "1天前";
                }else{
                    result = "2天前";
                }
            }else{
                if ((currentTimeDate - messageTime) > 3600000L) {
                    // 3.6E06 is one hour in milliseconds. The value Arith.div returns is cast to
                    // int, so 2.9 hours gives 2小时前.
                    int value = (int) Arith.div(currentTimeDate - messageTime, 3.6E06);
                    result = value + "小时前";
                }else {
                    if ((currentTimeDate - messageTime) > 60000L) {
                        int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                        result = value + "分钟前";
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }
    //H
    public static String getFormatH(long messageTime) {
        // Like getFormatG but with a bounded second band before falling back to a date.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if (messageTime < getTimesmorning()){
                if (messageTime >= (getTimesmorning() - 1728 * 50000)){
                    result = "1天前";
                }else if (messageTime >= (getTimesmorning() - 1728 * 100000)){
                    result = "2天前";
                }else {
                    result = longToString(messageTime, FORMAT_MONTH_DAY);
                }
            }else{
                if ((currentTimeDate - messageTime) > 3600000L) {
                    int value = (int) Arith.div(currentTimeDate - messageTime, 3.6E06);
                    result = value + "小时前";
                }else {
                    if ((currentTimeDate - messageTime) > 60000L) {
                        int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                        result = value + "分钟前";
                    }else{
                        result = "刚刚";
                    }
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }

    //k
    public static String getFormatK(long messageTime) {
        // Uses only the elapsed time, not calendar days. Hours are capped at 24, so a week-old
        // timestamp reads 24小时前.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if ((currentTimeDate - messageTime) > 3600000L) {
                int value = (int) Arith.div(currentTimeDate - messageTime, 3.6E06);
                // Keeps the smaller of value and 24.
                value = 24 > value ? value : 24;
                result = value + "小时前";
            }else {
                if ((currentTimeDate - messageTime) > 60000L) {
                    int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                    result = value + "分钟前";
                }else{
                    result = "刚刚";
                }
            }
        }else{
            result = "刚刚";
        }

        return result;
    }

    public static String getOnlineStatus(long messageTime) {
        // Online-status text. Future times and gaps under five minutes (300000 ms) read 在线. Five
        // to sixty minutes reads N分钟前活跃, and longer gaps read N小时前活跃 with N capped at 24.
        String result;
        Long currentTimeDate = new Date().getTime();
        if (messageTime <= currentTimeDate){
            if ((currentTimeDate - messageTime) > 3600000L) {
                int value = (int) Arith.div(currentTimeDate - messageTime, 3.6E06);
                value = 24 > value ? value : 24;
                result = value + "小时前活跃";
            }else {
                // The test is inclusive here, unlike the strict minute tests elsewhere. Exactly
                // 300000 ms gives 5分钟前活跃.
                if ((currentTimeDate - messageTime) >= 300000L) {
                    int value = (int) Arith.div(currentTimeDate - messageTime, 60000.0);
                    result = value + "分钟前活跃";
                }else{
                    result = "在线";
                }
            }
        }else{
            result = "在线";
        }

        return result;
    }



    // 给定日期与今天相差的天数（按本地时区的自然日计算）
    public static int getDayString(Date time) {
        // Both instants are moved into the zone's raw offset and divided into whole days, and the
        // day numbers are subtracted. Daylight-saving shifts are not part of the raw offset. In
        // UTC+8, with now at 10:00 on June 10, a time at 09:00 on June 11 gives day numbers one
        // apart, so the result is 1. A time at 23:00 on June 9 gives -1.
        TimeZone mCurrentTimeZone = Calendar.getInstance().getTimeZone();
        long msUTC = mCurrentTimeZone.getRawOffset();
        long secondUTC = (System.currentTimeMillis() + msUTC) / (1000 * 60 * 60 * 24);
        int endDay = (int) (((time.getTime() + msUTC) / (1000 * 60 * 60 * 24)) - secondUTC);
        return endDay;
    }

    /**
     * A public static field that is not final and holds MM/dd. getTimeDynamicItemFormat reads it
     * on every call.
     */
    public static String FORMAT_MONTH_DAY_S1 = "MM/dd";

    /**
     * A null, empty or blank pattern falls back to yyyy-MM-dd HH:mm. Whatever pattern is applied
     * stays on the shared sdf afterwards.
     */
    public static String getCurrentTime(String fm) {
        if(fm == null || fm.trim().equals("")){
            sdf.applyPattern("yyyy-MM-dd HH:mm");
        }
        else{
            sdf.applyPattern(fm);
        }
        return sdf.format(new Date());
    }


    /**
     * A new formatter is created on each call, using the default locale and time zone.
     */
    public static String dateToString(Date date, String fm) {
        return new SimpleDateFormat(fm).format(date);
    }


    /**
     * Reparses time with pattern s1 and reprints it with s2. For example, "2020-06-10" with
     * yyyy-MM-dd and MM月dd日 gives 06月10日. If time does not match s1, stringToDate returns null and
     * the format call then throws.
     */
    public static String getString(String time, String s1, String s2) {
        Date date = stringToDate(time, s1);
        return dateToString(date, s2);
    }


    /**
     * long转  String
     */
    public static String longToString(long time, String fm) {
        // The Date is formatted straight from time with fm.
        Date date = new Date(time);
        // Output is in the default time zone, so the same time value prints differently on devices
        // in different zones.
        return dateToString(date, fm);
    }


    /**
     * string转成date
     */
    public static Date stringToDate(String time, String fm) {
        // On a ParseException this prints the stack trace and returns null.
        // DateFormat.parse(String) may stop before the end of the text, so trailing characters
        // after a match are ignored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(fm);
        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The round trip through fm drops every field the pattern omits. With yyyy-MM-dd, any time on
     * a given day comes back as local midnight of that day.
     */
    public static Date longToDate(long time, String fm) {
        String newTime = dateToString(new Date(time), fm);
        return stringToDate(newTime, fm);
    }

    public static long stringToLong(String time, String fm) {
        // Empty text and unparsable text both return 0, so callers cannot tell them apart from the
        // epoch itself.
        if(TextUtils.isEmpty(time)){
            return 0;
        }
        Date d = stringToDate(time, fm);
        if(d == null){
            return 0;
        }
        long temporary = dateToLong(d);
        return temporary;
    }


    public static String getDynamicTime(String time){
        // An empty or unparsable string becomes 0. getFormatF then treats it as a date before
        // yesterday in another year and prints the epoch date in the local zone, for example
        // 1970年01月01日 in UTC+8.
        long t = stringToLong(time,FORMAT_DATE_TIME_MIN_SECOND);
        return getFormatF(t);
    }

    /**
     * 将Date类型转换为long类型
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String[] getNowTime(){
        // Uses the shared sdf with HH:mm and splits at the colon, so 09:05 gives the two-element
        // array "09", "05".
        String time = getCurrentTime(FORMAT_TIME);
        String[] hourAndminute = time.split(":");
        return hourAndminute;
    }

    public static int getDayOfWeek(){
        // Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7. Sunday gives 7 and
        // Monday gives 1.
        int i = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        if(i == 1){
            return 7;
        }
        else{
            return i - 1;
        }
    }

    /**
     * 根据日期 取得星期几
     */
    public static String getWeekByDateStr(String dateString) {
        // Reads fixed positions, so the text must be zero-padded yyyy-MM-dd with separators at
        // indexes 4 and 7. Shorter text throws StringIndexOutOfBoundsException, and non-digits
        // throw NumberFormatException. Only the date fields of the current Calendar are replaced
        // before the weekday is read.
        String week ="";
        int year = Integer.parseInt(dateString.substring(0,4));
        int month = Integer.parseInt(dateString.substring(5,7));
        int day = Integer.parseInt(dateString.substring(8,10));
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        // 调整时间的月份数据，因为Calendar的月份数为0-11
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DAY_OF_MONTH, day);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                week="周一";
                break;
            case Calendar.TUESDAY:
                week="周二";
                break;
            case Calendar.WEDNESDAY:
                week="周三";
                break;
            case Calendar.THURSDAY:
                week="周四";
                break;
            case Calendar.FRIDAY:
                week="周五";
                break;
            case Calendar.SATURDAY:
                week="周六";
                break;
            case Calendar.SUNDAY:
                week="周日";
                break;
        }
        return week;
    }

    /**
     * 根据"yyyy-MM-dd"格式的日期字符串取得星座
     */
    public static String  date2Constellation(String dateString){
        // Returns null when the text does not parse, after printing the stack trace. On success it
        // also prints the sign to standard output.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = null;
        try {
            c.setTime(sdf.parse(dateString));
            str = date2Constellation(c);
            System.out.println("星座："+str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }


    /**
     * 根据日期取得星座
     */
    public static String  date2Constellation(Calendar time){
        // A day before the month's edge day steps back one sign. March 20 gives month 2, and 20 <
        // 21 makes it index 1 (双鱼座). January 10 gives -1, which falls through to the last entry
        // (魔羯座).
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DAY_OF_MONTH);
        if(day<constellationEdgeDay[month]){
            month = month-1;
        }
        if(month>=0){
            return constellationArray[month];
        }
        //default to return 魔羯
        return constellationArray[11];
    }


    /**
     * @brief 从出生时间来计算年龄
     * @param sBirthTime 格式为"yyyy-mm-dd"
     * @return age
     */
    public static int getAgeFromBirthTime(String sBirthTime){
        // 从出生年月日字符串里取出  年月日
        String[] yyyy_MM_dd = sBirthTime.trim().split("-");
        // The text is split on "-" and needs at least three numeric parts. Fewer parts throw
        // ArrayIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException.
        int yearBirth = Integer.parseInt(yyyy_MM_dd[0]);
        int monthBirth = Integer.parseInt(yyyy_MM_dd[1]);
        int dayOfBirth = Integer.parseInt(yyyy_MM_dd[2]);
        // 得到当前时间的年月日
        Calendar cal = Calendar.getInstance();// 当期日期
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfNow = cal.get(Calendar.DAY_OF_MONTH);
        // 用当前年月日减去生日年月日
        int yearMinus = yearNow - yearBirth;
        int monthMinus = monthNow - monthBirth;
        int dayMinus = dayOfNow - dayOfBirth;
        int age = 0;
        // The age starts as the year difference minus one and gains one only when this month is
        // later than the birth month, or is the same month with today's day on or after the birth
        // day. Born 1990-06-15, the result on 2020-06-14 is 29 and on 2020-06-15 is 30. Any birth
        // in the current or a later year gives 0.
        if(yearMinus>=0) {
            age = yearMinus - 1;
            if(yearMinus==0) {
                if(monthMinus<0) {
                    age = 0;
                }
                else if(monthMinus==0) {//同年出生，未满一岁
                    if(dayMinus<0) {
                        age = 0;
                    }
                    else if(dayMinus>=0){
                        age = 0;
                    }
                }
                else if(monthMinus>0){
                    age = 0;
                }
            }
            else if(yearMinus>0) {
                if(monthMinus<0) {
                    ;
                }
                else if(monthMinus==0) {
                    if(dayMinus<0) {

                    }
                    else if(dayMinus>=0){
                        age = age+1;
                    }
                }
                else if(monthMinus>0){
                    age = age+1;
                }
            }

        }
        return age;

    }

    /**
     * @Param sBirthTime 秒级时间戳，例如1412699365
     * @return age
     */
    public static int getAgeFromBirthTime(long sBirthTime){
        // The argument is in seconds and is scaled by 1000L as a long to avoid int overflow. The
        // date is then formatted in the default zone, so the day of birth follows the device's
        // time zone.
        Date date = new Date(sBirthTime * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return getAgeFromBirthTime(sdf.format(date));
    }

    /**
     * 获取年份
     * @param date
     * @return
     */
    public static String getYear(Date date) {
        // Returns the four-digit calendar year in the default zone, for example "2020", as text.
        return new SimpleDateFormat("yyyy").format(date);
    }

    /**
     * 获取一年后时间
     * @return
     */
    public static Date getOneYear(){
        // Calendar.add keeps the time of day and adjusts the day when it would be invalid.
        // February 29 plus one year becomes February 28.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);//把日期往后增加一年.整数往后推,负数往前移动
        Date date = calendar.getTime(); //这个时间就是日期往后推一年的结果

        return date;
    }

    public static List<String> getOneYears() {
        // The first entry is always 今天, followed by one entry for each later day up to the same
        // date next year. Each entry is MM月dd日 with the weekday appended, for example 06月11日周四.
        List<String> allDays = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        //东八时区
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("MM月dd日");
        allDays.add("今天");
        // The count runs to the same date one year from now.
        long oneYear = DateUtil.getDays(new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()), new SimpleDateFormat("yyyy-MM-dd").format(getOneYear()));
        // The count is 365 or 366. Starting on 2020-06-10, the end is 2021-06-10, which is 365
        // days away, so the list holds 366 entries.
        for (int i = 0; i < oneYear; i++) {
            //加一天
            cal.add(Calendar.DATE, 1);
            allDays.add(mSimpleDateFormat.format(cal.getTime())+getWeek(cal));
        }
        return allDays;
    }

    /**获取日历年数据Ary*/
    public static List<String> getOneYears2() {
        // Like getOneYears, but every entry, including the first, is a yyyy-MM-dd date string with
        // no weekday.
        List<String> allDays = new ArrayList<>();
        Calendar cal = Calendar.getInstance();
        //东八时区
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String today = mSimpleDateFormat.format(cal.getTime());
        allDays.add(today);
        // Same end-date rule as getOneYears.
        long oneYear = DateUtil.getDays(today, mSimpleDateFormat.format(getOneYear()));
        for (int i = 0; i < oneYear; i++) {
            //加一天
            cal.add(Calendar.DATE, 1);
            allDays.add(mSimpleDateFormat.format(cal.getTime()));
        }
        return allDays;
    }

    public static String getWeek(Calendar cal_1) {
            // Maps Calendar.DAY_OF_WEEK 1 to 7 (Sunday to Saturday) onto 周日 to 周六. Exactly one
            // branch matches for any valid Calendar.
            String week = "";
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 1) {
                week += "周日";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 2) {
                week += "周一";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 3) {
                week += "周二";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 4) {
                week += "周三";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 5) {
                week += "周四";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 6) {
                week += "周五";
            }
            if (cal_1.get(Calendar.DAY_OF_WEEK) == 7) {
                week += "周六";
            }
        return week;
    }

    /**
     * 获取两个日期之间的天数
     *
     * @param before
     * @param after
     * @return
     */
    public static long getDays(String before, String after) {
        // Both dates are parsed in the default zone as midnights, and the millisecond gap is
        // divided down to days. The division truncates, so a span one hour short of whole days
        // counts one day fewer. A parse failure prints the stack trace and returns -1.
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = myFormatter.parse(before);
            Date date2 = myFormatter.parse(after);
            long diff = date2.getTime() - date1.getTime();
            long day = diff / 1000 / 60 / 60 / 24;
            return day;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 返回00:00:00 格式的时间字符串
     * @param second 多少秒(s)
     * @return
     */
    public static String getTimeStrBySecond(int second){
        // Zero or negative gives 00:00:00. Otherwise the input is split into hours, minutes and
        // seconds, each padded to two digits. 3725 gives 01:02:05, and hours above 99 print in
        // full, so 360000 gives 100:00:00.
        if(second <= 0){
            return "00:00:00";
        }
        StringBuilder dataStr = new StringBuilder();
        int hour = second / 3600;
        if(hour > 0){//小时的问题
            second -= hour*3600;
        }
        int minute = second / 60;
        if(minute > 0){//分钟问题
            second -= minute*60;
        }
        StringBuilder timeStr = new StringBuilder();
        timeStr.append( hour >= 10 ? (hour + "") : ("0"+hour) );
        timeStr.append(":");
        timeStr.append( minute >= 10 ? (minute + "") : ("0"+minute) );
        timeStr.append(":");
        timeStr.append( second >= 10 ? (second + "") : ("0"+second) );
        return timeStr.toString();
    }

    public static String getTimeStrBySecond(Long s){
        // Same split as the int overload, on boxed Long values. A null argument fails on unboxing
        // at this first comparison.
        if(s <= 0){
            return "00:00:00";
        }
        StringBuilder dataStr = new StringBuilder();
        Long hour = s / 3600;
        if(hour > 0){//小时的问题
            s -= hour*3600;
        }
        Long minute = s / 60;
        if(minute > 0){//分钟问题
            s -= minute*60;
        }
        Long second = s;
        StringBuilder timeStr = new StringBuilder();
        timeStr.append( hour >= 10 ? (hour + "") : ("0"+hour) );
        timeStr.append(":");
        timeStr.append( minute >= 10 ? (minute + "") : ("0"+minute) );
        timeStr.append(":");
        timeStr.append( second >= 10 ? (second + "") : ("0"+second) );
        return timeStr.toString();
    }
    public static String getTimeStrBySecond1(int second){
        // Hours are not split out, so minutes can pass 59. 3725 gives 62:05, and zero or negative
        // gives 00:00.
        if(second <= 0){
            return "00:00";
        }
        StringBuilder dataStr = new StringBuilder();
        int minute = second / 60;
        if(minute > 0){//分钟问题
            second -= minute*60;
        }
        StringBuilder timeStr = new StringBuilder();
        timeStr.append( minute >= 10 ? (minute + "") : ("0"+minute) ).append(":");
        timeStr.append( second >= 10 ? (second + "") : ("0"+second) );
        return timeStr.toString();
    }

    public static String getLogout(Long s){
        if(s <= 0){
            return "00:00:00";
        }
        StringBuilder dataStr = new StringBuilder();
        Long hour = s / 3600;
        if(hour > 0){//小时的问题
            s -= hour*3600;
        }
        Long minute = s / 60;
        if(minute > 0){//分钟问题
            s -= minute*60;
        }
        Long second = s;
        StringBuilder timeStr = new StringBuilder();

        timeStr.append( second >= 10 ? (second + "") : ("0"+second) );
        return timeStr.toString();
    }

    public static int getTimesnight() {
        // With a lenient Calendar, setting HOUR_OF_DAY to 24 rolls over to 00:00 of the next day.
        // The result is tomorrow's local midnight in epoch seconds, cast to int.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return (int) (cal.getTimeInMillis() / 1000);
    }
    public static long getTimesnightLong() {
        // Same instant as getTimesnight, kept in milliseconds as a long.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    public static String unitFormat(int i) {
        // Only 0 to 9 get a leading zero. 7 gives "07", 42 gives "42" and -5 gives "-5".
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    // 比较两个时间的大小
    public static boolean isDateOneBigger(String str1, String str2,String pattern) {
        // True only when the first time is strictly later. Equal times give false. Both strings
        // must fit the same pattern.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(str1);
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt1.getTime() > dt2.getTime()) {
            isBigger = true;
        } else if (dt1.getTime() < dt2.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }
    // 判断给定时间是否晚于此刻
    public static boolean isNowDateBigger(String str2,String pattern) {
        // The reference "now" comes from Local2UTC and UTCToCST. The current GMT wall-clock text
        // is parsed in the default zone and then shifted eight hours later, which equals the real
        // instant plus eight hours minus the device's offset. On a UTC+8 device it is the actual
        // current instant. If that parse fails, the reference becomes the epoch.
        boolean isBigger = false;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        long utcTime;
        try {
            utcTime = UTCToCST(Local2UTC(),FORMAT_DATE_TIME_MIN_SECOND);
        } catch (ParseException e) {
            e.printStackTrace();
            utcTime = 0;
        }
        Date dt1 = new Date(utcTime);
        Date dt2 = null;
        try {
            dt2 = sdf.parse(str2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Equal instants give false, because isBigger starts false and neither branch sets it.
        if (dt2.getTime() > dt1.getTime()) {
            isBigger = true;
        } else if (dt2.getTime() < dt1.getTime()) {
            isBigger = false;
        }
        return isBigger;
    }

    /**
     *格式化 返回GTM时间
     */
    public static String LocalToGTM(String localTime){

        // A null input returns null. Otherwise the text is read as local yyyy-MM-dd HH:mm:ss and
        // printed again in GMT, so 2020-06-10 08:00:00 in UTC+8 gives 2020-06-10 00:00:00. Text
        // that does not parse is returned unchanged. Locale.ENGLISH keeps the digits ASCII.
        SimpleDateFormat formatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        if (localTime == null) {
            return localTime;
        }
        try {
            formatLocal.setTimeZone( TimeZone.getDefault());
            Date date=formatLocal.parse(localTime);
            formatLocal.setTimeZone( TimeZone.getTimeZone("GMT00:00"));
            return formatLocal.format(date.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return localTime;

    }

    /**
     *格式化 返回GTM时间
     */
    public static String LocalToGTM(){

        // Prints the current instant as GMT wall-clock time in yyyy-MM-dd HH:mm:ss. The zone that
        // ends up applied is the GMT lookup, so the earlier default-zone setting has no effect on
        // the output.
        SimpleDateFormat formatLocal = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH);
        Date localDate = new Date();

        try {
            formatLocal.setTimeZone( TimeZone.getDefault());
            long dateLong = localDate.getTime();

            formatLocal.setTimeZone( TimeZone.getTimeZone("GMT00:00"));
            return formatLocal.format(dateLong);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatLocal.format(localDate);

    }

    /**
     * s is epoch seconds. Eight hours are added before formatting in the default zone, so the text
     * shows UTC+8 wall-clock time only on a device set to UTC. There, "0" gives 1970-01-01
     * 08:00:00. Non-numeric input throws NumberFormatException, since parsing happens outside the
     * try block.
     */
    public static String stampToDate(String s){
        String res = null;
        //设置为东八区，北京时间
        long lt = (Long.parseLong(s) + (8 * 60 * 60));
        try {
            res = new SimpleDateFormat(FORMAT_DATE_TIME_MIN_SECOND).format(lt * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    public static String Local2UTC(){
        // The lowercase "gmt" ID resolves to GMT. The result is the current instant as GMT
        // wall-clock text, for example 2020-06-10 02:00:00 at 10:00 in UTC+8.
        SimpleDateFormat df = new SimpleDateFormat(FORMAT_DATE_TIME_MIN_SECOND);
        df.setTimeZone(TimeZone.getTimeZone("gmt"));//设置时区为GMT
        String gmt = df.format(new Date());
        return gmt;
    }


    /**
     * The text is parsed in the default zone, then HOUR, the 12-hour field, is set eight higher. A
     * lenient Calendar rolls values past 11 into PM or the next day, so the net effect is eight
     * hours added. For example, 22:00 becomes 06:00 the next day.
     */
    public static long UTCToCST(String UTCStampString,String dateFormat) throws ParseException {
        Date date;
        SimpleDateFormat sf = new SimpleDateFormat(dateFormat);
        date = sf.parse(UTCStampString);
        System.out.println("UTC时间: " + date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR, cal.get(Calendar.HOUR) + 8);
        System.out.println("北京时间: " + cal.getTime());
        return cal.getTimeInMillis();
    }


    /** 得到 具体 日 */
    public static int getDate(long messageTime){
        // Day of month (1 to 31) of the timestamp in the default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(messageTime);
        return calendar.get(Calendar.DATE);
    }
    /** 得到 星期几*/
    public static String getDateWeek(long messageTime){
        // The weekday label comes from getWeek, in the default zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(messageTime);
        return getWeek(calendar);
    }

    /** 得到 具体 日 */
    public static int getDate(){
        // Today's day of month in the default zone.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.DATE);
    }
    /** 得到 星期几*/
    public static String getDateWeek(){
        // Today's weekday label, from 周日 to 周六.
        Calendar calendar = Calendar.getInstance();
        return getWeek(calendar);
    }

    /** 得到 月份*/
    public static int getDateMonth(){
        // Calendar.MONTH is 0-based, so one is added to give 1 for January through 12 for
        // December.
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.MONTH)+1;
    }

    /**
     * 将秒数格式化为 mm:ss
     * @param time 秒数
     * @return
     */
    public static String getFormatTime(String time){
        // The text is read as a float and truncated to whole seconds. Minutes wrap at 60, so hours
        // are dropped: "3725.9" gives 3725 and prints 02:05. Non-numeric text throws
        // NumberFormatException, and empty or null returns "".
        if(TextUtils.isEmpty(time)){
            return "";
        }
        int duration = (int)Float.parseFloat(time);
        return String.format("%02d:%02d", (duration / 60) % 60, duration % 60);
    }

    /**
     * 判断结束时间是否在开始时间后面
     * @param start
     * @param end
     * @return
     */
    public static boolean getTimeNew(String start, String end) {
        // Both texts are compared as yyyy-MM-dd dates. The result is true only when end is a
        // strictly later day, so the same day gives false.
        boolean tag = true;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt1 = null;
        Date dt2 = null;
        try {
            dt1 = sdf.parse(start);
            dt2 = sdf.parse(end);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (dt2.getTime() > dt1.getTime()) {
            tag = true;
        }else {
            tag = false;
        }

        return tag;
    }
    /**
     * 比较两个时间大小
     */
    public static int compareDate(long date1, long date2) {
        // Returns 1, -1 or 0 when date1 is later than, earlier than or equal to date2. getFormatA
        // passes the current time as date1.
        if (date1 > date2)
            return 1;
        else if (date1 < date2)
            return -1;
        else
            return 0;
    }

}
