/*
 * Fills a Gallery with one square, center-cropped image cell per UserPhotoDo. It reuses a
 * passed-in cell or builds one sized from screen density, then hands the photo's URL to ImageUtil
 * in its small form.
 */
package cn.com.tx.aus.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import cn.com.tx.aus.dao.domain.UserPhotoDo;
import cn.com.tx.aus.util.ImageUtil;
import cn.com.yyqy.aus.R;

import java.util.List;

/** The profile's photos as gallery cells. */
public class PersonInfoGalleryAdpter extends BaseListAdapter<UserPhotoDo> {

	public PersonInfoGalleryAdpter(Context context, List<UserPhotoDo> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageView iv = (ImageView) view;
		if (iv == null) {
			// The cell side is 100 dp turned into pixels, e.g. density 2.0 gives 200 px square.
			int size = (int) (100 * context.getResources().getDisplayMetrics().density);
			iv = new ImageView(context);
			iv.setLayoutParams(new Gallery.LayoutParams(size, size));
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Resets a reused cell to the placeholder before setImageFast is asked for this item's
		// photo.
		iv.setImageResource(R.drawable.placeholder_face);
		ImageUtil.setImageFast(getItem(position).getUrl(), iv, ImageUtil.PhotoType.SMALL);
		return iv;
	}
}
