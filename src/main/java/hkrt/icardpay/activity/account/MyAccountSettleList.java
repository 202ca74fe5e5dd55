/*
 * Lets the user pick a bank branch's province and city. The caller passes the data as the string
 * extra "prov"; paserDate splits it by hand into Province objects that hold City names. MyAdapter
 * shows these as groups and children of an ExpandableListView. Tapping a city puts "pro" and
 * "city" on the launching intent, returns it with RESULT_OK and finishes.
 */
package hkrt.icardpay.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import hkrt.icardpay.R;
import hkrt.icardpay.activity.BaseActivity;
import hkrt.icardpay.bean.City;
import hkrt.icardpay.bean.Province;
import hkrt.icardpay.log.Logger;
import hkrt.icardpay.views.TitleNormal;

import java.util.ArrayList;
import java.util.List;

public class MyAccountSettleList extends BaseActivity {
	private TitleNormal normal;
	private ExpandableListView listView;
	private List<Province> provincesList = new ArrayList<Province>();
	private String citys;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount_settle_citylist);
		initIntentData();
		initView();
	}

	private void initIntentData() {
		if (getIntent().getStringExtra("prov") != null) {
			// Backslashes are stripped before parsing so escaped quotes become plain quotes.
			citys = getIntent().getStringExtra("prov").replace("\\", "");
			paserDate(citys);
			Logger.e("我到这了aaaaaaaaaaaaaaaaaaa");
		} else {
			Logger.e("我是啊毙了aaaaaaaaaaaaaaaaaaa");
		}
	}

	// 解析城市
	private void paserDate(String cityStr) {
		// Parsing is plain string splitting, not JSON. For {"A":["x","y"],"B":["z"]}, removing
		// braces and "[" and splitting on "]" gives "A":"x","y" and ,"B":"z". Splitting each on
		// ":" gives the name (commas and quotes removed: A, B) and the city list, split on commas
		// with quotes removed (x, y and z). Trailing empty pieces are dropped by split.
		String[] provinces = cityStr.replace("{", "").replace("}", "")
				.replace("[", "").split("]");
		for (int i = 0; i < provinces.length; i++) {
			Province province = new Province();
			String[] pro_city = provinces[i].split(":");
			// A segment that does not split into exactly two parts, for example because a name
			// holds a colon, is still added as a Province with no name or cities set.
			if (pro_city.length == 2) {
				province.setName(pro_city[0].replace(",", "").replace("\"", ""));
				Logger.e("provinceName---" + i + "--->" + province.getName());
				String[] cityss = pro_city[1].split(",");
				List<City> citiesList = new ArrayList<City>();
				if (cityss.length > 0) {
					for (int j = 0; j < cityss.length; j++) {
						City city = new City();
						city.setName(cityss[j].replace("\"", ""));
						Logger.e("cityName---" + j + "--->" + city.getName());
						citiesList.add(city);
						// The same list is set on each pass, so the province ends up holding every
						// city of its segment.
						province.setCities(citiesList);
					}
				}
			}
			provincesList.add(province);
		}

	}

	private void initView() {
		normal = (TitleNormal) findViewById(R.id.settle_citylist_title);
		normal.InitLayout(handler);
		normal.EmployCenterText("开户行城市");
		normal.EmployLeftText("返回");
		listView = (ExpandableListView) findViewById(R.id.settle_citylist_list);
		MyAdapter adapter = new MyAdapter(this, provincesList);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// The intent that started this screen is reused as the result, so its original
				// extras, including prov, go back along with pro and city.
				Intent intent = getIntent();
				intent.putExtra("pro", provincesList.get(groupPosition)
						.getName());
				intent.putExtra("city", ((City) provincesList.get(groupPosition)
						.getCities().get(childPosition)).getName());
				setResult(RESULT_OK, intent);
				finish();
				return false;
			}
		});
	}

	/**
	 * Reads the same list instance the activity filled, so the list must be parsed before the
	 * adapter is attached. Group and child ids are simply their positions.
	 */
	class MyAdapter extends BaseExpandableListAdapter {
		private LayoutInflater inflater;
		private Context context;
		private List<Province> provincesList;

		public MyAdapter(Context context, List<Province> provincesList) {
			this.context = context;
			this.provincesList = provincesList;
			inflater = LayoutInflater.from(context);
		}

		public Object getChild(int groupPosition, int childPosition) {
			return provincesList.get(groupPosition).getCities().get(
					childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder childViewHolder;
			// The row layout is inflated only when no recycled view is given. Its TextView is kept
			// in the tag so reused rows only rebind the text.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_child_list, null);
				childViewHolder = new ChildViewHolder();
				childViewHolder.textView = (TextView) convertView
						.findViewById(R.id.item_child);
				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}
			// The city entry is cast to City to read its name, the same way the click listener
			// reads it.
			childViewHolder.textView.setText(((City) provincesList.get(groupPosition)
					.getCities().get(childPosition)).getName());
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			return provincesList.get(groupPosition).getCities().size();
		}

		public Object getGroup(int groupPosition) {
			return provincesList.get(groupPosition);
		}

		public int getGroupCount() {
			return provincesList.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder;
			// Same holder pattern as child rows, using the group layout and the province name.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_settle_list_group,
						null);
				groupViewHolder = new GroupViewHolder();
				groupViewHolder.textView = (TextView) convertView
						.findViewById(R.id.item_group);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			groupViewHolder.textView.setText(provincesList.get(groupPosition)
					.getName());
			return convertView;
		}

		public boolean hasStableIds() {
			return true;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class GroupViewHolder {
			TextView textView;
		}

		class ChildViewHolder {
			TextView textView;
		}

	}

}
