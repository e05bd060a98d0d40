/*
 * Wraps the splash ad list; AdBean gives the upper-case SplashAdBean getters camel-case names.
 */
package com.torvivo.busapp.bean;

import com.torvivo.commom.http.network.bean.SplashAdBean;

import java.util.List;

/**
 * BODY of the city API's ad/list reply: {"AD_LIST": [splash ads]}.
 */
public class AdvertiseResponse {
    /**
     * Named as the reply key so the list is filled from AD_LIST.
     */
    private List<AdBean> AD_LIST;

    public List<AdBean> getAdList() {
        return AD_LIST;
    }

    public static class AdBean extends SplashAdBean {
        public String getPicUrl() {
            return getPIC_URL();
        }

        public String getPicGoTo() {
            return getPIC_GOTO();
        }

        public String getStartTime() {
            return getSTART_TIME();
        }

        public String getEndTime() {
            return getEND_TIME();
        }
    }
}
