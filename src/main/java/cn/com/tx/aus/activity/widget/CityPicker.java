/*
 * Shows three equal-width spinners for province, city and county, filled from LocationDao. fill(i,
 * parent) loads level i from the parent's children, then recurses to the next level using its
 * first entry. A selection on level 0 or 1 refills the levels below. The getters read the current
 * choices back as names or codes.
 */
package cn.com.tx.aus.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import cn.com.tx.aus.dao.LocationDao;
import cn.com.tx.aus.dao.domain.LocationDo;

import java.util.ArrayList;
import java.util.List;

/** Province, city and county spinners; picking a level refills the levels below it with their first entries chosen. */
public class CityPicker extends LinearLayout implements AdapterView.OnItemSelectedListener {
	private final LocationDao dao;
	/**
	 * Index 0 is province, 1 city, 2 county.
	 */
	private final Spinner[] spinners = new Spinner[3];
	@SuppressWarnings("unchecked")
	private final List<LocationDo>[] items = new List[3];
	/** parents[i]: the code whose children spinner i holds. */
	private final Integer[] parents = new Integer[3];

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		dao = new LocationDao(context);
		for (int i = 0; i < 3; i++) {
			spinners[i] = new Spinner(context);
			spinners[i].setOnItemSelectedListener(this);
			addView(spinners[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Starts the cascade that fills all three levels.
		fill(0, null);
	}

	private void fill(int i, Integer parent) {
		parents[i] = parent;
		// Level 0 always lists provinces; a lower level with no parent gets an empty list instead
		// of a query.
		List<LocationDo> list = i == 0 ? dao.getProvinces() : parent == null ? null : dao.getChildren(parent);
		items[i] = list == null ? new ArrayList<LocationDo>() : list;
		List<String> names = new ArrayList<String>();
		for (LocationDo d : items[i]) {
			names.add(d.getName());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinners[i].setAdapter(adapter);
		if (i < 2) {
			// Each level's first entry becomes the parent of the next, e.g. fill(0) loads
			// provinces, then fill(1, first province code), then fill(2, first city code). An
			// empty level leaves those below it empty.
			fill(i + 1, items[i].isEmpty() ? null : items[i].get(0).getCode());
		}
	}

	private LocationDo selected(int i) {
		int p = spinners[i].getSelectedItemPosition();
		// Null when nothing is selected or the position is outside the current list.
		return p >= 0 && p < items[i].size() ? items[i].get(p) : null;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		for (int i = 0; i < 2; i++) {
			LocationDo d = selected(i);
			// Refills level i+1 only when the chosen code differs from the parent it already
			// holds, so a selection callback that repeats the current choice leaves the lower
			// levels as they are.
			if (parent == spinners[i] && d != null && !d.getCode().equals(parents[i + 1])) {
				fill(i + 1, d.getCode());
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	public String getCity_string() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 3; i++) {
			LocationDo d = selected(i);
			if (d != null) {
				// Names of the levels that have a choice, separated by single spaces; empty levels
				// are skipped.
				s.append(s.length() > 0 ? " " : "").append(d.getName());
			}
		}
		return s.toString();
	}

	/**
	 * Null when level i has no choice.
	 */
	private Integer code(int i) {
		LocationDo d = selected(i);
		return d == null ? null : d.getCode();
	}

	public Integer getProvince_code() {
		return code(0);
	}

	public Integer getCity_code() {
		return code(1);
	}

	public Integer getCouny_code() {
		return code(2);
	}
}
