/*
 * Binds PayConfigResponse.InfoBean membership plans into vip_item rows. Two adapter-wide flags,
 * both true by default, decide whether the WeChat and Alipay amount texts appear on every row. Set
 * them before the data is bound, or rebind the rows afterwards. Each row shows the plan name and
 * both amounts, a highlighted background when the plan is selected, and the VIP image when the
 * plan's show flag is set.
 */
package com.rallalio.historystory.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rallalio.historystory.R;
import com.rallalio.mylibrary.bean.PayConfigResponse;

public class VipDetailAdapter extends BaseQuickAdapter<PayConfigResponse.InfoBean, BaseViewHolder> {

    private boolean hasAli = true;
    private boolean hasWx = true;

    public VipDetailAdapter() {
        super(R.layout.vip_item);
    }

    public boolean isHasAli() {
        return hasAli;
    }

    public void setHasAli(boolean hasAli) {
        this.hasAli = hasAli;
    }

    public boolean isHasWx() {
        return hasWx;
    }

    public void setHasWx(boolean hasWx) {
        this.hasWx = hasWx;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, PayConfigResponse.InfoBean infoBean) {

        // setGone with false shows the view and with true removes it from the layout; both cases
        // are set because holders are reused.
        if (hasWx) {
            baseViewHolder.setGone(R.id.tvWechatAmount, false);
        } else {
            baseViewHolder.setGone(R.id.tvWechatAmount, true);
        }
        if (hasAli) {
            baseViewHolder.setGone(R.id.tvAliAmount, false);
        } else {
            baseViewHolder.setGone(R.id.tvAliAmount, true);
        }
        baseViewHolder.setText(R.id.tvVipLevel, infoBean.getName());
        baseViewHolder.setText(R.id.tvWechatAmount, infoBean.getWechat_amount());
        // The amounts are filled in even when hidden, so flipping a flag later only needs a
        // rebind.
        baseViewHolder.setText(R.id.tvAliAmount, infoBean.getAlipay_amount());

        if (infoBean.isSelected()) {
            baseViewHolder.setBackgroundResource(R.id.itemLayout, R.drawable.bg_232df_corners);
        } else {
            baseViewHolder.setBackgroundResource(R.id.itemLayout, R.drawable.bg_f3f3f3_5corners);
        }

        // setVisible(false) hides the image but, unlike setGone above, keeps its space in the
        // layout.
        if (infoBean.isShow()) {
            baseViewHolder.setVisible(R.id.imgVip, true);
        } else {
            baseViewHolder.setVisible(R.id.imgVip, false);
        }
    }
}
