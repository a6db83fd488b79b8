/*
 * Shows a card-styled popup list of saved servers at a target view and reports choices to a
 * ServerListClickListener. The constructor inflates the layout, sizes the window from the target's
 * current width, installs the adapter with this object as its row builder, and wires item clicks;
 * showAtTopLeftWithTargetView loads data and shows, or only refreshes while already showing. A row
 * tap reports address and port then dismisses; a delete tap reports the whole ServerParam and
 * leaves the popup open.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BasePopWindow;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.manager.adapter.CustomAdapter;

import java.util.ArrayList;
import java.util.List;

public class ServerListPopWindow extends BasePopWindow implements CustomAdapter.LayoutView {
	ListView serverAddressListView;
	CardView listViewContainer;

	private Context mContext;

	private View mTargetView;
	private View mRootView;
	private CustomAdapter<ServerParam> adapter;
	private ServerListClickListener listener;

	public ServerListPopWindow(Context context, View targetView){
		LayoutInflater inflater = LayoutInflater.from(context);
		mRootView = inflater.inflate(R.layout.pop_window_server_list, null);

		setContentView(mRootView);

		serverAddressListView = mRootView.findViewById(R.id.server_address_listview);
		listViewContainer = mRootView.findViewById(R.id.cardview_container);

		// initViews runs before initValues; mContext is only needed by setView, which builds rows
		// later once the adapter has data.
		initViews(targetView);
		initValues(context);
		initListeners();
	}
	
	@Override
	protected void initViews(Object... objs) {
		mTargetView = (View) objs[0];
		// Width is the target's width at construction time plus room for the card shadow on both
		// sides; e.g. width 600 and elevation 4 give 614. A target not yet laid out contributes 0.
		initWindow((int) (mTargetView.getWidth() + 2 * listViewContainer.getCardElevation() + 6), ViewGroup.LayoutParams.WRAP_CONTENT, 0);

		adapter = new CustomAdapter<>(new ArrayList<ServerParam>());
		adapter.setLayoutView(this);
		serverAddressListView.setAdapter(adapter);
	}

	@Override
	protected void initValues(Object... objs) {
		mContext = (Context) objs[0];
	}

	@Override
	protected void initListeners(Object... objs) {
		serverAddressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					ServerParam param = adapter.getItem(position);
					listener.onServerListItemClick(param.mServerAddress, param.mServerPort);
				}
				// Dismisses even when no listener is set.
				dismiss();
			}
		});
	}

	@Override
	public <T> View setView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_server_address, parent, false);
			viewHolder = new ViewHolder(convertView);
			viewHolder.serverAddressTextView = convertView.findViewById(R.id.server_address_textview);
			viewHolder.deleteImageView = convertView.findViewById(R.id.delete_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.serverAddressTextView.setText(adapter.getItem(position).mServerAddress);

		// Re-registered on every bind because a recycled row still carries the listener for its
		// earlier position.
		viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onDeleteButtonClick(adapter.getItem(position));
				}
			}
		});

		return convertView;
	}

	public void showAtTopLeftWithTargetView(List<ServerParam> serverParams) {
		// Already showing: refresh the rows in place instead of showing again.
		if (isShowing()) {
			adapter.updateDataAndNotifyDataChanged(serverParams);
		} else {
			adapter.updateData(serverParams);

			int[] positon = new int[2];
			mTargetView.getLocationOnScreen(positon);

			// Shifts the card up-left by its shadow so the list lines up with the target; e.g.
			// target at (100, 500) with elevation 4 gives (93, 500).
			int offsetX = (int) (positon[0] - listViewContainer.getCardElevation() - 3);
			int offsetY = (int) (positon[1] - 2 * listViewContainer.getCardElevation() + 8);
			showAtLocation(mTargetView, Gravity.NO_GRAVITY, offsetX, offsetY);
		}
	}

	public void setServerListItemClickListener(ServerListClickListener listener) {
		this.listener = listener;
	}

	static class ViewHolder {
		TextView serverAddressTextView;
		ImageView deleteImageView;
		
		ViewHolder(View view){
		}
	}

	public interface ServerListClickListener {
		void onServerListItemClick(String serverAddress, String serverPort);
		void onDeleteButtonClick(ServerParam param);
	}
}
