/*
 * Full-screen gallery over the photo list passed as "KD". It opens at index "KP", 0 if that extra
 * is missing. The title follows the selected photo as position/total.
 */
package cn.com.tx.aus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.tx.aus.activity.adapter.PersonInfoGalleryAdpter;
import cn.com.tx.aus.activity.widget.GalleryFlow;
import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.yyqy.aus.R;

import java.util.ArrayList;

/** Photo viewer: the list "KD", opened at position "KP". */
public class PhotoFlowActivity extends BaseActivity {

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aus_photo_flow);
		// "KD" must hold an ArrayList of UserPhotoDo; the cast is unchecked.
		final ArrayList<UserPhotoDo> photos = (ArrayList<UserPhotoDo>) getIntent().getSerializableExtra("KD");
		int pos = getIntent().getIntExtra("KP", 0);
		final TextView title = (TextView) findViewById(R.id.title_name);
		// The title is 1-based: pos 0 in a list of 5 shows "1/5".
		title.setText((pos + 1) + "/" + photos.size());
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GalleryFlow gallery = (GalleryFlow) findViewById(R.id.gallery);
		gallery.setAdapter(new PersonInfoGalleryAdpter(this, photos));
		// The title was set above, so it is already right before any selection callback.
		gallery.setSelection(pos);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Same 1-based format: moving to index 2 of 5 shows "3/5".
				title.setText((position + 1) + "/" + photos.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public void receiveMessage(Object msg) {
	}
}
