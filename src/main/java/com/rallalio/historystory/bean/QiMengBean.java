/*
 * Holds the parsed answer for one page of an album's audio rows: info carries the page numbers and
 * the row list, and each row pairs its server fields with a local playing flag that list code can
 * toggle.
 */
package com.rallalio.historystory.bean;

import java.util.List;

/**
 * One page of an album's audio rows (getVideoList).
 */
public class QiMengBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        /**
         * Gson leaves int fields it finds no value for at their default, so both page numbers read
         * 0 when the answer omits them.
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

        public static class DataBean {
            private int id;
            private String title;
            private String url;
            /**
             * Local only: the row being played. Transient, so Gson leaves it alone.
             */
            private transient boolean playing;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public boolean isPlaying() {
                return playing;
            }

            /**
             * Changes only this row; marking another row does not clear this one.
             */
            public void setPlaying(boolean playing) {
                this.playing = playing;
            }
        }
    }
}
