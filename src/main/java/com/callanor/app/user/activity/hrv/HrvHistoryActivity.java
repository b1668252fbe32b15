/*
 * Shows a user's HRV history as four bar charts (heart rate, resilience, stress, fatigue) and a
 * tappable list of records. onCreate binds the views, styles every chart pair in initViews, and
 * then runs initData. initData wires the list, resets a local Realm and draws placeholder bars
 * before it asks the server for records. Each metric has a front chart of real values and a back
 * chart of flat gray bars with min, mid and max limit lines. Realm serves as one shared scratch
 * table: writeToDB replaces every row with ten values, and the next prepareData or prepareBackData
 * call turns those rows into chart data, so each write must be followed at once by its chart's
 * build.
 */
package com.callanor.app.user.activity.hrv;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.realm.implementation.RealmBarData;
import com.github.mikephil.charting.data.realm.implementation.RealmBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.quavazo.toolset.widget.ScrollListView;
import com.callanor.app.user.R;
import com.callanor.app.user.activity.base.BaseActivity;
import com.callanor.app.user.application.MyApplication;
import com.callanor.app.user.chart.RealmDemoData;
import com.callanor.app.user.model.Record;
import com.callanor.app.user.util.OkHttpManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, but only the title bar back button is registered with it.
 */
public class HrvHistoryActivity extends BaseActivity implements View.OnClickListener {
	private static final String Tag = HrvHistoryActivity.class.getSimpleName();
	@BindView(R.id.titleBar_back)
	ImageButton btn_back;
	@BindView(R.id.titleBar_title)
	TextView mTitleBarTitle;
	@BindView(R.id.titleBar_next)
	TextView mTitleBarNext;
	@BindView(R.id.titleBar)
	RelativeLayout mTitleBar;
	@BindView(R.id.chart1_back)
	BarChart mRateChartBack;
	@BindView(R.id.chart1)
	BarChart mRateChart;
	@BindView(R.id.chart2_back)
	BarChart mResilienceChartBack;
	@BindView(R.id.chart2)
	BarChart mResilienceChart;
	@BindView(R.id.chart3_back)
	BarChart mStressChartBack;
	@BindView(R.id.chart3)
	BarChart mStressChart;
	@BindView(R.id.chart4_back)
	BarChart mFatigueChartBack;
	@BindView(R.id.chart4)
	BarChart mFatigueChart;
	@BindView(R.id.listView)
	ScrollListView listView;

