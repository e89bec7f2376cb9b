/*
 * Gson fills the fields by name, so each private field name must match its JSON key; a key absent
 * from the answer leaves its field null, and the classes offer getters only.
 */
package com.dalsaria.agreement.ui.bean;

import java.util.List;

/**
 * The agreement server's answer, parsed with Gson:
 * {"code":0,"msg":"ok","data":{"time":"...","bg":"...","bgColor":"#333333","content":"...",
 * "agreementList":[{"title":"...","url":"..."}]}}
 */
public class AgreementResponse {

    /**
     * Null when the answer has no data object, so callers check it before reading the content.
     */
    private AgreementContentData data;

    public AgreementContentData getData() {
        return data;
    }

    public static class AgreementContentData {

        /** The version of the agreement; agreeing stores it as "update_time". */
        private String time;
        private String bg;
        /**
         * Kept as colour text such as #333333, not parsed here.
         */
        private String bgColor;
        private String content;
        /**
         * Each entry pairs a title with the url of one agreement page.
         */
        private List<AgreementData> agreementList;

        public String getTime() {
            return time;
        }

        public String getBg() {
            return bg;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getContent() {
            return content;
        }

        public List<AgreementData> getAgreementList() {
            return agreementList;
        }

        public static class AgreementData {

            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
