package com.torvivo.router.model;

public enum URLRouteType {
    NATIVE, //本地页面
    WEB //网页
}