	/**
	 * Opened in initChart and closed in onDestroy; every chart write and read goes through this
	 * one instance.
	 */
	protected Realm mRealm;
	/**
	 * Reloaded on each setup and setupBack call and read later by styleData, so the charts must be
	 * set up before any data is styled.
	 */
	protected Typeface mTf;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hrv_history);

		ButterKnife.bind(this);

		// initViews must run before initData: initBackData reads the axis minimum and maximum that
		// setupBack stores, and styleData needs mTf.
		initViews();
		initData();
	}

	private void initViews() {
		mTitleBarTitle.setText(R.string.my_history);
		// Rate axes span 30 to 100, fatigue 0 to 150 and the other two 0 to 100; the front and
		// back chart of a pair get the same range so their bars share one scale.
		setup(mRateChart, 30, 100);
		setupBack(mRateChartBack, 30, 100);
		setup(mResilienceChart, 0, 100);
		setupBack(mResilienceChartBack, 0, 100);
		setup(mStressChart, 0, 100);
		setupBack(mStressChartBack, 0, 100);
		setup(mFatigueChart, 0, 150);
		setupBack(mFatigueChartBack, 0, 150);
	}

	private void initData() {
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
		btn_back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes lists directly, because lists holds the same records in the
				// same order as the adapter's copy.
				Record bean = lists.get(position);
				Intent intent = new Intent(MyApplication.getInstance().getApplicationContext(), HrvResultActivity.class);
				intent.putExtra("fromHistory", true);
				// For a null record only the fromHistory flag is sent.
				if (bean != null) {
					intent.putExtra("sdnn", bean.getSdnn());
					intent.putExtra("rmssd", bean.getRmssd());
					intent.putExtra("pnn",bean.getPnn50());
					intent.putExtra("lfhf",bean.getLhf());
					intent.putExtra("lfn",bean.getLfn());
					intent.putExtra("hfn",bean.getHfn());

					intent.putExtra("hr",bean.getHeartRate());
					intent.putExtra("resilience",bean.getResilience());
					intent.putExtra("stress",bean.getStress());
					intent.putExtra("fatigue", bean.getFatigue());
				}

				intentTo(intent);
			}
		});

		// The charts are seeded before the request, so they show zero bars until the server
		// answers.
		initChart();
		httpSynRequestHrvRecordList();
	}

	private void httpSynRequestHrvRecordList(){
		HashMap<String, String> params = new HashMap<>();
		// The signed-in user's id is the only GET parameter.
		params.put("userId", String.valueOf(MyApplication.getCurrentUser().getId()));
		OkHttpManager.getInstance().requestAsyn("/cloud-open-cus/hrv/listHrv4Ten", OkHttpManager.TYPE_GET,
				params, new OkHttpManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							// A missing or false success flag counts as failure and shows a toast;
							// on success with no list the screen stays unchanged.
							if (jsonObject.isNull("success")
									|| !jsonObject.getBoolean("success")) {
								showCusToast("出现异常，请重试");
							} else {
								// 刷新数据
								if (!jsonObject.isNull("list")) {
									Type listType = new TypeToken< List<Record> >() {
									}.getType();
									// The TypeToken supplies the generic List<Record> type that
									// Gson needs to build Record objects from the JSON array.
									Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
											.registerTypeAdapter(Date.class, new DateTypeAdapter()).create();
									List<Record> recordList = gson.fromJson(jsonObject.get("list").toString(), listType);
									// Records are appended to what lists already holds, not
									// swapped in; the charts are redrawn from lists before the
									// adapter gets its copy.
									lists.addAll(recordList);
									setChartData();
									adapter.setItems(lists);
								}
							}

						} catch (JSONException e) {
							// Malformed JSON is only logged, so the placeholder bars remain.
							e.printStackTrace();
						}
					}
					@Override
					public void onReqFailed(String errorMsg) {
						showCusToast(errorMsg);
					}
				});

	}

	/**
	 * sets the styling wrapper
	 *
	 * @param chart
	 */
	protected void setup(Chart<?> chart, int minValues, int maxValues) {
		// Front-chart styling: touch stays on but drag, scaling and pinch zoom are off, the left
		// axis is fixed to minValues..maxValues with gray 12pt labels and no grid or axis line, x
		// labels are hidden and the right axis is disabled.
		mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// enable description text
		chart.setDescription("");
		chart.setNoDataTextDescription("You need to provide data for the chart.");
		// enable touch gestures
		chart.setTouchEnabled(true);

		// Only bar and line charts have axes; any other Chart type gets just the description and
		// touch settings.
		if (chart instanceof BarLineChartBase) {
			BarLineChartBase<?> mChart = (BarLineChartBase<?>) chart;

			mChart.setDrawGridBackground(false);
			mChart.setDragEnabled(false);
			mChart.setScaleEnabled(false);

			mChart.setPinchZoom(false);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
			// overlapping lines
			leftAxis.setTypeface(mTf);
			leftAxis.setAxisMaxValue(maxValues);
			leftAxis.setAxisMinValue(minValues);
			leftAxis.setTextSize(12f);
			leftAxis.setTextColor(Color.GRAY);
			leftAxis.setDrawLabels(true);
			leftAxis.setDrawAxisLine(false);
			leftAxis.setDrawGridLines(false);
			leftAxis.setDrawZeroLine(false);

			XAxis xAxis = mChart.getXAxis();
			xAxis.removeAllLimitLines();
			xAxis.setDrawLabels(false);
			xAxis.setTypeface(mTf);
			xAxis.setPosition(XAxisPosition.BOTTOM);
			xAxis.setTextSize(8f);
			xAxis.setDrawAxisLine(false);
			xAxis.setDrawGridLines(false);
			xAxis.setTextColor(Color.GRAY);

			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setEnabled(false);

		}
	}

	/**
	 * sets the styling wrapper
	 *
	 * @param chart
	 */
	protected void setupBack(Chart<?> chart, int minValues, int maxValues) {
		// Same styling as setup plus three limit lines on the left axis drawn behind the bars; the
		// x axis keeps its default text size and color here.
		mTf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		// enable description text
		chart.setDescription("");
		chart.setNoDataTextDescription("You need to provide data for the chart.");
		// enable touch gestures
		chart.setTouchEnabled(true);

		if (chart instanceof BarLineChartBase) {
			BarLineChartBase<?> mChart = (BarLineChartBase<?>) chart;

			mChart.setDrawGridBackground(false);
			mChart.setDragEnabled(false);
			mChart.setScaleEnabled(false);

			LimitLine llmin = new LimitLine(minValues, "");
			llmin.setLineWidth(1f);
			llmin.setLineColor(Color.GRAY);
			llmin.setTypeface(mTf);
			// Integer division sets the blue middle line: for 30..100 it sits at 30 + 70/2 = 65,
			// for 0..150 at 75.
			LimitLine llmid = new LimitLine(minValues+(maxValues-minValues)/2, "");
			llmid.setLineWidth(1f);
			llmid.setLineColor(0xff0094D6);
			llmid.setTypeface(mTf);
			LimitLine llmax = new LimitLine(maxValues, "");
			llmax.setLineWidth(1f);
			llmax.setLineColor(Color.GRAY);
			llmax.setTypeface(mTf);

			mChart.setPinchZoom(false);

			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.removeAllLimitLines(); // reset all limit lines to avoid
			// overlapping lines
			leftAxis.addLimitLine(llmin);
			leftAxis.addLimitLine(llmid);
			leftAxis.addLimitLine(llmax);

			leftAxis.setTypeface(mTf);
			leftAxis.setAxisMaxValue(maxValues);
			leftAxis.setAxisMinValue(minValues);
			leftAxis.setTextSize(12f);
			leftAxis.setTextColor(Color.GRAY);
			leftAxis.setDrawLabels(true);
			leftAxis.setDrawAxisLine(false);
			leftAxis.setDrawGridLines(false);
			leftAxis.setDrawZeroLine(false);

			// limit lines are drawn behind data (and not on top)
			leftAxis.setDrawLimitLinesBehindData(true);

			XAxis xAxis = mChart.getXAxis();
			xAxis.removeAllLimitLines();
			xAxis.setDrawLabels(false);
			xAxis.setTypeface(mTf);
			xAxis.setPosition(XAxisPosition.BOTTOM);
			xAxis.setDrawAxisLine(false);
			xAxis.setDrawGridLines(false);

			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Any other view id falls through with no action.
		switch (v.getId()) {
			case R.id.titleBar_back :
				back();
				break;
		}
	}

	/**
	 * The adapter is created in initData; lists collects every record received and feeds the
	 * charts, the adapter and item clicks.
	 */
	private RecordAdapter adapter;
	private List<Record> lists = new ArrayList<>();

	/**
	 * Keeps its own list, so changes to lists appear in rows only after setItems is called.
	 */
	private class RecordAdapter extends BaseAdapter {
		private List<Record> items = new ArrayList<>();

		@Override
		public int getCount() {
			return items.size();
		}

		public void setItems(List<Record> data) {
			items.clear();
			items.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the Record; the click handler reads records from
			// lists instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = convertView;
			if (items != null && items.size() > 0) {
				// Rows are filled only when the position lies inside items.
				if (position < items.size()) {
					// A new row inflates item_record and caches its two TextViews in a ViewHolder
					// tag; a recycled row reuses the cached holder.
					if (view == null) {
						holder = new ViewHolder();
						view = LayoutInflater.from(MyApplication.getInstance().getApplicationContext())
								.inflate(R.layout.item_record, null);
						holder.tv_date = (TextView) view.findViewById(R.id.tv_date);
						holder.tv_data = (TextView) view.findViewById(R.id.tv_data);
						view.setTag(holder);
					} else {
						holder = (ViewHolder) view.getTag();
					}
					Record data = items.get(position);
					if (data != null) {
						// createdTime is treated as epoch milliseconds, and a new formatter is
						// built for each row.
						holder.tv_date.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
								.format(new Date(data.getCreatedTime())));
						// Heart rate 72, resilience 60, stress 40 and fatigue 30 render as
						// "HR:72/60/40/30".
						holder.tv_data.setText(
								"HR:" + String.valueOf(data.getHeartRate()) + "/"
										+ String.valueOf(data.getResilience()) + "/"
										+ String.valueOf(data.getStress()) + "/"
										+ String.valueOf(data.getFatigue()));
					}
				}

			}
			return view;
		}

		class ViewHolder {
			TextView tv_date;
			TextView tv_data;
		}

	}

	/**
	 * sets styling parameters
	 *
	 * @param data
	 */
	protected void styleData(ChartData<?> data) {
		data.setValueTypeface(mTf);
		data.setValueTextSize(8f);
		data.setValueTextColor(Color.GRAY);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the Realm that initChart opened during onCreate.
		mRealm.close();
	}

	private void initChart() {

		// Deleting the named Realm file before opening it means each visit starts with an empty
		// table; the same configuration also becomes the default.
		RealmConfiguration realmConfig = new RealmConfiguration.Builder(
				MyApplication.getInstance().getApplicationContext()).name("myrealm.realm").build();
		Realm.deleteRealm(realmConfig);
		Realm.setDefaultConfiguration(realmConfig);
		mRealm = Realm.getInstance(realmConfig);

		// Each back chart is filled by its own write, then a single write of ten zeros seeds all
		// four front charts.
		initBackData(mRateChartBack);
		initBackData(mResilienceChartBack);
		initBackData(mStressChartBack);
		initBackData(mFatigueChartBack);

		int[] data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

		writeToDB(data);
		setRateData();
		setResilienceData();
		setStressData();
		setFatigueData();
	}

	/**
	 * Fills ten slots per metric from lists in list order, leaving zeros where no record exists:
	 * with three records, slots 3 to 9 stay 0. The ten-slot array expects lists to hold at most
	 * ten records. Each metric's write is followed at once by its chart's build because the next
	 * write replaces the whole table.
	 */
	private void setChartData(){
		int[] data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// fatigue
		for (int i = 0; i < lists.size(); i++) {
			data[i] = lists.get(i).getFatigue();
		}
		writeToDB(data);
		setFatigueData();

		// stress
		data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		for (int i = 0; i < lists.size(); i++) {
			data[i] = lists.get(i).getStress();
		}
		writeToDB(data);
		setStressData();

		// resilience
		data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		for (int i = 0; i < lists.size(); i++) {
			data[i] = lists.get(i).getResilience();
		}
		writeToDB(data);
		setResilienceData();

		// rate
		data = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		for (int i = 0; i < lists.size(); i++) {
			data[i] = lists.get(i).getHeartRate();
		}
		writeToDB(data);
		setRateData();
	}

	private RealmBarData prepareData() {
		// Every RealmDemoData row becomes one bar: "value" gives the height, "xIndex" the position
		// and "xValue" the x label; bars are orange with no value text or legend label.
		RealmResults<RealmDemoData> results = mRealm.allObjects(RealmDemoData.class);
		RealmBarDataSet<RealmDemoData> barDataSet = new RealmBarDataSet<RealmDemoData>(results, "value", "xIndex");
		barDataSet.setColors(new int[] { ColorTemplate.rgb("#FF5722") });
		barDataSet.setDrawValues(false);
		barDataSet.setLabel("");

		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(barDataSet);
		RealmBarData data = new RealmBarData(results, "xValue", dataSets);
		return data;
	}
	private RealmBarData prepareBackData() {
		// Same as prepareData but with light gray bars, for the back charts.
		RealmResults<RealmDemoData> results = mRealm.allObjects(RealmDemoData.class);
		RealmBarDataSet<RealmDemoData> barDataSet = new RealmBarDataSet<RealmDemoData>(results, "value", "xIndex");
		barDataSet.setColors(new int[] { ColorTemplate.rgb("#DDDDDD") });
		barDataSet.setDrawValues(false);
		barDataSet.setLabel("");

		List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
		dataSets.add(barDataSet);
		RealmBarData data = new RealmBarData(results, "xValue", dataSets);
		return data;
	}

	protected void initBackData(BarChart mChart) {
		// Reads the range that setupBack set and draws ten equal bars one tenth of the span above
		// the minimum: rate gives 30 + (100 - 30)/10 = 37, fatigue 0 + 150/10 = 15, the others 10.
		int startIndex = (int)mChart.getAxisLeft().getAxisMinValue();
		int maxOffset = ((int)(mChart.getAxisLeft().getAxisMaxValue() - mChart.getAxisLeft().getAxisMinValue()))/10;
		int backData = startIndex + maxOffset;
		int[] data = new int[] { backData, backData, backData, backData, backData, backData, backData, backData, backData, backData };
		writeToDB(data);
		RealmBarData barData = prepareBackData();
		styleData(barData);
		mChart.setData(barData);
		mChart.getLegend().setEnabled(false);

	}

	private void setRateData() {
		// Builds from whatever rows were last written, so callers write this metric's values
		// first; the Y animation runs for 1400 ms.
		RealmBarData barData = prepareData();
		styleData(barData);
		mRateChart.setData(barData);
		mRateChart.getLegend().setEnabled(false);
		mRateChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
	}

	private void setResilienceData() {
		RealmBarData barData = prepareData();
		styleData(barData);
		mResilienceChart.setData(barData);
		mResilienceChart.getLegend().setEnabled(false);
		mResilienceChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
	}

	private void setStressData() {
		RealmBarData barData = prepareData();
		styleData(barData);
		mStressChart.setData(barData);
		mStressChart.getLegend().setEnabled(false);
		mStressChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
	}

	private void setFatigueData() {
		RealmBarData barData = prepareData();
		styleData(barData);
		mFatigueChart.setData(barData);
		mFatigueChart.getLegend().setEnabled(false);
		mFatigueChart.animateY(1400, Easing.EasingOption.EaseInOutQuart);
	}

	protected void writeToDB(int[] data) {
		// In one transaction, deletes all RealmDemoData rows and inserts one row per array
		// element, built from data[i], the index i and the text of i; an array of ten values
		// always leaves exactly ten rows.
		mRealm.beginTransaction();
		mRealm.clear(RealmDemoData.class);

		for (int i = 0; i < data.length; i++) {
			RealmDemoData tmp = new RealmDemoData(data[i], i, "" + i);
			mRealm.copyToRealm(tmp);
		}
		mRealm.commitTransaction();
	}

}
