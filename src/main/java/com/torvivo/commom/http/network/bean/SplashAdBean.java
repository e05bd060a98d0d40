/*
 * Holds one splash ad entry as seven strings, each with a getter and setter; nothing is validated
 * or converted, so times stay in their text form.
 */
package com.torvivo.commom.http.network.bean;

/**
 * A splash ad as the city API's ad list names its fields (dates yyyy-MM-dd).
 */
public class SplashAdBean {

    /**
     * Field names match the reply keys exactly, so renaming one stops a name-matching JSON binder
     * from filling it.
     */
    private String AD_ID;
    private String NAME;
    private String POSITION_ID;
    private String PIC_URL;
    private String PIC_GOTO;
    private String START_TIME;
    private String END_TIME;

    public String getAD_ID() {
        return AD_ID;
    }

    public void setAD_ID(String AD_ID) {
        this.AD_ID = AD_ID;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String NAME) {
        this.NAME = NAME;
    }

    public String getPOSITION_ID() {
        return POSITION_ID;
    }

    public void setPOSITION_ID(String POSITION_ID) {
        this.POSITION_ID = POSITION_ID;
    }

    public String getPIC_URL() {
        return PIC_URL;
    }

    public void setPIC_URL(String PIC_URL) {
        this.PIC_URL = PIC_URL;
    }

    public String getPIC_GOTO() {
        return PIC_GOTO;
    }

    public void setPIC_GOTO(String PIC_GOTO) {
        this.PIC_GOTO = PIC_GOTO;
    }

    /**
     * In yyyy-MM-dd form, string order equals date order, so START_TIME and END_TIME compare
     * correctly as text.
     */
    public String getSTART_TIME() {
        return START_TIME;
    }

    public void setSTART_TIME(String START_TIME) {
        this.START_TIME = START_TIME;
    }

    public String getEND_TIME() {
        return END_TIME;
    }

    public void setEND_TIME(String END_TIME) {
        this.END_TIME = END_TIME;
    }
}
