/*
 * Feeds the vertical home list, where each data row hosts its own nested RecyclerView and child
 * adapter, chosen by the row's view type, and one footer row is appended after the data. refresh()
 * swaps the row data, announces the swap on the EventBus, and pauses and resumes the rush time
 * adapters around it. Each view holder creates its child adapters in its constructor and registers
 * them in the shared adapters list. onDestroy, onPause and onResume then reach every registered
 * child adapter through that list. On bind, a holder passes its row's getInfo() list to its child
 * adapter and then attaches that adapter to its inner list.
 */
package com.zennolor.android.app.home.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.bean.HomeAdapterRefreshBean;
import com.zennolor.android.bean.HomeDataBean;
import com.zennolor.android.widget.recycler.divider.HorizontalDividerItemDecoration;
import com.zennolor.android.widget.recycler.divider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeAdapter extends RecyclerView.Adapter implements HomeItemType {
    private final String TAG = getClass().getSimpleName();
    private Context context;
    /**
     * refresh() copies the caller's entries into this list instead of keeping the caller's list,
     * so later changes to that list don't reach the adapter until the next refresh.
     */
    private List<HomeDataBean> list = new ArrayList<>();
    /**
     * Child adapters created by the view holders. A refresh only rebinds the holders, so their
     * adapters stay registered. contains() checks keep one holder from adding its own adapter
     * twice.
     */
    private List<HomeBaseAdapter> adapters = new ArrayList<>();

    /**
     * The context is used to inflate every row and to build every child adapter and layout
     * manager.
     */
    public HomeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Timers in rush adapters are paused while the list is swapped and resumed after.
     */
    public void refresh(List<HomeDataBean> list) {
        // Posts the event before any data changes, so subscribers receive it ahead of the rebind.
        EventBus.getDefault().post(new HomeAdapterRefreshBean(true));
        onPause();
        this.list.clear();
        this.list.addAll(list);
        // notifyDataSetChanged only schedules rebinding for the next layout pass, so the onResume
        // call below runs before the holders call setData with the new rows.
        notifyDataSetChanged();
        onResume();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // viewType comes from getItemViewType. Each layout is inflated with attachToRoot false
        // because RecyclerView attaches the row view itself.
        switch (viewType) {
            case ITEM_TYPE_CHANNEL:
                View channel = LayoutInflater.from(context).inflate(R.layout.item_home_channel, parent, false);
                holder = new ChannelViewHolder(channel);
                break;
            case ITEM_TYPE_RUSH:
                View rush = LayoutInflater.from(context).inflate(R.layout.item_home_rush, parent, false);
                holder = new RushViewHolder(rush);
                break;
            case ITEM_TYPE_SECTION:
                View section = LayoutInflater.from(context).inflate(R.layout.item_home_section, parent, false);
                holder = new SectionViewHolder(section);
                break;
            case ITEM_TYPE_TOP:
                View view_top = LayoutInflater.from(context).inflate(R.layout.item_home_top, parent, false);
                holder = new TopViewHolder(view_top);
                break;
            case ITEM_TYPE_PROMOTION:
                View promotion = LayoutInflater.from(context).inflate(R.layout.item_home_promotion2, parent, false);
                holder = new PromotionViewHolder(promotion);
                break;
            case ITEM_TYPE_BOTTOM:
                View bottom = LayoutInflater.from(context).inflate(R.layout.item_home_bottom, parent, false);
                holder = new BottomViewHolder(bottom);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class rather than on viewType. The footer's setData does
        // nothing, so getItem is never reached for the footer position.
        if (holder instanceof ChannelViewHolder) {
            ((ChannelViewHolder) holder).setData(position);
        } else if (holder instanceof RushViewHolder) {
            ((RushViewHolder) holder).setData(position);
        } else if (holder instanceof SectionViewHolder) {
            ((SectionViewHolder) holder).setData(position);
        } else if (holder instanceof TopViewHolder) {
            ((TopViewHolder) holder).setData(position);
        } else if (holder instanceof PromotionViewHolder) {
            ((PromotionViewHolder) holder).setData(position);
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).setData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Data size plus one footer row. With 3 beans this returns 4: positions 0 to 2 are data
        // and position 3 is the footer. An empty list still yields 1, the footer alone.
        return list == null ? 0 : list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first, because getItem on the last position would be out of
        // range. With 3 beans, position 3 maps to ITEM_TYPE_BOTTOM and positions 0 to 2 use each
        // bean's own view type, which must be one of the cases handled in onCreateViewHolder.
        return position == getItemCount() - 1 ? ITEM_TYPE_BOTTOM : getItem(position).getViewType();
    }

    /**
     * Valid only for data positions 0 to size-1. The footer position would throw
     * IndexOutOfBoundsException.
     */
    public HomeDataBean getItem(int position) {
        return list.get(position);
    }

    /**
     * Forwards to every child adapter ever registered. The adapters list itself is not emptied
     * here.
     */
    public void onDestroy() {
        if (adapters != null) {
            for (HomeBaseAdapter adapter : adapters) {
                adapter.onDestroy();
            }
        }
    }

    /**
     * Only HomeRushTimeAdapter instances are resumed; the other child adapters ignore lifecycle
     * calls except onDestroy.
     */
    public void onResume() {
        if (adapters != null) {
            for (HomeBaseAdapter adapter : adapters) {
                if (adapter instanceof HomeRushTimeAdapter) {
                    ((HomeRushTimeAdapter) adapter).onResume();
                }
            }
        }
    }

    public void onPause() {
        if (adapters != null) {
            for (HomeBaseAdapter adapter : adapters) {
                if (adapter instanceof HomeRushTimeAdapter) {
                    ((HomeRushTimeAdapter) adapter).onPause();
                }
            }
        }
    }

    /**
     * Channel row: a 5-column grid of channel entries backed by one HomeChannelAdapter per holder.
     */
    private class ChannelViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HomeChannelAdapter adapter;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            // With nested scrolling off, the inner list does not take part in nested scrolling, so
            // scroll gestures are left to the outer home list.
            recyclerView.setNestedScrollingEnabled(false);
            // The field is always null in a fresh holder, so every new holder creates its own
            // adapter. The contains() check below only guards against registering that same
            // instance twice.
            if (adapter == null) {
                adapter = new HomeChannelAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        public void setData(int position) {
            // Fills the child adapter before attaching it. setAdapter runs on every bind,
            // including when the holder is reused for another position.
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Rush row: a horizontal strip of time slots above a horizontal strip of goods. It also
     * receives the time adapter's callbacks for slot clicks and for the state and time text shown
     * in the header.
     */
    private class RushViewHolder extends RecyclerView.ViewHolder implements HomeRushTimeAdapter.OnRushTimeAdapterListener {
        private TextView rush_state;
        private TextView end_time;
        private RecyclerView timeRecyclerView;
        private RecyclerView goodsRecyclerView;
        private HomeRushTimeAdapter timeAdapter;
        private HomeRushAdapter rushAdapter;

        public RushViewHolder(View itemView) {
            super(itemView);
            rush_state = (TextView) itemView.findViewById(R.id.rush_state);
            end_time = (TextView) itemView.findViewById(R.id.end_time);
            timeRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

            LinearLayoutManager timeLayoutManager = new LinearLayoutManager(context);
            timeLayoutManager.setSmoothScrollbarEnabled(true);
            timeLayoutManager.setAutoMeasureEnabled(true);
            timeLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            timeRecyclerView.setLayoutManager(timeLayoutManager);
            timeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            timeRecyclerView.setHasFixedSize(true);
            timeRecyclerView.setNestedScrollingEnabled(false);

            goodsRecyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView2);
            LinearLayoutManager goodsLayoutManager = new LinearLayoutManager(context);
            goodsLayoutManager.setSmoothScrollbarEnabled(true);
            goodsLayoutManager.setAutoMeasureEnabled(true);
            goodsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            goodsRecyclerView.setLayoutManager(goodsLayoutManager);
            goodsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            goodsRecyclerView.setHasFixedSize(true);
            goodsRecyclerView.setNestedScrollingEnabled(false);

            if (timeAdapter == null) {
                timeAdapter = new HomeRushTimeAdapter(context);
                // The listener is wired once, when the adapter is created, so clicks and timer
                // text from this time adapter always come back to this holder.
                timeAdapter.setOnTimeItemClick(this);
            }
            if (!adapters.contains(timeAdapter)) {
                adapters.add(timeAdapter);
            }
            if (rushAdapter == null) {
                rushAdapter = new HomeRushAdapter(context);
            }
            if (!adapters.contains(rushAdapter)) {
                adapters.add(rushAdapter);
            }
        }

        public void setData(int position) {
            timeAdapter.refresh(getItem(position).getInfo());
            timeRecyclerView.setAdapter(timeAdapter);
            // The guard avoids getItem on an empty slot list. When there are no slots, the goods
            // adapter keeps whatever goods it held before.
            if (timeAdapter.getItemCount() > 0) {
                // The goods shown follow the time adapter's currently selected slot rather than
                // the first one.
                rushAdapter.refresh(timeAdapter.getItem(timeAdapter.getSelectPos()).getGoods());
            }
            goodsRecyclerView.setAdapter(rushAdapter);
        }

        @Override
        public void onTimeItemClick(int position) {
            if (rushAdapter != null) {
                // HomeRushAdapter.refresh only replaces its list while isRefreshData is true, so
                // the flag is set before passing the clicked slot's goods.
                rushAdapter.setRefreshData(true);
                rushAdapter.refresh(timeAdapter.getItem(position).getGoods());
            }
        }

        @Override
        public void onTime(String rushState, String rushTime) {
            rush_state.setText(rushState);
            end_time.setText(rushTime);
        }
    }

    /**
     * Section row: a vertical linear list fed by HomeSectionAdapter.
     */
    private class SectionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HomeSectionAdapter adapter;

        public SectionViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setSmoothScrollbarEnabled(true);
            linearLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomeSectionAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        public void setData(int position) {
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
        }
    }

    private class TopViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HomeTopAdapter adapter;

        public TopViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The 4-column grid gets size-1 dividers in both directions.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(1).build());
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(1).build());
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomeTopAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        public void setData(int position) {
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Promotion row: the 12-span grid lets HomePromotionAdapter's span lookup fit two, three or
     * four tiles per row.
     */
    private class PromotionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private HomePromotionAdapter adapter;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            // The layout manager must be set before setData attaches the adapter, because
            // HomePromotionAdapter installs its span lookup in onAttachedToRecyclerView by reading
            // this manager.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 12, GridLayoutManager.VERTICAL, false);
            gridLayoutManager.setSmoothScrollbarEnabled(true);
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context).size(1).build());
            recyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(context).size(1).build());
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setHasFixedSize(true);
            recyclerView.setNestedScrollingEnabled(false);
            if (adapter == null) {
                adapter = new HomePromotionAdapter(context);
            }
            if (!adapters.contains(adapter)) {
                adapters.add(adapter);
            }
        }

        public void setData(int position) {
            adapter.refresh(getItem(position).getInfo());
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Footer holder returned for the last position. It has no data to bind.
     */
    private class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(View itemView) {
            super(itemView);

        }

        public void setData(int position) {

        }
    }
}
