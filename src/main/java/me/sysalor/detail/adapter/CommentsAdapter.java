/*
 * Binds comment items into list rows for a BasePLAAdapter, each row showing an avatar image, a
 * user name and the comment text. getView inflates detail_comment_item only when no recycled row
 * is passed in. It stores the looked-up child views in a ViewHolder tag, and on reuse reads them
 * back from that tag before binding. Avatar loading goes through a BitmapUtils created for this
 * adapter from the given context.
 */
package me.sysalor.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;

import me.sysalor.R;
import me.sysalor.detail.api.CommentData;
import me.sysalor.pla.BasePLAAdapter;

public class CommentsAdapter extends BasePLAAdapter {

	private LayoutInflater mInflater = null;

	private BitmapUtils bitmapUtils = null;

	@SuppressWarnings("unused")
	private Context ctx = null;

	public CommentsAdapter(Context context) {
		super(context);

		bitmapUtils = new BitmapUtils(context);
		mInflater = LayoutInflater.from(context);
		this.ctx = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.detail_comment_item, parent, false);
			viewHolder = new ViewHolder();

			viewHolder.avatar = (ImageView) convertView.findViewById(R.id.detail_comment_avatar);
			viewHolder.username = (TextView) convertView.findViewById(R.id.detail_comment_username);
			viewHolder.text = (TextView) convertView.findViewById(R.id.detail_comment_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Items in the adapter must be CommentData.Result.Comment objects, or this cast fails.
		CommentData.Result.Comment item = (CommentData.Result.Comment) getItem(position);
		bitmapUtils.display(viewHolder.avatar, item.avatar);
		viewHolder.username.setText(item.username);
		viewHolder.text.setText(item.text);
		return convertView;
	}

	private static class ViewHolder {
		private ImageView avatar;
		private TextView username;
		private TextView text;
	}

}
