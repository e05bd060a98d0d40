/*
 * Names the four kinds of route jump and turns a command word from a URL into one of them.
 */
package com.torvivo.router.model;

public enum JumpType {
    OPEN, //打开新页面
    POP, //弹出
    HOME, //回到首页
    GOBACK; //回退到指定的url或上一页

    /**
     * The match is exact and case-sensitive, so null, "Open" or any unknown word all fall back to
     * OPEN and open a new page.
     */
    public static JumpType getOrderType(String type) {
        JumpType orderType;
        if (type != null) {
            switch (type) {
                case "open":
                    orderType = JumpType.OPEN;
                    break;
                case "pop":
                    orderType = JumpType.POP;
                    break;
                case "home":
                    orderType = JumpType.HOME;
                    break;
                case "goback":
                    orderType = JumpType.GOBACK;
                    break;
                default:
                    orderType = JumpType.OPEN;
            }
        } else {
            orderType = JumpType.OPEN;
        }
        return orderType;
    }
}
