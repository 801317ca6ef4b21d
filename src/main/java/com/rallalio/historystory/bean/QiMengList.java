/*
 * Holds the parsed answer for one page of albums: info gives the page numbers and the album list,
 * and each album's id links it to its audio rows, which arrive through QiMengBean.
 */
package com.rallalio.historystory.bean;

import java.util.List;

/**
 * One page of albums (getHomeData).
 */
public class QiMengList {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Both page numbers stay 0 when the answer omits them, since Gson leaves unset int fields
         * at their default.
         */
        private int current_page;
        private int last_page;
        /**
         * Stays null when the answer has no data field; nothing here turns it into an empty list.
         */
        private List<DataBean> data;

        public int getCurrent_page() {
            return current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * An album: its id is the class_id of its audio rows.
         */
        public static class DataBean {
            private int id;
            private String name;
            private String content;
            private String image;
            /**
             * Number of audio rows in the album.
             */
            private int count;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }

            public int getCount() {
                // A value sent by the server, not the number of rows loaded so far, so it can be
                // larger than the rows on hand after the first page.
                return count;
            }
        }
    }
}
