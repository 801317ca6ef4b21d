package com.rallalio.mylibrary.bean;

import java.util.List;

/**
 * The VIP plans on sale.
 */
public class PayConfigResponse {
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * The plan id, sent as "vip" when paying for this plan.
         */
        private int id;
        private String name;
        private String wechat_amount;
        private String alipay_amount;
        /**
         * Whether the plan shows the VIP badge.
         */
        private boolean show;
        /**
         * Local only: the plan the user picked. Transient, so Gson neither reads nor writes it.
         */
        private transient boolean selected;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getWechat_amount() {
            return wechat_amount;
        }

        public String getAlipay_amount() {
            return alipay_amount;
        }

        public boolean isShow() {
            return show;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
