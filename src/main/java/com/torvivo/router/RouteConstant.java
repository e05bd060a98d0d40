/*
 * Holds the string keys the router reads from the query parameters of page URLs, plus the command
 * words for jumps. Most underscore keys are also in the reserved list, which
 * PageManager.getCallBackArgument uses to drop them, so only other query parameters reach a page
 * as onBack arguments. "select" is left out of that list, so goHome can read a tab index from
 * those arguments.
 */
package com.torvivo.router;

import java.util.Arrays;
import java.util.List;

public class RouteConstant {



    /**
     * 协议字段TAB_INDEX
     */
    public static final String TAB_SELECT_INDEX = "select";

    public static final String OPTION = "option";

    public static final String LEFT_MENU = "_lm";

    public static final String RIGHT_MENU = "_rm";

    public static final String BACKGROUND_COLOR = "_bc";

    public static final String BACK_BUTTON_COLOR = "_bbc";

    public static final String TITLE_COLOR = "_tc";

    public static final String MENU_BUTTON_COLOR = "_mbc";
    public static final String TAB_SEL_INDEX = "_sel";

    /**
     * Read by PageManager.goBack as the inclusive flag (default false) passed to
     * AppManager.goBack, which decides whether the matching page is closed as well.
     */
    public static final String BACK_INCLODE_SEFT = "_in";

    public static final String BACK_BUTTON_VISIBLE = "_bbv";

    public static final String REFRESH_VISIBLE = "_rv";

    public static final String TOOLBER_VISIBLE = "_tv";

    public static final String TILTE = "_t";

    public static final String PROGRESS_BAR = "_pb";

    public static final String CAN_GO_BACK = "_cgb";

    public static final String URL_TITLE_CONTENT = "_title";

    public static final String ADD_BACK_STACK = "_abs";

    public static final String BACK_OPEN ="_op";

    /**
     * Extra key under which a launched activity's intent carries its route URL; AppManager tracks
     * only activities whose extras contain it.
     */
    public static final String PARSE_URL = "origin_url";

    public static final String TOOL_BAR_SHARE ="_ns";


    /** 跳转命令字 */
    public static final String LOADING_OPEN = "open";
    /**
     * These words, with "open" above, are exactly the cases JumpType.getOrderType switches on.
     */
    public static final String LOADING_POP = "pop";
    public static final String LOADING_GO_HOME = "home";
    public static final String LOADING_GO_BACK = "goback";

    /**
     * 路由保留参数，不作为回调参数传递
     */
    public static final List<String> array = Arrays.asList(TILTE,TITLE_COLOR,BACKGROUND_COLOR,LEFT_MENU,RIGHT_MENU
                    ,TOOLBER_VISIBLE,REFRESH_VISIBLE,BACK_BUTTON_VISIBLE,ADD_BACK_STACK,BACK_INCLODE_SEFT,PROGRESS_BAR
                    ,BACK_OPEN, BACK_BUTTON_COLOR,MENU_BUTTON_COLOR,TAB_SEL_INDEX,URL_TITLE_CONTENT,TOOL_BAR_SHARE);

    public static final String KNBW = "_knbw";


}
