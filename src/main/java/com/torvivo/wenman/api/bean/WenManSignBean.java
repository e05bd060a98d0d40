/*
 * Holds the sign response: a result code, a message, and a body whose SDK_AUTH value is the auth
 * string handed to the web page.
 */
package com.torvivo.wenman.api.bean;

public class WenManSignBean {

    /**
     * RSPCD : 10000000
     * RSPMSG :
     * BODY : {"SDK_AUTH":"..."}
     */

    private String RSPCD;
    private String RSPMSG;
    private BODYBean BODY;

    public String getRSPCD() {
        return RSPCD;
    }

    public void setRSPCD(String RSPCD) {
        this.RSPCD = RSPCD;
    }

    public String getRSPMSG() {
        return RSPMSG;
    }

    public void setRSPMSG(String RSPMSG) {
        this.RSPMSG = RSPMSG;
    }

    public BODYBean getBODY() {
        return BODY;
    }

    public void setBODY(BODYBean BODY) {
        this.BODY = BODY;
    }

    public static class BODYBean {

        /**
         * This field is read and written through getSIGN and setSIGN, not through accessors named
         * after the field.
         */
        private String SDK_AUTH;

        public String getSIGN() {
            return SDK_AUTH;
        }

        public void setSIGN(String SDK_AUTH) {
            this.SDK_AUTH = SDK_AUTH;
        }
    }
}
