/*
 * Swaps between a content view and a no-data panel with id no_data_rl, found in an Activity or a
 * parent View, whose message and image can be changed.
 */
package com.zennolor.android.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.android.R;

/**
 * Description 针对无数据，提示用户点击刷新
 */
public class NoDataHelper
{
	private TextView stateTv;
	private ImageView stateImg;
	private View showDataView;
	private View noDataShowView;

	public NoDataHelper(Activity activity, View showDataView)
	{
		// The layout must contain no_data_rl, since init reads its children right away.
		noDataShowView = activity.findViewById(R.id.no_data_rl);
		init(showDataView);
	}

	public NoDataHelper(View view, View showDataView)
	{
		noDataShowView = view.findViewById(R.id.no_data_rl);
		init(showDataView);
	}

	private void init(View showDataView)
	{
		this.showDataView = showDataView;
		stateTv = (TextView) noDataShowView.findViewById(R.id.no_data);
		stateImg = (ImageView) noDataShowView.findViewById(R.id.state_img);
	}

	public void showNoDataView()
	{
		showDataView.setVisibility(View.GONE);
		noDataShowView.setVisibility(View.VISIBLE);
	}

	/**
	 * Like showNoDataView, but also replaces the message text.
	 */
	public void showNoDataView(CharSequence showData)
	{
		showDataView.setVisibility(View.GONE);
		noDataShowView.setVisibility(View.VISIBLE);
		stateTv.setText(showData);
	}

	public void showDataView()
	{
		showDataView.setVisibility(View.VISIBLE);
		noDataShowView.setVisibility(View.GONE);
	}

	public void setText(int resId)
	{
		stateTv.setText(resId);
	}

	public void setImage(int resId)
	{
		stateImg.setImageResource(resId);
	}

	/**
	 * A tap on the panel first restores the content view, then calls the listener if one was
	 * given; with null it only restores.
	 */
	public void setOnRefreshListener(final OnRefreshListener onRefreshListener)
	{
		if (noDataShowView != null)
		{
			noDataShowView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					showDataView();
					if (onRefreshListener != null)
					{
						onRefreshListener.onRefresh();
					}
				}
			});
		}
	}

	public interface OnRefreshListener
	{
		void onRefresh();
	}
}
