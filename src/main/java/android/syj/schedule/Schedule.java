/*
 * Hosts the five day screens as tabs and switches among them with five radio buttons. onCreate
 * sets the layout, makes this activity the checked-change listener of radio_button1 to
 * radio_button5, then adds one tab per day whose content is an Intent for Monday to Friday. A
 * checked button selects the tab with the matching tag. The first tab added, Monday, is shown
 * until another button is checked.
 */
package android.syj.schedule;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.syj.adede.R;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;

/**
 * 课程表：五个单选按钮切换周一至周五五个标签，每个标签放当天的课程界面。
 */
public class Schedule extends TabActivity implements CompoundButton.OnCheckedChangeListener {

	/**
	 * Null until setupIntent runs; onCheckedChanged selects tabs through it.
	 */
	private TabHost mTabHost;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_main);
		initRadios();
		setupIntent();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button switches tabs; the tags match those in setupIntent.
		if (isChecked) {
			// Any other id matches no case and leaves the current tab as it is.
			switch (buttonView.getId()) {
			case R.id.radio_button1:
				mTabHost.setCurrentTabByTag("Monday");
				break;
			case R.id.radio_button2:
				mTabHost.setCurrentTabByTag("Tuesday");
				break;
			case R.id.radio_button3:
				mTabHost.setCurrentTabByTag("Wednesday");
				break;
			case R.id.radio_button4:
				mTabHost.setCurrentTabByTag("Thursday");
				break;
			case R.id.radio_button5:
				mTabHost.setCurrentTabByTag("Friday");
				break;
			}
		}
	}

	// 初始化单选按钮组
	private void initRadios() {
		((RadioButton) findViewById(R.id.radio_button1)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button2)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button3)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button4)).setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.radio_button5)).setOnCheckedChangeListener(this);
	}

	// 初始化TabHost
	private void setupIntent() {
		mTabHost = getTabHost();
		mTabHost.addTab(buildTabSpec("Monday", R.string.schedule_mon, Monday.class));
		mTabHost.addTab(buildTabSpec("Tuesday", R.string.schedule_tue, Tuesday.class));
		mTabHost.addTab(buildTabSpec("Wednesday", R.string.schedule_wed, Wednesday.class));
		mTabHost.addTab(buildTabSpec("Thursday", R.string.schedule_thu, Thursday.class));
		mTabHost.addTab(buildTabSpec("Friday", R.string.schedule_fri, Friday.class));
	}

	// 创建TabHost规格
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, Class<?> day) {
		// The tag is what onCheckedChanged selects by, the label comes from a string resource, and
		// the Intent makes the tab run that day's activity inside it.
		return mTabHost.newTabSpec(tag).setIndicator(getString(resLabel))
				.setContent(new Intent(this, day));
	}
}
