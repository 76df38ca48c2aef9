/*
 * Gives subclasses a time bar showing today's date and weekday, and a mapping from sound display
 * names to file names. setToolbarView needs a content view containing alarm_linearLayout1 to be
 * set first.
 */
package android.syj.util;

import android.app.Activity;
import android.syj.adede.R;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public abstract class ToolbarActivity extends Activity{

	/**
	 * 设置工具条
	 */
	public void setToolbarView(){
        LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.toolbar_clearbalk, null);
        LinearLayout childView = (LinearLayout) view.findViewById(R.id.tool_timebar);
        // A view can have only one parent, so childView is detached from its inflated layout
        // before being added elsewhere.
        view.removeView(childView);  
        TextView dialogTV = (TextView) childView.findViewById(R.id.now_time);
        dialogTV.setText(getCurDate());
        LinearLayout head_body = (LinearLayout) findViewById(R.id.alarm_linearLayout1);
        head_body.addView(childView);
	}
	
	/**
	 * 同步获取当前星期和日期
	 */
	public String getCurDate(){
		// Produces yyyy-MM-dd, a tab, then the weekday in Chinese; on a Wednesday the text ends in
		// 周三.
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd");
		String nowTime = format.format(new Date());

		int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch (dayOfWeek) {
		case Calendar.MONDAY:
			nowTime += "\t周一";
			break;
		case Calendar.TUESDAY:
			nowTime += "\t周二";
			break;
		case Calendar.WEDNESDAY:
			nowTime += "\t周三";
			break;
		case Calendar.THURSDAY:
			nowTime += "\t周四";
			break;
		case Calendar.FRIDAY:
			nowTime += "\t周五";
			break;
		case Calendar.SATURDAY:
			nowTime += "\t周六";
			break;
		case Calendar.SUNDAY:
			nowTime += "\t周日";
			break;

		}
		return nowTime;
	}
	//音頻名稱對應
		public String translateMusicName(String arg) {
			String music1 = null;
			if (arg.equals("滴答")) {
				music1 = "1.mp3";
			} else if (arg.equals("定时炸弹")) {
				music1 = "2.mp3";
			} else if (arg.equals("高贵")) {
				music1 = "3.mp3";
			} else if (arg.equals("公鸡打鸣")) {
				music1 = "4.mp3";
			} else if (arg.equals("魔兽")) {
				music1 = "5.mp3";
			} else if (arg.equals("天空之城")) {
				music1 = "6.mp3";
			}
			return music1;
		}
}
