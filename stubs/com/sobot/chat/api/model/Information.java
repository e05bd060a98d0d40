// Stand-in for the Sobot chat SDK's visitor information (the SDK is not served by any registry).
package com.sobot.chat.api.model;

public class Information {
    private String uid, uname, tel, face, visitTitle, visitUrl, skillSetId, appkey, color;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setVisitTitle(String visitTitle) {
        this.visitTitle = visitTitle;
    }

    public void setVisitUrl(String visitUrl) {
        this.visitUrl = visitUrl;
    }

    public String getVisitUrl() {
        return visitUrl;
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public String getSkillSetId() {
        return skillSetId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }
}
