/*
 * Supplies the pages of a ViewPager from an array of image resources, one page per array entry.
 * Each page inflates the how-to image layout and fills its image view with the entry's bitmap,
 * scaled to the screen width. The inflated page view is itself the key object the pager keeps for
 * that position, which is why isViewFromObject compares the two directly.
 */
package com.welvevio.ui.dashboard;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.welvevio.R;

public class HowToPagerAdapter extends PagerAdapter {
	ImageView imageView;

	private Activity activity;
	private TypedArray images;

	public HowToPagerAdapter(Activity activity, TypedArray images) {
		this.activity = activity;
		this.images = images;
	}

	@Override
	public int getCount() {
		return this.images.length();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = activity.getLayoutInflater();
		View viewLayout = inflater.inflate(R.layout.dialog_dashboard_howto_imagelayout, container, false);

		imageView = viewLayout.findViewById(R.id.image);

		// getResourceId yields the -1 default when the entry holds no resource, and such a page
		// gets an empty image instead of a bitmap.
		if (images.getResourceId(position, -1) != -1) {
			// Scale the image to the screen width, keeping its aspect ratio
			Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), images.getResourceId(position, -1));
			int oHeight = bitmap.getHeight();
			int oWidth = bitmap.getWidth();
			int newWidth = activity.getResources().getDisplayMetrics().widthPixels;
			// The new height keeps the aspect ratio: a 1000x2000 image on a 1080-pixel-wide screen
			// becomes 1080x2160, since 2000 * (1080 / 1000f) = 2160.
			Bitmap b2 = Bitmap.createScaledBitmap(bitmap, newWidth,
					(int) (oHeight * ((float) newWidth / oWidth)), true);
			imageView.setImageBitmap(b2);
		} else {
			imageView.setImageDrawable(null);
		}

		container.addView(viewLayout);

		return viewLayout;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page is cast to RelativeLayout here, so the root of the inflated page layout must be
		// that type.
		container.removeView((RelativeLayout) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
