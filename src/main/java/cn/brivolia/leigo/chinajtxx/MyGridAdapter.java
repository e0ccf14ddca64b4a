/*
 * Feeds a grid from a list of VideoItem objects. Each getView call inflates a new cell, sets the
 * item's title and sizes the image view. It then hands the cover URL to the shared ImageLoader,
 * which loads it into that view.
 */
package cn.brivolia.leigo.chinajtxx;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

/**
 * Grid of video covers. Each cell is sized from the wide and high values passed in.
 */
public class MyGridAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; getCount reads its size on every call, so changes to the
	 * caller's list show up after a notify.
	 */
	private List<VideoItem> items;
	Context mcontext;
	ImageLoader  imageLoader;
	int wide;
	int high;
	LayoutInflater inflater;
	public MyGridAdapter(Context context, List<VideoItem> listItem,
						 ImageLoader imageLoader, int wide, int high) {
		this.items=listItem;
		this.mcontext=context;
		this.imageLoader = imageLoader;
		this.wide = wide;
		this.high = high;
		inflater = LayoutInflater.from(mcontext);
		// Built with no settings, so the library's default display behaviour applies.
		options = new DisplayImageOptions.Builder()
				.build();
	}
	private DisplayImageOptions options;

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index, not the VideoItem; code that needs the item must index the list
		// itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new cell.
		View v = View.inflate(mcontext, R.layout.gride_item_main, null);
		//首页gride图标
		TextView title = (TextView) v.findViewById(R.id.tv_title);
		ImageView iconIv = (ImageView) v.findViewById(R.id.iv_image);

		ViewGroup.LayoutParams params = iconIv.getLayoutParams();

		// Half the width after taking off 20, and a fifth of the height. For example, wide 1080
		// and high 1920 give a 530 x 384 cell image.
		int w = (wide - 20) / 2;
		int h = high / 5;

		params.width = w;
		params.height = h;

		iconIv.setLayoutParams(params);
		Log.e("===", iconIv.getDrawable().getBounds().width()+"dh"+iconIv.getDrawable().getBounds().height());
		title.setText(items.get(position).getTitle());

		ImageSize mImageSize = new ImageSize(w, h);
		Log.e("==w", wide+"=="+w+"=="+h);
		// The cover URL is loaded into iconIv; FIT_XY then stretches the image to the w x h size
		// above, whatever its aspect ratio.
		imageLoader.displayImage(items.get(position).getCover(),iconIv, options);
		iconIv.setScaleType(ImageView.ScaleType.FIT_XY);
		return v;
	}

}
