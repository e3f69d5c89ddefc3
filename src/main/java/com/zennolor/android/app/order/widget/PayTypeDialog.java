/*
 * Shows payment types as a selectable list in a dialog pinned to the bottom edge and sized to
 * Device.screenWidth, and reports the chosen type's id and name to a listener. Build gathers the
 * list, the listener and the preselected type, and fills the list from two resource arrays when
 * none is given. The dialog itself listens to the OK button and to every row, and a row's position
 * reaches onClick through its view tag, set when the row is bound. Selection lives in each bean's
 * flag, and the adapter's selectPos remembers the selected row last bound so a click can clear it.
 */
package com.zennolor.android.app.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolor.android.R;
import com.zennolor.android.utils.Device;
import com.zennolor.android.widget.recycler.widget.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

public class PayTypeDialog extends Dialog implements View.OnClickListener{
    private PayTypeAdapter adapter;
    /**
     * Copied from Build in init, so a listener set on Build after build() is not seen.
     */
    private Build.OnPayTypeSelectListener onPayTypeSelectListener;

    private PayTypeDialog(Context context,Build build) {
        super(context,R.style.AnimBottom_dialog);
        init(context, build);
    }

    private PayTypeDialog(Context context,Build build,int themeResId) {
        super(context,themeResId);
        init(context, build);
    }

    private void init(Context context,Build build){
        // Build is required because the list and the listener come only from it.
        if (build == null) throw new NullPointerException("build must not null");
        this.onPayTypeSelectListener = build.onPayTypeSelectListener;
        View v = LayoutInflater.from(context).inflate(R.layout.pay_type_layout, null);
        v.findViewById(R.id.ok).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecycleViewDivider(context, 0
                , 1, context.getResources().getColor(R.color.lingBg)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter keeps the same list object as Build, so selection changes are made on
        // Build's beans.
        adapter = new PayTypeAdapter(build.list);
        recyclerView.setAdapter(adapter);
        setContentView(v);
        // 点击Dialog外部时关闭
        setCanceledOnTouchOutside(true);
        // 通过获取窗口属性并修改，使Dialog的宽度为手机屏幕宽度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Device.screenWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);//让dialog显示在底部
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // With no listener or no selected row, OK does nothing and the dialog stays open.
            case R.id.ok:
                if (onPayTypeSelectListener != null){
                    PayTypeBean bean = adapter.getSelectPayType();
                    if (bean != null) {
                        onPayTypeSelectListener.onPayTypeSelect(bean.getPayType(), bean.getPayName());
                        dismiss();
                    }
                }
                break;
            case R.id.rl:
                // Rows only change selection when a listener is set.
                if (onPayTypeSelectListener != null){
                    // The tag is the position stored by ViewHolder.setData.
                    int position = (int) v.getTag();
                    // The clicked row is marked first, and the previous one is cleared only if it
                    // differs. For example, with selectPos 0 and a click on row 2, row 2 is set,
                    // row 0 is cleared, and the scan below returns row 2.
                    adapter.getItem(position).setSelect(true);
                    adapter.notifyItemChanged(position);
                    if (adapter.selectPos != position) {
                        adapter.getItem(adapter.selectPos).setSelect(false);
                        adapter.notifyItemChanged(adapter.selectPos);
                    }
                    PayTypeBean bean = adapter.getSelectPayType();
                    if (bean != null) {
                        onPayTypeSelectListener.onPayTypeSelect(bean.getPayType(), bean.getPayName());
                        // A row click reports the choice and closes the dialog at once, without
                        // waiting for OK.
                        dismiss();
                    }
                }

                break;
        }
    }

    public static class Build{
        /**
         * Used only to preselect rows when build() creates the default list; a list given through
         * setList keeps its own flags.
         */
        private int selectType;
        private List<PayTypeBean> list;
        private OnPayTypeSelectListener onPayTypeSelectListener;
        private Context context;
        public Build(Context context){
            this.context = context;
        }

        public Build setSelectType(int selectType) {
            this.selectType = selectType;
            return this;
        }

        public Build setList(List<PayTypeBean> list) {
            this.list = list;
            return this;
        }

        /**
         * The defaults pair pay_type_list[i] with pay_type_list_id[i], so the id array needs at
         * least as many entries as the name array. For example, with selectType 2 and ids 1, 2, 3,
         * the second row starts selected.
         */
        public PayTypeDialog build(){
            if (list == null || list.isEmpty()){
                list = new ArrayList<>();
                String[] payNames = context.getResources().getStringArray(R.array.pay_type_list);
                int[] payTypes = context.getResources().getIntArray(R.array.pay_type_list_id);
                for (int i=0;i<payNames.length;i++){
                    PayTypeBean bean = new PayTypeBean();
                    bean.setPayName(payNames[i]);
                    bean.setPayType(payTypes[i]);
                    bean.setSelect(selectType == payTypes[i]);
                    list.add(bean);
                }
            }
            return new PayTypeDialog(context, this);
        }
        public Build setOnPayTypeSelectListener(OnPayTypeSelectListener onPayTypeSelectListener) {
            this.onPayTypeSelectListener = onPayTypeSelectListener;
            return this;
        }

        public interface OnPayTypeSelectListener{
            void onPayTypeSelect(int type, String name);
        }
    }

    private static class PayTypeBean{
        private int payType;
        private String payName;
        private boolean isSelect;

        public int getPayType() {
            return payType;
        }

        public void setPayType(int payType) {
            this.payType = payType;
        }

        public String getPayName() {
            return payName;
        }

        public void setPayName(String payName) {
            this.payName = payName;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }

    private class PayTypeAdapter extends RecyclerView.Adapter{
        private List<PayTypeBean> list;
        /**
         * Starts at 0 and is updated only while rows are bound, so it reflects only the rows drawn
         * so far.
         */
        private int selectPos;

        private PayTypeAdapter(List<PayTypeBean> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_pay_type, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ViewHolder)holder).setData(position);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }

        public PayTypeBean getItem(int position){
            return list.get(position);
        }

        private PayTypeBean getSelectPayType() {
            // Returns the first flagged bean in list order, or null when none is flagged.
            for (PayTypeBean bean : list) if (bean.isSelect()) return bean;
            return null;
        }

        private class ViewHolder extends RecyclerView.ViewHolder{
            private TextView name;
            private ImageView pay_select;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.name);
                pay_select = (ImageView) itemView.findViewById(R.id.pay_select);
                // Every row sends its clicks to the dialog's onClick.
                itemView.setOnClickListener(PayTypeDialog.this);
            }

            public void setData(int position){
                PayTypeBean bean = getItem(position);
                name.setText(bean.getPayName());
                if (bean.isSelect()){
                    pay_select.setVisibility(View.VISIBLE);
                    selectPos = position;
                }
                else
                    pay_select.setVisibility(View.GONE);
                itemView.setTag(position);
            }
        }
    }
}
